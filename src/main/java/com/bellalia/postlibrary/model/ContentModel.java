/*
 * Bean for a post's content, combining text, a list of picture addresses, optional video and audio
 * parts, several addresses and preview fields. Each field is private and is read or written only
 * through a plain getter and setter. These do no validation and no defaulting, so a field left
 * unset stays null.
 */
package com.bellalia.postlibrary.model;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class ContentModel extends BaseModel {
    private String body;
    private String title;
    /**
     * The setter keeps the caller's list object itself, so later changes to that list show through
     * getPics.
     */
    private List<String> pics;
    private VideoModel video;
    private AudioModel audio;
    /**
     * linkUrl and htmlUrl are stored independently; nothing here derives one from the other.
     */
    private String linkUrl;
    private String htmlUrl;
    /**
     * titlePic, firstImage and summary are stored as given; none of them is computed from body or
     * pics in this class.
     */
    private String titlePic;
    private String firstImage;
    private String summary;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public VideoModel getVideo() {
        return video;
    }

    public void setVideo(VideoModel video) {
        this.video = video;
    }

    public AudioModel getAudio() {
        return audio;
    }

    public void setAudio(AudioModel audio) {
        this.audio = audio;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public void setTitlePic(String titlePic) {
        this.titlePic = titlePic;
    }

    public String getFirstImage() {
        return firstImage;
    }

    public void setFirstImage(String firstImage) {
        this.firstImage = firstImage;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
