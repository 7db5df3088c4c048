package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * Response wrapper whose data is a list of patient records.
 */
public class FileManagerResponse extends BaseResponse {
    public List<ManagerData> data;

    public List<ManagerData> getData() {
        return data;
    }
}
