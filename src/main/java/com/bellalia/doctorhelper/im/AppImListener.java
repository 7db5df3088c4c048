/*
 * Connects the IM SDK to the rest of the app. initIm builds storage paths under external storage
 * and starts the SDK with them. It installs one listener, which subscribes itself to user changes
 * and EventBus, routes common request errors, points the SDK at the current server, and makes
 * polling follow screens coming and going. After that, SDK callbacks drive the rest: a refreshed
 * group list updates the open chat screen and then notifies every registered OnMsgChange listener.
 * An environment switch re-points the SDK, and a user change logs the new user into it. initIm
 * must run before any directory field is read.
 */
package com.bellalia.doctorhelper.im;

import android.app.Activity;
import android.os.Environment;

import com.bellalia.common.AppConfig;
import com.bellalia.common.DCommonSdk;
import com.bellalia.common.async.NetCheckIntercept;
import com.bellalia.common.bean.EnvChangeEvent;
import com.bellalia.common.json.EmptyResult;
import com.bellalia.common.toolbox.OnCommonRequestListener;
import com.bellalia.common.ui.DialogAlertActivity;
import com.bellalia.dcuser.interfaces.UserListener;
import com.bellalia.dcuser.model.bean.DcUser;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorhelper.DApplication;
import com.bellalia.doctorhelper.handle.HelperClickHandle;
import com.bellalia.doctorhelper.ui.activity.BaseActivity;
import com.bellalia.doctorhelper.ui.activity.SplashActivity;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.imsdk.out.OnImSdkListener;
import com.bellalia.router.simpleImpl.SimpleActivityLifeCallBack;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * im 相关的全局监听器在这里
 */
public class AppImListener extends OnImSdkListener implements UserListener {
    /**
     * These stay null until initIm runs; the subfolder paths are built by appending to mAppDir.
     */
    public static String mAppDir;
    public static String mPicturesDir;
    public static String mVoicesDir;
    public static String mVideosDir;
    public static String mFilesDir;

    /**
     * A process-wide registry backed by a HashSet, so adding the same listener twice keeps one
     * entry and the notification order is not defined.
     */
    public static Set<OnMsgChange> msgListener = new HashSet<>();

    public interface OnMsgChange {
        void OnMsgChange();
    }

    /**
     * Returns true only if the listener was registered.
     */
    public static boolean removeMsgListener(OnMsgChange l) {
        return msgListener.remove(l);
    }

    public static void addMsgListener(OnMsgChange l) {
        msgListener.add(l);
    }

    /**
     * Calls each listener on the caller's thread. A listener must not add or remove listeners from
     * inside this callback, because the HashSet iterator is fail-fast and would throw
     * ConcurrentModificationException.
     */
    public static void onMsgChange() {
        for (OnMsgChange l : msgListener) {
            l.OnMsgChange();
        }
    }

    public static void initIm(DApplication dApplication) {
        // For example, for package com.example the root is <external
        // storage>/Android/data/com.example, and pictures go to that path plus /pictures.
        mAppDir = Environment.getExternalStorageDirectory() + "/Android/data/" + dApplication.getPackageName();
        mPicturesDir = mAppDir + "/pictures";
        mVoicesDir = mAppDir + "/voices";
        mVideosDir = mAppDir + "/videos";
        mFilesDir = mAppDir + "/files";

        // The constructor registers the new instance with DcUserDB and EventBus, so each call of
        // initIm adds another subscribed listener.
        AppImListener listener = new AppImListener();
        // The SDK gets the app root plus the voice, video and picture folders; mFilesDir is not
        // handed over.
        ImSdk.getInstance().initSdk(dApplication, mAppDir,mVoicesDir ,mVideosDir , mPicturesDir);
        ImSdk.getInstance().setImSdkListener(listener);
        //公用底层对接回调
        DCommonSdk.setCommonRequestListener(new AppImRequestListener());
        // This is the same server switch that onEventMainThread repeats when the environment
        // changes.
        ImSdk.getInstance().changeIp(AppConfig.getCurIp().url, AppConfig.getWebSocket());
        dApplication.registerActivityLifecycleCallbacks(new SimpleActivityLifeCallBack() {
            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                //启动页不恢复轮询
                if (!(activity instanceof SplashActivity)) {
                    // Polling resumes on every foreground screen except the splash screen.
                    ImPolling.getInstance().onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Polling pauses on any pause, splash included; the next resumed non-splash screen
                // restarts it.
                ImPolling.getInstance().onPause();
            }
        });
    }

    /**
     * Private, so initIm is the only place instances come from.
     */
    private AppImListener() {
        DcUserDB.addUserListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Forwards failures from the common network layer; each method returns true when it handled
     * the case.
     */
    public static class AppImRequestListener extends OnCommonRequestListener {
        public boolean onTokenErr() {
            // Treats a token error as a fixed result code with an empty message and lets
            // NetCheckIntercept decide.
            return NetCheckIntercept.onIntercept("1030102", "");
        }

        public boolean onUpdateVersionErr(String content) {
            // Shows the server text in an alert dialog with mode 3 and always reports the error as
            // handled.
            DialogAlertActivity.openDialog(content, 3);
            return true;
        }

        /**
         * A null result counts as not handled; otherwise the numeric code becomes a string, for
         * example 200 becomes "200".
         */
        public boolean onResult(EmptyResult result) {
            return result == null ? false : NetCheckIntercept.onIntercept(result.resultCode + "", result
                    .resultMsg);
        }
    }

    /**
     * When a chat screen is open and its group appears in the refreshed list, it polls at once and
     * takes the new group data; the search stops at the first match.
     */
    public void onGroupList(List<ChatGroupPo> list) {
        super.onGroupList(list);
        //获取聊天会话
        ChatActivityV2 chatActivityV2 = ChatActivityV2.instance;
        if (chatActivityV2 != null) {
            for (ChatGroupPo po : list) {
                // po.groupId must be non-null here, or equals throws.
                if (po.groupId.equals(chatActivityV2.getGroupId())) {
                    chatActivityV2.pollImmediately();
                    chatActivityV2.onGroupUpdate(po);
                    break;
                }
            }
        }
        // This runs whether or not a chat screen matched, so unread badges elsewhere refresh on
        // every list update.
        onMsgChange();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnvChangeEvent event) {
        ImSdk.getInstance().changeIp(AppConfig.getCurIp().url, AppConfig.getWebSocket());
        String ip = AppConfig.getCurIp().url;
        BaseActivity.getHistoryIp(ip);
    }

    public void onEvent(EventPL eventPL) {
        // The SDK's own handling runs first, then the app-level click handling.
        super.onEvent(eventPL);
        HelperClickHandle.onImEvent(eventPL);
    }

    @Override
    public void onUserChange(DcUser dcUser) {
        // commonUser must be non-null; the SDK is re-logged in with token, id, name, an empty
        // fourth argument and the head picture.
        DcUser.CommonUser commonUser = dcUser.commonUser;
        ImSdk.getInstance().initUser(
                commonUser.token,
                commonUser.userId,
                commonUser.name,
                "",
                commonUser.headPic);
    }
}
