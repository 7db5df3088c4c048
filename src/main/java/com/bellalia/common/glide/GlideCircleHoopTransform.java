/*
 * Makes round pictures with a white rim: Glide's circleCrop cuts the circle, then a stroke is
 * drawn just inside its edge. equals compares the hoop width, and hashCode and updateDiskCacheKey
 * mix that width with the class id bytes. Cached results are therefore reused only for the same
 * width in pixels.
 */
package com.bellalia.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops the picture to a circle and rings it with a white hoop 2 dp wide (avatars).
 */
public class GlideCircleHoopTransform extends BitmapTransformation {
    private static final byte[] ID = "com.bellalia.common.glide.GlideCircleHoopTransform".getBytes(StandardCharsets.UTF_8);
    private final float hoopWidth;

    public GlideCircleHoopTransform(Context context) {
        // Two dp in pixels; at density 3.0 this is 6 px, so screens of different density get
        // different cache keys.
        hoopWidth = 2 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(hoopWidth);
        float radius = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
        // A stroke is centred on its path, so the radius shrinks by half the width to keep the
        // whole ring inside the bitmap. With radius 100 and width 6 the circle is drawn at 97,
        // covering 94 to 100.
        new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius - hoopWidth / 2, paint);
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleHoopTransform && ((GlideCircleHoopTransform) o).hoopWidth == hoopWidth;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(ID) * 31 + Float.floatToIntBits(hoopWidth);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        messageDigest.update(ByteBuffer.allocate(4).putFloat(hoopWidth).array());
    }
}
