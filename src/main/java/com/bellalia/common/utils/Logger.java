/*
 * Thin wrappers over android.util.Log, where String.valueOf turns a null message into "null".
 */
package com.bellalia.common.utils;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
