package com.bellalia.common.event;

/**
 * Posted when the face-to-face confirmation sheet was set; from names the screen that asked for it
 * (e.g. "key_from_im_servicepack").
 */
public class SettingFaceConfirmSheetEvent {
    public final String from;

    public SettingFaceConfirmSheetEvent(String from) {
        this.from = from;
    }
}
