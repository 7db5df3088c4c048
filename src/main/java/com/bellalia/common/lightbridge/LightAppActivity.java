package com.bellalia.common.lightbridge;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.lightbridge.callback.LightJSBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base of the light-app (web page) screens. A screen that shows a page hands its WebView to
 * setWebview: pages then stay in that WebView, their titles go to setLightTitle, and the page can
 * call the screen's bridge (getLightBridge) through the JavaScript object {@value #JS_NAME}:
 * <pre>
 *   window.DcBridge.call("getIdentity", JSON.stringify(params), "onIdentity");
 * </pre>
 * The call runs the bridge's public method of that name taking (LightAppNativeRequest,
 * LightAppNativeResponse); an answer comes back as window.onIdentity(dataText).
 * Screens without a page (the module BaseActivity screens) just use the title/intercept hooks.
 */
public abstract class LightAppActivity<B extends LightJSBridge> extends BellaLiaBaseActivity {
    private static final String TAG = "LightAppActivity";
    public static final String JS_NAME = "DcBridge";

    public abstract void setLightTitle(String title);

    public abstract void showShareBtn(String title, String url);

    public abstract void setTitleRightButton(String text, String iconUrl);

    /** True when the response was handled here and must not reach its caller (by default none is). */
    public boolean onIntercept(int code, Object response) {
        return false;
    }

    /** The bridge the page's calls go to; null when the screen offers none. */
    public abstract B getLightBridge();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void setWebview(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    setLightTitle(title);
                }
            }
        });
        B bridge = getLightBridge();
        if (bridge != null) {
            webView.addJavascriptInterface(new JsCall(webView, bridge), JS_NAME);
        }
    }

    /** The object the page sees; its calls arrive on a WebView thread and run on the UI thread. */
    private class JsCall {
        private final WebView webView;
        private final B bridge;

        JsCall(WebView webView, B bridge) {
            this.webView = webView;
            this.bridge = bridge;
        }

        @JavascriptInterface
        public void call(String method, String params, String callback) {
            runOnUiThread(() -> dispatch(method, params, callback));
        }

        private void dispatch(String method, String params, String callback) {
            LightAppNativeResponse response = new LightAppNativeResponse(webView, callback);
            try {
                Method m = bridge.getClass().getMethod(String.valueOf(method),
                        LightAppNativeRequest.class, LightAppNativeResponse.class);
                m.invoke(bridge, new LightAppNativeRequest(LightAppActivity.this, params), response);
            } catch (NoSuchMethodException e) {
                fail(response, "unsupported method: " + method);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                Log.e(TAG, method + " failed", cause);
                fail(response, method + " failed: " + cause);
            }
        }

        /** Answers the page in the server's envelope with resultCode 0. */
        private void fail(LightAppNativeResponse response, String msg) {
            JSONObject o = new JSONObject();
            o.put("resultCode", "0");
            o.put("resultMsg", msg);
            response.setData(o.toJSONString());
            response.loadResult();
        }
    }
}
