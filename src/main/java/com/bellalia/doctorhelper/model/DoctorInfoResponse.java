package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseResponse;

/**
 * Response wrapper whose data is one doctor's home page.
 */
public class DoctorInfoResponse extends BaseResponse {
    public DoctorInfo data;

    public DoctorInfo getData() {
        return data;
    }
}
