/*
 * Holds the request path strings for logging in and for sending an SMS code.
 */
package com.bellalia.doctorhelperlogin;

public class UrlConstants {
    //登录
    public static final String LOGIN = "assistant/login/nologin/login";
    //发送验证码
    public static final String V2_SENDSMSCODE = "assistant/sms/nologin/sendSMSCode";
}
