/*
 * Converts dp to pixels for the questionnaire code by passing the call unchanged to
 * DisplayUtil.dip2px.
 */
package com.bellalia.healthplanlibrary.patient.questionnaire.helper;

import android.content.Context;

import com.bellalia.common.utils.DisplayUtil;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }
}
