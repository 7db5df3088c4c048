package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseModel;

/**
 * One workbench tile: its working type (what it opens), title, icon, whether the doctor has it open
 * (0: closed) and its tip (a count, e.g. audits waiting).
 */
public class WorkItem extends BaseModel {
    public int workingType;
    public String title;
    public String image;
    public int hasOpen;
    public String tip;

    public int getWorkingType() {
        return workingType;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getHasOpen() {
        return hasOpen;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
