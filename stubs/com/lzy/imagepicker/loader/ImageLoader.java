/*
 * Stand-in for lzy ImagePicker's ImageLoader (not served by Maven), as the app's copy of the
 * picker has it: the app's way to show a picture or play a video in the picker.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void playVideo(Activity activity, String videoPath);

    void clearMemoryCache();
}
