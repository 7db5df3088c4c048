package com.bellalia.mediecinelibraryrealizedoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealizedoctor.R;

/**
 * A count stepper: minus (not below 0), the number, plus; each step is reported to the listener.
 */
public class GoodsCarEditView extends LinearLayout {
    private final TextView tvNumber;
    private int number;
    private OnNumberChangerListener listener;

    public interface OnNumberChangerListener {
        void onNumberChange(int number);
    }

    public GoodsCarEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.medicine_view_goods_car_edit, this);
        tvNumber = findViewById(R.id.tv_number);
        findViewById(R.id.tv_minus).setOnClickListener(v -> {
            if (number > 0) {
                change(number - 1);
            }
        });
        findViewById(R.id.tv_plus).setOnClickListener(v -> change(number + 1));
    }

    private void change(int n) {
        setNumber(n);
        if (listener != null) {
            listener.onNumberChange(n);
        }
    }

    public void setNumber(int number) {
        this.number = number;
        tvNumber.setText(String.valueOf(number));
    }

    public int getNumber() {
        return number;
    }

    public void setOnNumberChangeListener(OnNumberChangerListener listener) {
        this.listener = listener;
    }
}
