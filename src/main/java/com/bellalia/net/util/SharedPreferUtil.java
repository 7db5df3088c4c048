package com.bellalia.net.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small texts the app remembers between starts (e.g. the workbench's chosen doctor).
 */
public class SharedPreferUtil {
    private static final String SP_NAME = "dc_shared_prefer";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The text kept under key, "" when there is none. */
    public static String read(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void write(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
