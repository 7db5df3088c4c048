package com.bellalia.common;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bellalia.common.utils.ProgressDialogUtil;

/**
 * Base of the app's screens: view lookup and a loading dialog (mDialog) ready from onCreate on.
 */
public class BellaLiaBaseActivity extends AppCompatActivity {
    protected ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialog = ProgressDialogUtil.init(this);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing would leak this window.
        dismissDialog();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(View parentView, int id) {
        return (T) parentView.findViewById(id);
    }

    /** Shows the loading dialog (the name is the callers'). */
    public void showDilog() {
        if (!isFinishing()) {
            ProgressDialogUtil.show(mDialog);
        }
    }

    public void dismissDialog() {
        ProgressDialogUtil.dismiss(mDialog);
    }

    /** Runs the screen's request of that code again; a screen with none has nothing to run. */
    public void request(int requestCode) {
    }
}
