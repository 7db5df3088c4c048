/*
 * Response wrapper whose data field holds one page of ArticleItemModel entries together with its
 * paging counters.
 */
package com.bellalia.postlibrary.model;

import com.bellalia.common.http.BaseModel;
import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class ArticleListResponse extends BaseResponse {

    public ArticleListModel data;

    /**
     * Non-static inner class, so building one needs an enclosing ArticleListResponse instance.
     */
    public class ArticleListModel extends BaseModel {
        public int total;
        public int totalCount;
        public int confirmCount;
        public int pageIndex;
        public int pageSize;
        public int pageCount;
        public List<ArticleItemModel> pageData;
    }

}
