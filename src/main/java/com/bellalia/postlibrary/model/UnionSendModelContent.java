/*
 * Bean for the media part of a union post being sent: pictures, a video, an audio clip and a link
 * address.
 */
package com.bellalia.postlibrary.model;

import com.bellalia.common.http.BaseModel;

import java.util.List;

/**
 * The fields have package access, so classes in this package can read them directly. The setters
 * store the references as given, without copying.
 */
public class UnionSendModelContent extends BaseModel {

    /**
     * 图片
     */
    List<String> pics;
    /**
     * 视频
     */
    UnionVideo video;
    /**
     * 音频
     */
    UnionAudio audio;

    /**
     * 连接地址
     */
    String linkUrl;

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public UnionVideo getVideo() {
        return video;
    }

    public void setVideo(UnionVideo video) {
        this.video = video;
    }

    public UnionAudio getAudio() {
        return audio;
    }

    public void setAudio(UnionAudio audio) {
        this.audio = audio;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

}
