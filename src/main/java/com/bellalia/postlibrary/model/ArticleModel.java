package com.bellalia.postlibrary.model;

import java.io.Serializable;
import java.util.List;

/**
 * A post's details: type (1 normal, 2 paid, 3 member, 4 fans), charge in fen, status (4 waiting for
 * the doctor, 2 confirmed), content type (3 pictures, 4 text, 5 video, 6 link), its columns and the
 * unions it is published to.
 */
public class ArticleModel implements Serializable {
    public String id;
    public String authorId;
    public String createId;
    public int type;
    public int charge;
    public int status;
    public int contentType;
    public ContentModel content;
    public List<ColumnSimpleInfo> columnInfoList;
    public List<PlatFormModel> platformVO;

    public String getId() {
        return id;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getCreateId() {
        return createId;
    }

    public int getType() {
        return type;
    }

    public int getCharge() {
        return charge;
    }

    public int getStatus() {
        return status;
    }

    public int getContentType() {
        return contentType;
    }

    public ContentModel getContent() {
        return content;
    }

    public List<ColumnSimpleInfo> getColumnInfoList() {
        return columnInfoList;
    }

    public List<PlatFormModel> getPlatformVO() {
        return platformVO;
    }
}
