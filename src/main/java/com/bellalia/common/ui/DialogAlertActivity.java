package com.bellalia.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.toolbox.CommonUiTools;

/**
 * A notice shown over whatever screen is open, from code that has no screen at hand (network and
 * IM callbacks). TYPE_UPGRADE adds an update button.
 */
public class DialogAlertActivity extends Activity {
    public static final int TYPE_UPGRADE = 3;
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_TYPE = "type";

    public static void openDialog(String content, int type) {
        Context app = BellaLiaApplication.getUniqueInstance();
        Intent intent = new Intent(app, DialogAlertActivity.class)
                .putExtra(EXTRA_CONTENT, content)
                .putExtra(EXTRA_TYPE, type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = getIntent().getStringExtra(EXTRA_CONTENT);
        AlertDialog dialog;
        if (getIntent().getIntExtra(EXTRA_TYPE, 0) == TYPE_UPGRADE) {
            dialog = CommonUiTools.sugesstUpgradeDialog(this, content, CommonUiTools.getDownLoadUrl(this));
        } else {
            dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert).setMessage(content).setPositiveButton("知道了", null).create();
            dialog.show();
        }
        // The screen exists only for the dialog.
        dialog.setOnDismissListener(d -> finish());
    }
}
