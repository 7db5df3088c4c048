package com.bellalia.common.utils;

/**
 * The modules' debug log.
 */
public class DcLog {
    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
