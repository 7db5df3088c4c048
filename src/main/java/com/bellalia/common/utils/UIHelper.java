/*
 * Forwards a message to ToastUtil.showToast, which drops a null context and empty text.
 */
package com.bellalia.common.utils;

import android.content.Context;

public class UIHelper {
    public static void ToastMessage(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }
}
