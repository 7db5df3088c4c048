package com.bellalia.common.utils;

/**
 * The key that signs requests sent without a login (sign = MD5(key + phone)); the server holds the
 * same key.
 */
public class SignUtil {
    private static final String SIGN_KEY = "doctorhelper-sign";

    public static String getSignKey() {
        return SIGN_KEY;
    }
}
