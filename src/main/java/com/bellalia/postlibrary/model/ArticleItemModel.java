package com.bellalia.postlibrary.model;

import java.io.Serializable;

/**
 * One row of the teaching-article list: the post's id, its status and creation time (ms), and a
 * card with its title and body.
 */
public class ArticleItemModel implements Serializable {
    public String postId;
    public int status;
    public long createTime;
    public ContentModel card;

    public String getPostId() {
        return postId;
    }

    public int getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public ContentModel getCard() {
        return card;
    }
}
