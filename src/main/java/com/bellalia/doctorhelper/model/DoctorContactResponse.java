/*
 * Response wrapper carrying the contact list as DoctorBean entries in its data field, exposed
 * through a getter and setter.
 */
package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * 医助为个人端返回的联系人数据结构
 */
public class DoctorContactResponse extends BaseResponse {

    private List<DoctorBean> data;

    public List<DoctorBean> getData() {
        return data;
    }

    public void setData(List<DoctorBean> data) {
        this.data = data;
    }
}
