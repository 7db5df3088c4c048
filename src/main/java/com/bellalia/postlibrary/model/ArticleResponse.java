/*
 * A server answer whose data holds one post's details.
 */
package com.bellalia.postlibrary.model;

import com.bellalia.common.http.BaseResponse;

public class ArticleResponse extends BaseResponse {
    public ArticleModel data;

    public ArticleModel getData() {
        return data;
    }
}
