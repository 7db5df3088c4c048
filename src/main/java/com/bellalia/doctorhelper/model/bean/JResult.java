package com.bellalia.doctorhelper.model.bean;

/**
 * 返回基本结构
 */
public class JResult{
	public int errorCode;// 错误码
	public String errormsg;// 错误信息
}
