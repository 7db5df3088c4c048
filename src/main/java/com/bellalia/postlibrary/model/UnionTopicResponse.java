package com.bellalia.postlibrary.model;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * The hot topics' names, most used first.
 */
public class UnionTopicResponse extends BaseResponse {
    public List<String> data;

    public List<String> getData() {
        return data;
    }
}
