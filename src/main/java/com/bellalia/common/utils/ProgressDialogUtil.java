package com.bellalia.common.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.bellalia.common.widget.dialog.BellaliaProgressDialog;

/**
 * Creates the app's loading dialog and shows or hides one safely (null or already in that state).
 */
public class ProgressDialogUtil {

    public static ProgressDialog init(Context context) {
        ProgressDialog dialog = new BellaliaProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
