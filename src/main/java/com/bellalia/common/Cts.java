package com.bellalia.common;

/**
 * Constants shared by the modules.
 */
public class Cts {
    /** The current environment's server url, ending in "/"; follows AppConfig.changeEnvi. */
    public static String API_COMMON_BASE_URL = baseUrl();

    static String baseUrl() {
        return AppConfig.getCurIp().url.replaceAll("/+$", "") + "/";
    }
}
