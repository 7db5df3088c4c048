/*
 * Response wrapper whose data is a list of MyUnionModel entries, exposed through a plain getter
 * and setter.
 */
package com.bellalia.postlibrary.model;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class MyUnionResponse extends BaseResponse {

    private List<MyUnionModel> data;

    public List<MyUnionModel> getData() {
        return data;
    }

    public void setData(List<MyUnionModel> data) {
        this.data = data;
    }
}
