package com.bellalia.imsdk.entity;

/**
 * A picture-and-text entry (the param of card messages): title, text, picture and link.
 */
public class ImgTextMsgV2 {
    public String title;
    public String content;
    public String pic;
    public String url;

    public String getTitle() {
        return title;
    }
}
