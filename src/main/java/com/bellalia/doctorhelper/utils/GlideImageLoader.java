/*
 * Implements the image picker's ImageLoader, showing pictures through Glide and playing videos in
 * JCVideoPlayerActivity. Paths starting with "http" load as given; local paths become a content
 * URI through the app's FileProvider on Android 7.0 and later, or a file URI before that, and skip
 * Glide's disk cache.
 */
package com.bellalia.doctorhelper.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.widget.JCVideoPlayerActivity;
import com.bellalia.doctorhelper.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 图片加载类
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {

        // An empty or null path leaves the view untouched, without even the placeholder.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        //Glide 加载图片简单用法
        if (path.startsWith("http")) {
            Glide.with(activity).load(path).error(R.drawable.default_img).placeholder(R.drawable.default_img).into(imageView);
        } else {
            Uri uri = null;
            File imgFile = new File(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".fileProvider"; getUriForFile throws if
                // no provider with that authority covers the file.
                uri = FileProvider.getUriForFile(activity, RequesPermission.getPackageName(activity) + ".fileProvider", imgFile);
            }else{
                uri = Uri.fromFile(imgFile);
            }
            Glide.with(activity).load(uri).error(R.drawable.default_img).placeholder(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }
    }

    @Override
    public void playVideo(Activity activity, String videoPath) {
        Intent intent = new Intent(activity, JCVideoPlayerActivity.class);
        intent.putExtra("videoUrl", videoPath);
        intent.putExtra("play_auto", true);
        activity.startActivity(intent);
    }

    @Override
    public void clearMemoryCache() {
        //这里是清除缓存的方法,根据需要自己实现
    }
}
