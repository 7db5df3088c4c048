package com.bellalia.wechatpicker.model;

import java.io.Serializable;

/**
 * A picked video: its uploaded url, the local and uploaded first frame, suffix, type, size in bytes
 * and duration in seconds (both as numeric text).
 */
public class VideoInfoModel implements Serializable {
    public String url;
    public String localFirstFrame;
    public String firstFrame;
    public String suffix;
    public String type;
    public String size;
    public String longTime;
}
