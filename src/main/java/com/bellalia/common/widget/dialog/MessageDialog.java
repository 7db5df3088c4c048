package com.bellalia.common.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.widget.CustomDialog;

/**
 * A notice with an optional title, a message and one button (btn1, "知道了"), which dismisses it
 * unless setBtn1ClickListener says otherwise.
 */
public class MessageDialog extends CustomDialog {
    public final TextView btn1;

    public MessageDialog(Context context, String title, String message) {
        super(context, params(title, message), null, null);
        btn1 = sureButton;
        btn1.setOnClickListener(v -> dismiss());
    }

    private static Params params(String title, String message) {
        Params p = new Params();
        p.title = title;
        p.message = message;
        p.positive = "知道了";
        return p;
    }

    public void setBtn1ClickListener(View.OnClickListener listener) {
        btn1.setOnClickListener(listener);
    }
}
