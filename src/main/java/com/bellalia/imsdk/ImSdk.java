package com.bellalia.imsdk;

import android.app.Application;
import android.text.TextUtils;

import com.bellalia.dcuser.model.bean.DcUser;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.imsdk.out.OnImSdkListener;

/**
 * The IM module: who is logged in, which server it talks to (polled over HTTP), where its files
 * go, and the app's listener.
 */
public class ImSdk {
    private static final ImSdk INSTANCE = new ImSdk();

    public Application app;
    public String picturesDir;
    /** The IM server's base url. */
    public String server;
    public OnImSdkListener listener = new OnImSdkListener();
    public String token;
    public String userId;
    public String name;
    public String headPic;

    public static ImSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the app and its folders (only pictures are written by this module) and takes over the
     * user already stored on the device.
     */
    public void initSdk(Application app, String appDir, String voicesDir, String videosDir, String picturesDir) {
        this.app = app;
        this.picturesDir = picturesDir;
        // the app starts: no screen is in front yet
        ImPolling.getInstance().onPause();
        DcUser.CommonUser user = DcUserDB.getCommonUser();
        if (!TextUtils.isEmpty(user.userId)) {
            initUser(user.token, user.userId, user.name, "", user.headPic);
        } else {
            logout();
        }
    }

    public void setImSdkListener(OnImSdkListener listener) {
        this.listener = listener;
    }

    /** The IM service is polled over HTTP here, so the websocket address goes unused. */
    public void changeIp(String url, String webSocket) {
        server = url.replaceAll("/+$", "");
        ImPolling.getInstance().restart();
    }

    /** A user logged in (or was changed): polling starts for them. phone is not used. */
    public void initUser(String token, String userId, String name, String phone, String headPic) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.headPic = headPic;
        ImPolling.getInstance().restart();
    }

    /** Stops polling and forgets the user; the local history stays on the device. */
    public void logout() {
        token = null;
        userId = null;
        name = null;
        headPic = null;
        ImPolling.getInstance().restart();
    }

    /** The whole url of a path on the IM server. */
    public String url(String path) {
        return server + "/" + path;
    }
}
