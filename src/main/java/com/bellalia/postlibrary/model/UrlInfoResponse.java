/*
 * Response wrapper that carries a title and a first image for a URL inside the static nested
 * DataEntity.
 */
package com.bellalia.postlibrary.model;

import com.bellalia.common.http.BaseResponse;

public class UrlInfoResponse extends BaseResponse {
    public DataEntity data ;

    public static class DataEntity{
        public String title;
        public String firstImage;
    }
}
