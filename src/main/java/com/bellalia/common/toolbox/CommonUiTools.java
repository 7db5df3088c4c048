package com.bellalia.common.toolbox;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bellalia.common.utils.ToastUtil;

/**
 * Prompts shared by the modules.
 */
public class CommonUiTools {

    /** Where a new version of this app is had: its page in the device's app store. */
    public static String getDownLoadUrl(Context context) {
        return "market://details?id=" + context.getPackageName();
    }

    /** Asks the user to upgrade; "立即更新" opens downloadUrl. Returns the dialog, already shown. */
    public static AlertDialog sugesstUpgradeDialog(Context context, String msg, String downloadUrl) {
        AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle("版本更新")
                .setMessage(msg)
                .setNegativeButton("稍后", null)
                .setPositiveButton("立即更新", (d, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast(context, "未找到可以打开下载地址的应用");
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
