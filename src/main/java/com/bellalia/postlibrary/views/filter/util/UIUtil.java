/*
 * Offers static view helpers for converting dp to pixels, inflating a layout without attaching it,
 * and reading the screen width in pixels.
 */
package com.bellalia.postlibrary.views.filter.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

public class UIUtil {
    public static int dp(Context context, int dp_value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10dp at density
        // 2.625 gives 26.25, then 26.75, then 26.
        return (int) (0.5f + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp_value, context
                        .getResources().getDisplayMetrics()));
    }

    public static View infalte(Context context, @LayoutRes int layoutResId,
                               ViewGroup parent) {
        // Passing false means the parent only supplies layout params, so the caller must add the
        // returned view itself.
        return LayoutInflater.from(context).inflate(layoutResId, parent, false);
    }

    public static int getScreenWidth(Context c) {
        WindowManager wm = (WindowManager) c
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The width comes from the default display's metrics, in pixels, not from any view's size.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
