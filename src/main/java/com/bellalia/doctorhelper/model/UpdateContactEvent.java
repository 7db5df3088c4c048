package com.bellalia.doctorhelper.model;

/**
 * 首页刷新联系人
 */
public class UpdateContactEvent {
}
