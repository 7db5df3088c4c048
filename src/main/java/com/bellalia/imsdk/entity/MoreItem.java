package com.bellalia.imsdk.entity;

/**
 * One entry of the chat's "more" panel.
 */
public class MoreItem {
    public final String name;
    public final int icon;

    public MoreItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
