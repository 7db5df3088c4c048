package com.bellalia.wechatpicker.listeners;

import com.bellalia.wechatpicker.model.WechatPickerModel;

import java.util.List;

/**
 * The host of a WechatPickerView uploads its items: onStart, then onNext for each item in turn
 * (the host reports each one back through the PhotoStateInterface), then onComplete with the
 * number of successful uploads.
 */
public interface PhotoUploadInterface {

    void onStart(int size);

    void onNext(int index, WechatPickerModel model, PhotoStateInterface photoInterface);

    void onComplete(int num, List<WechatPickerModel> data);

    /** How one item's upload went: success with its url, or progress in percent. */
    interface PhotoStateInterface {
        void onComplete(int index, boolean success, String url, WechatPickerModel model);

        void onProgress(int percent, WechatPickerModel model);
    }
}
