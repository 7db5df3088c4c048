package com.bellalia.common;

import com.bellalia.common.json.EmptyResult;
import com.bellalia.common.toolbox.OnCommonRequestListener;

/**
 * Joins the modules' request helpers to the app: every answer's envelope is shown to the app's
 * listener first (e.g. a bad token opens the login screen).
 */
public class DCommonSdk {
    private static OnCommonRequestListener listener;

    public static void setCommonRequestListener(OnCommonRequestListener l) {
        listener = l;
    }

    /** True when the app's listener handled the answer. */
    public static boolean onResult(EmptyResult result) {
        return listener != null && listener.onResult(result);
    }
}
