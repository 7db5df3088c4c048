package com.bellalia.doctorhelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bellalia.common.AppManager;
import com.bellalia.common.ui.DialogAlertActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorhelper.ui.activity.WebActivity;
import com.bellalia.router.RouterDispatch;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.simpleImpl.DApplicationLike;
import com.bellalia.router.simpleImpl.Event;

public class ReceiverUtils {
    public static final String APP_LITTER = "lightapp://";
    public static final String APP_LITTERS = "lightapps://";
    public static final String APP_HTTP = "http://";
    public static final String APP_HTTPS = "https://";

    public static final String APP_ID_PROAL = "?";
    public static final String APP_LOCAL = "app://";


    public static final String MATERIAL = "material";//资料管理

    public static final String COMMUNIT = "mutual_community";//互助社区

    public static final String SIGN = "1002";//签约

    public static final String VISIT_ID = "1003";//随访

    /**
     * Falls back from the given context to the current activity and then to the application
     * object, so callers may pass null.
     */
    public static void onNotHandler(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (context == null) {
            context = AppManager.getAppManager().currentActivity();
        }
        if (context == null) {
            context = DApplicationLike.app;
        }
        if (url.startsWith(APP_HTTP) || url.startsWith(APP_HTTPS)) {
            CommonPaths.ActivityLightApp.create().setUrl(url).start(context);
        } else if (url.startsWith(APP_LOCAL)) {
            DialogAlertActivity.openDialog("未识别内容，请更新版本", 3);
        } else {
            ToastUtil.showToast(context, "未识别内容，请更新版本");
        }
    }

    public static void processReceive(Context context, String url) {
        processReceive(context, url, "");
    }

    public static void processReceive(Context context, String url, String id) {
        processReceive(context, url, id, null);
    }
    public static void processReceive(Context context, String url, String id, Intent mIntent) {

        // An empty url goes to onNotHandler, which returns at once for empty input, so nothing is
        // shown.
        if (TextUtils.isEmpty(url)) {
            onNotHandler(context, url);
            return;
        }

        boolean dispatched = RouterDispatch.onEventDispatch(Event.URL,url);

        if(dispatched){
            return;
        }


        if (url.startsWith(APP_LITTER) || url.startsWith(APP_LITTERS)) {
            if (url.length() > url.indexOf(APP_ID_PROAL) && url.contains(APP_ID_PROAL)) {
                id = url.substring(url.indexOf(APP_ID_PROAL)).replace(APP_ID_PROAL, "");
            }
        }else if (url.startsWith(APP_HTTP) || url.startsWith(APP_HTTPS)) {
            if (!TextUtils.isEmpty(url)) {
                if (url.endsWith(".aac")) {
                    Uri url_uri = Uri.parse(url);
                    //调用系统播放器的播放界面去播放音频aac
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is added here without checking, since context may be the
                    // application object rather than an activity.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.setDataAndType(url_uri, "audio/*");
                    context.startActivity(it);
                } else {
                    Intent intent = new Intent(context, WebActivity.class);
                    // Opens the web page with "noCache" set. Like the player, it needs NEW_TASK when
                    // context is not an activity.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.putExtra("URL", url).putExtra("noCache", true);
                    context.startActivity(intent);
                }
            }
        } else {
            onNotHandler(context, url);
        }

    }
}
