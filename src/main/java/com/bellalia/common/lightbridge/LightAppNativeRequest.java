package com.bellalia.common.lightbridge;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

/**
 * One call from a light-app page: the screen it came from and its parameters (a JSON object text).
 */
public class LightAppNativeRequest {
    public final WeakReference<LightAppActivity<?>> lightAppActivity;
    private final String params;

    public LightAppNativeRequest(LightAppActivity<?> activity, String params) {
        this.lightAppActivity = new WeakReference<>(activity);
        this.params = params;
    }

    /** The calling screen, or null once it is gone. */
    public Activity getActivity() {
        return lightAppActivity.get();
    }

    public String getParamsString() {
        return params;
    }

    /** The parameters as an object; empty when the page sent none. */
    public JSONObject getParams() {
        JSONObject o = TextUtils.isEmpty(params) ? null : JSON.parseObject(params);
        return o == null ? new JSONObject() : o;
    }
}
