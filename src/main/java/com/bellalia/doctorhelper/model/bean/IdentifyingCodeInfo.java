/*
 * Bean holding a single smsid string, extending the shared BaseModel.
 */
package com.bellalia.doctorhelper.model.bean;

import com.bellalia.common.http.BaseModel;

public class IdentifyingCodeInfo extends BaseModel {
	public String smsid;//短信ID
}
