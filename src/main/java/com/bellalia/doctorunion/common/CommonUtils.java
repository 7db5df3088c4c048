package com.bellalia.doctorunion.common;

import android.content.Context;

import java.util.Collection;

public class CommonUtils {

    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    public static int dip2px(Context context, float dp) {
        return com.bellalia.common.utils.CommonUtils.dip2px(context, dp);
    }

    /** An 11-digit phone with its middle four digits hidden: 13800000001 -> 138****0001. */
    public static String encryptPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
