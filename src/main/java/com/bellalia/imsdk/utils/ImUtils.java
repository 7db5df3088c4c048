package com.bellalia.imsdk.utils;

import android.os.SystemClock;

import com.bellalia.imsdk.ImSdk;

public class ImUtils {
    private static long lastClick;

    public static String getLoginUserId() {
        return ImSdk.getInstance().userId;
    }

    /** True for a tap within 800 ms of the last one that counted. */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < 800) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
