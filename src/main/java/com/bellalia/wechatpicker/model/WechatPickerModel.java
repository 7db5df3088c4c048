package com.bellalia.wechatpicker.model;

import java.io.Serializable;

/**
 * One picked item: its local path (empty or http when it is already on the server), the url it was
 * uploaded to, whether it is a picture or a video, and the upload's progress in percent.
 */
public class WechatPickerModel implements Serializable {
    public static final String FILE_TYPE_IMAGE = "file_type_image";
    public static final String FILE_TYPE_VIDEO = "file_type_video";

    public String localPath;
    public String uploadId;
    public String fileType = FILE_TYPE_IMAGE;
    public int progress = -1;
    private VideoInfoModel videoInfo;

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public VideoInfoModel getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfoModel videoInfo) {
        this.videoInfo = videoInfo;
    }

    public boolean isVideo() {
        return FILE_TYPE_VIDEO.equals(fileType);
    }
}
