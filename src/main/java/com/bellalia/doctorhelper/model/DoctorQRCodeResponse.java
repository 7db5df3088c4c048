/*
 * Response wrapper whose data field holds a single DoctorCodeDetailVO, read and written through
 * its accessors.
 */
package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseResponse;

public class DoctorQRCodeResponse extends BaseResponse
{
	private DoctorCodeDetailVO data;

	public DoctorCodeDetailVO getData() {
		return data;
	}

	public void setData(DoctorCodeDetailVO data) {
		this.data = data;
	}
}
