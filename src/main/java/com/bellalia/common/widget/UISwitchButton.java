package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round knob: green with the knob right when
 * checked, grey with the knob left when not. A tap toggles it (CompoundButton).
 */
public class UISwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final float density;

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setClickable(true);
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = Math.min(getHeight(), getWidth() / 1.6f);
        float w = h * 1.6f;
        track.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        paint.setColor(isChecked() ? 0xFF24BC92 : 0xFFE5E5E5);
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        float r = h / 2 - 2 * density;
        float cx = isChecked() ? track.right - h / 2 : track.left + h / 2;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, track.centerY(), r, paint);
    }
}
