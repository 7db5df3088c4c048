/*
 * A span for marking words in a TextView: the text system calls updateDrawState to paint it and
 * onClick when it is tapped, which passes the tap on to the listener.
 */
package com.bellalia.postlibrary.views;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bellalia.postlibrary.Constants;
import com.bellalia.postlibrary.R;

/**
 * A clickable span without underline, in the theme colour of the client (1 helper, else doctor),
 * that hands clicks to its listener.
 */
public class MyClickText extends ClickableSpan {
    private final Context context;
    private final int appType;
    private final TextClickListener listener;

    public MyClickText(Context context, int appType, TextClickListener listener) {
        this.context = context;
        this.appType = appType;
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only an appType equal to Constants.CLIENT_DOCTOR_HELPER_TYPE gets the helper colour; any
        // other value, unknown ones included, gets the doctor theme colour.
        ds.setColor(ContextCompat.getColor(context, appType == Constants.CLIENT_DOCTOR_HELPER_TYPE ? R.color.color_doctor_helper_theme : R.color.color_doctor_theme));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // A null listener leaves the span drawn in colour but inert when tapped.
        if (listener != null) {
            listener.onClick();
        }
    }
}
