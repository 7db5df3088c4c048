package com.bellalia.common.http;

import com.bellalia.common.AppConfig;

/**
 * Addresses of the server's endpoints.
 */
public class BaseAction {
    /** The endpoint path on the current environment's server. */
    public static String getCommonURL(String path) {
        return AppConfig.getCurIp().url.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }
}
