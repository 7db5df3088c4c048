/*
 * Plain holder for a session token, a user name, a platform and app identification strings.
 */
package com.bellalia.doctorhelper.model.bean;

public class IdentityEntity {
	public String token;// 会话标示，服务器用来作为自动登录需要判断的凭据。
	public String userName;
	public String appPackageName;// app包名
	public String appVersion;// app版本
	public String appName;//app名称，区分是医生端还是患者端
	public String openID;//登陆用户医生ID
	public String platform;
}
