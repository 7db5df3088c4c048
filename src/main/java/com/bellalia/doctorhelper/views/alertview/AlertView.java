package com.bellalia.doctorhelper.views.alertview;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.baoyz.actionsheet.ActionSheet;

/**
 * A sheet of buttons at the bottom of the screen (an ActionSheet): one button per item and a cancel
 * button; title and msg are not shown. A tap reports the item's position (cancel: -1) and closes
 * the sheet.
 */
public class AlertView {

    public enum Style {
        ActionSheet
    }

    private final ActionSheet.Builder builder;
    private ActionSheet sheet;

    public AlertView(String title, String msg, String cancel, String[] others, Context context,
                     Style style, final OnItemClickListener onItemClickListener) {
        builder = ActionSheet.createBuilder(context, ((FragmentActivity) context).getSupportFragmentManager())
                .setCancelButtonTitle(cancel)
                .setOtherButtonTitles(others)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        if (isCancel && onItemClickListener != null) {
                            onItemClickListener.onItemClick(AlertView.this, -1);
                        }
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(AlertView.this, index);
                        }
                    }
                });
    }

    public void show() {
        sheet = builder.show();
    }

    public void dismiss() {
        if (sheet != null) {
            sheet.dismiss();
        }
    }
}
