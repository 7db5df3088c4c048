/*
 * Response wrapper whose data is a list of ColumnModel entries, exposed through a plain getter and
 * setter.
 */
package com.bellalia.postlibrary.model;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class UnionColumnListResponse extends BaseResponse {
    private List<ColumnModel> data;

    public List<ColumnModel> getData() {
        return data;
    }

    public void setData(List<ColumnModel> data) {
        this.data = data;
    }
}
