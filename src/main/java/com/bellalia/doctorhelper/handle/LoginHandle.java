/*
 * Ends a user's session in the app. logout stops push and IM, deletes the stored user and returns
 * to the login screen. Account cancellation asks the server first and calls logout only when the
 * server returns result code 1.
 */
package com.bellalia.doctorhelper.handle;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.common.AppManager;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorhelper.DoctorHelperConstants;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.push.DcPushMessageImpl;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.simpleImpl.DApplicationLike;

public class LoginHandle {
    /**
     * Push and IM end before the user entry under USER_KEY is deleted. Then the login screen
     * starts, and all activities that AppManager tracks are finished.
     */
    public static void logout(Context context) {
        //注销推送
        DcPushMessageImpl.unregisterPush(context);
        //退出im
        ImSdk.getInstance().logout();
        DcUserDB.getUserHandle().edit(DcUserDB.USER_KEY).delete().commit();

        CommonPaths.Activity_Login.create().start(context);
        AppManager.getAppManager().finishAllActivity();
    }


    /**
     * 注销账号
     */
    public static void writtenOffAccount(final Context context, String phone) {
        // Async GET with the phone number. The given context is used only by the logout after
        // success, while toasts use the application object.
        DcNet.with(DApplicationLike.app).doAsynRequest(RequestBean.builder()
                        .setUrl(DoctorHelperConstants.USER_WRITTEN_OFF)
                        .setMethod("GET")
                        .putParam("phone", phone),
                new SimpleResponseCallback<Boolean>() {
                    @Override
                    public void onFailure(int code, String message, String hintMsg, ResponseBean<Boolean> responseObject) {
                        ToastUtil.showToast(DApplicationLike.app, TextUtils.isEmpty(message) ? DApplicationLike.app.getString(R.string.dh_written_off_failed_tip_str) : message);
                    }

                    @Override
                    public void onSuccessful(String hintMsg, ResponseBean<Boolean> responseObject) {
                        // Only resultCode 1 counts as cancelled. Any other code goes to onFailure,
                        // which shows resultMsg, or the default failure text when resultMsg is
                        // empty.
                        if (responseObject.resultCode == 1) {
                            ToastUtil.showToast(DApplicationLike.app, TextUtils.isEmpty(responseObject.resultMsg) ? DApplicationLike.app.getString(R.string.dh_written_off_success_tip_str) : responseObject.resultMsg);
                            LoginHandle.logout(context);
                        } else {
                            onFailure(responseObject.resultCode, responseObject.resultMsg, hintMsg, responseObject);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
