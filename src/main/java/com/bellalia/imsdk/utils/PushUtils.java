package com.bellalia.imsdk.utils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.ResponseCallBack;

/**
 * The app server's push records: this device's push registration and the user's push switch.
 * Answers come on the main thread as the raw JSON of the server's answer.
 */
public class PushUtils {

    public static class PushSettingBean {
        public boolean receivePush;
    }

    public interface OnGetPushSettingListener {
        void onResult(PushSettingBean pushSettingBean);

        void onError();
    }

    /**
     * Registers this device to get the user's pushes: the app's user type (2 assistant), the push
     * service's registration id, an alias, the channel (e.g. "android/jpush") and the device id.
     */
    public static void registerDevice(int userType, String pushToken, String alias, String channel, String deviceId) {
        request(RequestBean.builder().setMethod("POST").putParam("userType", userType).putParam("pushToken", pushToken)
                .putParam("alias", alias).putParam("channel", channel).putParam("deviceId", deviceId)
                .setUrl("push/device/register"), null, null);
    }

    /** This device gets no more pushes. */
    public static void removeDevice(String deviceId) {
        request(RequestBean.builder().setMethod("POST").putParam("deviceId", deviceId).setUrl("push/device/remove"), null, null);
    }

    /** Turns the user's pushes on or off; listener hears when the server took it. */
    public static void setPushSetting(boolean receivePush, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        request(RequestBean.builder().setMethod("POST").putParam("receivePush", receivePush).setUrl("push/setting/set"),
                listener, errorListener);
    }

    public static void getPushSetting(final OnGetPushSettingListener listener) {
        request(RequestBean.builder().setMethod("GET").setUrl("push/setting/get"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResult(JSON.parseObject(response).getObject("data", PushSettingBean.class));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
            }
        });
    }

    /** listener hears only an answer the server took (resultCode 1); either listener may be null. */
    private static void request(RequestBean.Builder request, final Response.Listener<String> listener,
                                final Response.ErrorListener errorListener) {
        ImSdk sdk = ImSdk.getInstance();
        // taken now: at logout the device is removed just before the user is dropped
        if (sdk.token != null) {
            request.addHeader("token", sdk.token);
        }
        DcNet.with(sdk.app).doAsynRequest(request.setUrl(sdk.url(request.getUrl())), new ResponseCallBack<Object>() {
            @Override
            public void onResponse(String responseInfo, ResponseBean<Object> response) {
                if (response.isSuccess()) {
                    if (listener != null) {
                        listener.onResponse(responseInfo);
                    }
                } else {
                    onFailure(response.resultCode, response.resultMsg, responseInfo, response);
                }
            }

            @Override
            public void onFailure(int code, String message, String responseInfo, ResponseBean<Object> response) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(new VolleyError(message));
                }
            }
        });
    }
}
