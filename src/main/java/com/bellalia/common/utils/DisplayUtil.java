/*
 * Converts dp to pixels using the density rounding in CommonUtils.dip2px.
 */
package com.bellalia.common.utils;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, float dp) {
        return CommonUtils.dip2px(context, dp);
    }
}
