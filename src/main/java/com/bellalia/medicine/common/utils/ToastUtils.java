package com.bellalia.medicine.common.utils;

import android.content.Context;

import com.bellalia.common.utils.ToastUtil;

/**
 * The medicine module's short toast (nothing for an empty message).
 */
public class ToastUtils {
    public static void showToast(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }
}
