package com.bellalia.postlibrary.model;

/**
 * One row of a filter list: its label and whether it is the chosen one.
 */
public class StatusModel {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
