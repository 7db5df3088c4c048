package com.bellalia.common.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's loading dialog: a spinner with "加载中...".
 */
public class BellaliaProgressDialog extends ProgressDialog {

    public BellaliaProgressDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_SPINNER);
        setMessage("加载中...");
    }
}
