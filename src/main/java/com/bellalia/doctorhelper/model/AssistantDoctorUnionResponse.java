/*
 * Response wrapper that adds a list of AssistantDoctorUnionModel entries as its data payload, on
 * top of what BaseResponse already holds.
 */
package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class AssistantDoctorUnionResponse extends BaseResponse {
    private List<AssistantDoctorUnionModel> data;

    public List<AssistantDoctorUnionModel> getData() {
        return data;
    }

    public void setData(List<AssistantDoctorUnionModel> data) {
        this.data = data;
    }
}
