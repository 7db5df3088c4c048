/*
 * Carrier that is filled through its setters and sent as the request body. It holds no logic, so
 * the rules on which fields belong together lie with the code that fills it. Only type and
 * platformType can be read back through getters, though every field is public.
 */
package com.bellalia.postlibrary.model;

import java.io.Serializable;
import java.util.List;

/**
 * The body of a publish or update request: who writes for whom, the post's type, charge in fen,
 * unions (platformType 5) or none (4, personal), columns, texts, topics and media.
 */
public class UnionSendModel implements Serializable {
    public String id;
    public String authorId;
    public String createId;
    public String appSource;
    public String routingKey;
    public String columnId;
    public String columnName;
    public List<ColumnSimpleInfo> columnInfoList;
    public int type;
    /**
     * 5 when the post goes to the unions listed in platform; 4 for a personal post, which names no
     * union.
     */
    public int platformType;
    public int source;
    public int bodyType;
    public int contentType;
    /**
     * Whole fen, so 12.50 yuan is sent as 1250; an int cannot hold fractions of a fen.
     */
    public int charge;
    public boolean isVipFree;
    public String title;
    public String summary;
    public String body;
    /**
     * Topics are given by name, the same plain strings UnionTopicResponse lists.
     */
    public List<String> topicNames;
    /**
     * Each entry carries only a union's id, unlike PlatFormModel, which also holds the name read
     * back from the server.
     */
    public List<UnionPlatForm> platform;
    public UnionSendModelContent content;

    public void setId(String id) {
        this.id = id;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public void setRoutingKey(String routingKey) {
        this.routingKey = routingKey;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public void setIsVipFree(boolean isVipFree) {
        this.isVipFree = isVipFree;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTopicNames(List<String> topicNames) {
        this.topicNames = topicNames;
    }

    public void setPlatform(List<UnionPlatForm> platform) {
        this.platform = platform;
    }

    public void setContent(UnionSendModelContent content) {
        this.content = content;
    }
}
