package com.bellalia.common.media.net.glide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures by url into image views (Glide).
 */
public class GlideUtils {

    /** A grey circle shown while an avatar loads or when it can't be had. */
    private static GradientDrawable defaultHead() {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(Color.LTGRAY);
        return d;
    }

    public static void loadPic(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadCircle(Context context, String url, ImageView view) {
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(defaultHead()).error(defaultHead()))
                .into(view);
    }

    public static void loadCircle(Context context, String url, ImageView view, int defaultRes) {
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(defaultRes).error(defaultRes))
                .into(view);
    }

    /** An avatar: a circle, the grey head while it loads or when the url gives nothing. */
    public static void loadCircleHead(Context context, String url, ImageView view) {
        loadCircle(context, url, view);
    }
}
