/*
 * A dialog whose texts are fixed when it is built and whose two button listeners are only stored
 * until onCreate. onCreate inflates the layout and copies the texts and listeners onto its views.
 * Set the listeners before the dialog is first shown: onCreate reads them once, so a listener set
 * after it has run never reaches its button.
 */
package com.bellalia.postlibrary.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellalia.postlibrary.R;

/**
 * A message with an optional title and two buttons (btn1, btn2); each button only does what its
 * listener says.
 */
public class MessageDialog extends Dialog {
    private final String title, btn1Text, btn2Text, message;
    private View.OnClickListener btn1Listener, btn2Listener;

    public MessageDialog(Context context, String title, String btn1Text, String btn2Text, String message) {
        super(context);
        this.title = title;
        this.btn1Text = btn1Text;
        this.btn2Text = btn2Text;
        this.message = message;
    }

    public void setBtn1ClickListener(View.OnClickListener listener) {
        btn1Listener = listener;
    }

    public void setBtn2ClickListener(View.OnClickListener listener) {
        btn2Listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_dialog_message);
        TextView tvTitle = findViewById(R.id.tv_dialog_title);
        // A null or empty title hides the title view rather than leaving it blank; the message is
        // set either way.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        TextView btn1 = findViewById(R.id.btn_dialog_1);
        btn1.setText(btn1Text);
        // With no listener set, a tap on the button does nothing and the dialog stays open; it
        // closes only if the listener dismisses it.
        btn1.setOnClickListener(btn1Listener);
        TextView btn2 = findViewById(R.id.btn_dialog_2);
        btn2.setText(btn2Text);
        btn2.setOnClickListener(btn2Listener);
    }
}
