/*
 * Builds a bottom sheet popup over the given activity with two action rows and a cancel row, all
 * made in code by row(). A tap on any row first dismisses the popup and then runs that row's
 * action. The two action rows forward to whatever listener is set when the tap happens, so
 * setListener can come after construction as long as it comes before a tap. showPopupWindow
 * anchors the sheet to the bottom edge of the activity's decor view.
 */
package com.bellalia.common.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The publish entrance: a sheet at the bottom of the screen offering an article or a video, and
 * a cancel row. A choice closes the sheet and goes to the listener.
 */
public class SendEntrancePopupWindow extends PopupWindow {
    private final Activity activity;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void gotoCreateArticle();

        void gotoCreateVideo();
    }

    public SendEntrancePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(0xFFF2F2F2);
        // The listener is read when the row is tapped, not here. If it is still null at that
        // moment, the tap only closes the sheet.
        sheet.addView(row("发文章", () -> {
            if (listener != null) {
                listener.gotoCreateArticle();
            }
        }));
        sheet.addView(row("发视频", () -> {
            if (listener != null) {
                listener.gotoCreateVideo();
            }
        }));
        View cancel = row("取消", null);
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = dp(8);
        sheet.addView(cancel);
        setContentView(sheet);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with setOutsideTouchable, a non-null background lets a touch outside the sheet
        // close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private int dp(int dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density);
    }

    private View row(String text, Runnable action) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(0xFF222222);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        // This margin is one raw pixel, not dp, so the grey sheet shows through as a thin line
        // under each row.
        lp.bottomMargin = 1;
        tv.setLayoutParams(lp);
        tv.setOnClickListener(v -> {
            dismiss();
            if (action != null) {
                action.run();
            }
        });
        return tv;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void showPopupWindow() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
