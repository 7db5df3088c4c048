package com.bellalia.postlibrary.model;

import java.io.Serializable;

/**
 * The video of a post being sent: url, cover, suffix, size in bytes and duration in seconds.
 */
public class UnionVideo implements Serializable {
    public String url;
    public String cover;
    public String suffix;
    public long size;
    public long time;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
