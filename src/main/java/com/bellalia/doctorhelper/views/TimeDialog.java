/*
 * Shows a DatePicker preset from a "year-month-day" string. The confirm button returns the picked
 * date in the same zero-padded form through the listener. Either button closes the dialog.
 */
package com.bellalia.doctorhelper.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import com.bellalia.doctorhelper.R;

import java.util.Locale;

/**
 * 日期选择弹窗: opens on the given year-month-day date and hands the chosen date back in the same
 * form, e.g. "2026-03-05".
 */
public class TimeDialog extends Dialog implements View.OnClickListener {

    public interface OnTimeResultListener {
        void onTimeResult(String faceDate);
    }

    private final String date;
    private DatePicker datePicker;
    private OnTimeResultListener listener;

    public TimeDialog(@NonNull Context context, String date) {
        super(context, R.style.Dialog);
        this.date = date;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_dialog_time);
        datePicker = findViewById(R.id.date_picker);
        // Precondition: three numeric parts separated by "-". Fewer parts or non-numbers throw
        // here, inside onCreate.
        String[] ymd = date.split("-");
        // DatePicker months count from 0, so "2026-03-05" becomes updateDate(2026, 2, 5).
        datePicker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.sure_button).setOnClickListener(this);
    }

    public void setOnTimeResultListener(OnTimeResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dismissed before the result is reported, so cancel and confirm both close the dialog.
        dismiss();
        if (view.getId() == R.id.sure_button && listener != null) {
            // The month is turned back to 1-based and padded to two digits: year 2026, month 2 and
            // day 5 give "2026-03-05". A fixed locale keeps the digits ASCII.
            listener.onTimeResult(String.format(Locale.CHINA, "%d-%02d-%02d", datePicker.getYear(),
                    datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
        }
    }
}
