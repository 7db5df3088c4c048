package com.bellalia.postlibrary.model;

import java.io.Serializable;

/**
 * A post's video as the server hands it back: url, cover, first frame, suffix, type, size in
 * bytes and duration in seconds (time; longTime where the server names it so).
 */
public class VideoModel implements Serializable {
    public String url;
    public String cover;
    public String firstFrame;
    public String suffix;
    public String type;
    public long size;
    public long time;
    public long longTime;

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    public String getFirstFrame() {
        return firstFrame;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }

    public long getLongTime() {
        return longTime;
    }
}
