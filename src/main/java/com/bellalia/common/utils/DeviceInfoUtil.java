/*
 * Reads the app's own versionName from the package manager.
 */
package com.bellalia.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceInfoUtil {
    /** The app's versionName, "" when it can't be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be unset, so null becomes "" just as in the not-found case.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
