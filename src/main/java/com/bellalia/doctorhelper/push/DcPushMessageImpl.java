/*
 * Links the device's JPush registration to the app's push backend and turns notification taps into
 * opening a group chat screen. registerPush sends the JPush registration ID to PushUtils, but only
 * while a user ID is stored, and unregisterPush removes that same ID. When a notification is
 * clicked, its extras string is first sent to tracking, then parsed as JSON, and a group ID read
 * from it opens the IM activity. Pass-through messages are ignored.
 */
package com.bellalia.doctorhelper.push;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.bellalia.common.CommonJson;
import com.bellalia.common.utils.Logger;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorhelper.DApplication;
import com.bellalia.doctorhelper.im.ImActivityUtils;
import com.bellalia.imsdk.utils.PushUtils;
import com.bellalia.push.inter.IPushReceiver;

import bellalia.aspectjx.track.TrackProcessKt;

import org.json.JSONException;
import org.json.JSONObject;

public class DcPushMessageImpl implements IPushReceiver {
    private static final String TAG = "DcPushMessageHelper";
    private String mRegId;
    private String mReason;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private long mResultCode = -1;
    private String mCommand;
    private String mStartTime;
    private String mEndTime;

    // 注册推送
    public static void registerPush() {
        // 仅在有登录用户时注册
        if (!TextUtils.isEmpty(DcUserDB.getUserId())) {
            // The application instance supplies the context, so this static method needs no caller
            // context; the same ID fills two argument slots of registerDevice.
            String id = JPushInterface.getRegistrationID(DApplication.getInstance());
            Logger.d(TAG, "[MyReceiver] 注册推送: " + id);
            PushUtils.registerDevice(2, id, "", "android/jpush", id);
        }
    }

    // 注销推送
    public static void unregisterPush(Context ctx) {
        String id = JPushInterface.getRegistrationID(ctx);
        Logger.d(TAG, "[MyReceiver] 销毁推送: " + id);
        // Removal is keyed on the registration ID, the same value registerPush sent.
        PushUtils.removeDevice(id);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, String extras) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, String extras) {
        // Tracking runs before parsing, so extras that later fail to parse are still recorded.
        TrackProcessKt.trackInfo("推送","点击推送", "com.bellalia.push.jpush.DcJReceiver.onReceive()", extras);
        // A JSONException from parsing or from the lookups is printed and swallowed, so the tap
        // then opens nothing.
        try {
            CommonJson json = new CommonJson(new JSONObject(extras));
            onGroupClick(context, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 群组
     * @throws JSONException
     */
    private boolean onGroupClick(Context ctx, CommonJson json) throws JSONException {
        // "groupId" is tried first and "gid" only when that is null or empty; for example extras
        // with only "gid":"42" open group 42.
        String gid = json.getString("groupId");
        if (TextUtils.isEmpty(gid)) {
            gid = json.getString("gid");
        }
        // Returns true only when a chat screen was opened.
        if (!TextUtils.isEmpty(gid)) {
            ImActivityUtils.openImActivity(ctx, gid);
            return true;
        }
        return false;
    }

}
