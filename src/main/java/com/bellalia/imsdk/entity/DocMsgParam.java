package com.bellalia.imsdk.entity;

import java.util.Map;

/**
 * The param of a document message: what it shows and the business keys behind it.
 */
public class DocMsgParam {
    public String title;
    public String content;
    public Map<String, String> bizParam;
}
