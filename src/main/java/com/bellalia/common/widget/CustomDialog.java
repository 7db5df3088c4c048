/*
 * Builds a confirm dialog in code from a Params record. A rounded white column holds the optional
 * title, the message, a divider and a button row, set 280 dp wide over a transparent window. In
 * create(), the Builder wires both buttons to the event and passes the dialog itself. A one-slot
 * array lets those listeners name the dialog before its constructor has returned. Subclasses reuse
 * the constructor and Params with their own listener types.
 */
package com.bellalia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm dialog: optional title, a message, a cancel button (only when a negative text is
 * given) and a confirm button side by side. Built with CustomDialog.Builder; the buttons report to
 * CustomClickEvent (cancel: onDismiss, confirm: onClick), which dismisses the dialog itself.
 */
public class CustomDialog extends Dialog {

    public interface CustomClickEvent {
        void onDismiss(CustomDialog dialog);

        void onClick(CustomDialog dialog);
    }

    /** What the dialog shows; shared with CustomDialog2 and MessageDialog. */
    protected static class Params {
        /**
         * Null or empty shows no title view.
         */
        public String title;
        public String message;
        /**
         * Default confirm text; a null negative means no cancel button at all.
         */
        public String positive = "确定";
        public String negative;
        public int contentGravity = Gravity.CENTER;
        public int cancelColor = 0xFF999999;
        public int sureColor = 0xFF24BC92;
        /**
         * No line limit unless the builder sets one.
         */
        public int maxLines = Integer.MAX_VALUE;

        public Params() {
        }
    }

    /** The confirm button. */
    protected final TextView sureButton;

    /**
     * Takes plain click listeners, so each subclass can adapt its own callback type to them.
     */
    protected CustomDialog(Context context, Params p, View.OnClickListener onNegative, View.OnClickListener onPositive) {
        super(context);
        // The window gets no title bar of its own; any title is a view in this layout.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * d);
        root.setBackground(bg);
        int pad = (int) (20 * d);
        if (!TextUtils.isEmpty(p.title)) {
            TextView title = new TextView(context);
            title.setText(p.title);
            title.setTextSize(17);
            title.setTextColor(0xFF222222);
            title.setGravity(Gravity.CENTER);
            title.setPadding(pad, pad, pad, 0);
            root.addView(title);
        }
        TextView msg = new TextView(context);
        msg.setText(p.message);
        msg.setTextSize(15);
        msg.setTextColor(0xFF333333);
        msg.setGravity(p.contentGravity);
        msg.setMaxLines(p.maxLines);
        msg.setPadding(pad, pad, pad, pad);
        root.addView(msg, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout buttons = new LinearLayout(context);
        // The cancel button and its 1 px split appear only with a negative text; without one, the
        // confirm button fills the row alone.
        if (!TextUtils.isEmpty(p.negative)) {
            buttons.addView(button(context, p.negative, p.cancelColor, onNegative, d));
            View split = new View(context);
            split.setBackgroundColor(0xFFE5E5E5);
            buttons.addView(split, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Kept in a protected field so subclasses can reach the confirm button after it is built.
        sureButton = button(context, p.positive, p.sureColor, onPositive, d);
        buttons.addView(sureButton);
        root.addView(buttons);
        // 280 dp wide, for example 840 px at density 3.
        setContentView(root, new ViewGroup.LayoutParams((int) (280 * d), ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window background lets the root's rounded corners show.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static TextView button(Context context, String text, int color, View.OnClickListener l, float d) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextSize(16);
        b.setTextColor(color);
        b.setGravity(Gravity.CENTER);
        b.setOnClickListener(l);
        // Width 0 with weight 1 makes the buttons share the row equally, half each when there are
        // two.
        b.setLayoutParams(new LinearLayout.LayoutParams(0, (int) (48 * d), 1));
        return b;
    }

    /**
     * The setters only fill Params. Nothing is built until create(), which reads the values
     * current at that moment.
     */
    public static class Builder {
        protected final Context context;
        private final CustomClickEvent event;
        protected final Params p = new Params();

        public Builder(Context context, CustomClickEvent event) {
            this.context = context;
            this.event = event;
        }

        public Builder setTitle(String title) {
            p.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            p.message = message;
            return this;
        }

        public Builder setContentGravity(int gravity) {
            p.contentGravity = gravity;
            return this;
        }

        public Builder setCancleColor(int color) {
            p.cancelColor = color;
            return this;
        }

        public Builder setSureColor(int color) {
            p.sureColor = color;
            return this;
        }

        public Builder setMaxLines(int maxLines) {
            p.maxLines = maxLines;
            return this;
        }

        public Builder setPositive(String text) {
            p.positive = text;
            return this;
        }

        public Builder setNegative(String text) {
            p.negative = text;
            return this;
        }

        public CustomDialog create() {
            CustomDialog[] dialog = new CustomDialog[1];
            // Each button hands the event the very dialog it belongs to, read from the array when
            // clicked.
            dialog[0] = new CustomDialog(context, p, v -> event.onDismiss(dialog[0]), v -> event.onClick(dialog[0]));
            return dialog[0];
        }
    }
}
