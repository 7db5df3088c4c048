package com.bellalia.common;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public class BellaLiaBaseActivity extends AppCompatActivity {

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(View parentView, int id) {
        return (T) parentView.findViewById(id);
    }
}
