/*
 * Rounds a bitmap's corners in Glide with a pixel radius fixed at construction; equals, hashCode
 * and updateDiskCacheKey all derive from the class id bytes and that radius, so Glide's memory and
 * disk caches keep results of different radii apart.
 */
package com.bellalia.common.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds the picture's corners by radiusDp (0 leaves them square).
 */
public class GlideCropRoundTransform extends BitmapTransformation {
    private static final byte[] ID = "com.bellalia.common.glide.GlideCropRoundTransform".getBytes(StandardCharsets.UTF_8);
    private final int radius;

    public GlideCropRoundTransform(Context context, int radiusDp) {
        // Converts dp to px by screen density and rounds: 8 dp at density 2.75 gives 22 px.
        radius = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A radius of 0 or less returns the input bitmap unchanged.
        return radius > 0 ? TransformationUtils.roundedCorners(pool, toTransform, radius) : toTransform;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCropRoundTransform && ((GlideCropRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(ID) * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        // The radius goes in as four big-endian bytes, so each radius adds its own bytes to the
        // key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
