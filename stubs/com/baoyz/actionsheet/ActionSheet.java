/*
 * Stand-in for baoyz ActionSheet (not served by Maven): a bottom sheet of buttons with a cancel
 * button, shown as a plain Dialog. Colours come from the theme's actionSheetBackground and
 * actionSheetTextColor (style ActionSheetStyleiOS7). Only the members the app calls.
 */
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

public class ActionSheet {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private final Dialog dialog;
    private boolean cancelled = true;

    private ActionSheet(Builder b) {
        Context context = b.context;
        int[] attrs = {context.getResources().getIdentifier("actionSheetBackground", "attr", context.getPackageName()),
                context.getResources().getIdentifier("actionSheetTextColor", "attr", context.getPackageName())};
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs);
        int background = a.getColor(0, Color.WHITE);
        int textColor = a.getColor(1, Color.BLACK);
        a.recycle();

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(background);
        for (int i = 0; i < b.otherTitles.length; i++) {
            final int index = i;
            panel.addView(button(context, b.otherTitles[i], textColor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelled = false;
                    if (b.listener != null) {
                        b.listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                    dismiss();
                }
            }));
        }
        panel.addView(button(context, b.cancelTitle, textColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        dialog.setContentView(panel);
        dialog.setCanceledOnTouchOutside(b.cancelableOnTouchOutside);
        dialog.setOnDismissListener(d -> {
            if (b.listener != null) {
                b.listener.onDismiss(ActionSheet.this, cancelled);
            }
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private static Button button(Context context, String title, int textColor, View.OnClickListener l) {
        Button button = new Button(context);
        button.setText(title);
        button.setTextColor(textColor);
        button.setOnClickListener(l);
        return button;
    }

    /**
     * The fragment manager is ignored and the sheet is a plain Dialog; the library instead shows
     * the sheet as a fragment added through that manager.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private String cancelTitle = "Cancel";
        private String[] otherTitles = new String[0];
        private boolean cancelableOnTouchOutside;
        private ActionSheetListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            otherTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet(this);
            sheet.dialog.show();
            return sheet;
        }
    }
}
