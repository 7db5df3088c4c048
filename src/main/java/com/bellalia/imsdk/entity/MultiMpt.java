package com.bellalia.imsdk.entity;

import java.util.List;

/**
 * The param of a message holding several picture-and-text entries.
 */
public class MultiMpt {
    public List<ImgTextMsgV2> list;
}
