package com.bellalia.common.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Web view settings shared by the app's web screens.
 */
public class TBSWebViewUtils {
    /** Adds the app and its version to the user agent, so the pages know they run in the app. */
    public static void setAndroidWebViewUserAgent(WebView webView) {
        WebSettings settings = webView.getSettings();
        String ua = settings.getUserAgentString();
        String mark = "DoctorHelper/" + DeviceInfoUtil.getVersionName(webView.getContext());
        if (ua == null || !ua.contains(mark)) {
            settings.setUserAgentString((ua == null ? "" : ua + " ") + mark);
        }
    }
}
