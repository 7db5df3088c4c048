/*
 * Draws a clear button inside extra right padding and takes touches there. Both the drawing and
 * the touch handling check showClear(), so the button acts only while it is shown.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText with a clear button (a grey round "×") at its right end while it has focus and text;
 * a tap on the button empties it.
 */
public class ClearEditText extends AppCompatEditText {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp radius; the padding added below is 3 radii, i.e. 24 dp.
        radius = 8 * getResources().getDisplayMetrics().density;
        // Room for the button, so text never runs under it.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) (radius * 3), getPaddingBottom());
    }

    private boolean showClear() {
        return isFocused() && isEnabled() && !TextUtils.isEmpty(getText());
    }

    private float centerX() {
        // The centre sits 1.5 radii into the added strip, so the circle fits in it. getScrollX
        // keeps the button fixed on screen while the text scrolls.
        return getScrollX() + getWidth() - getPaddingRight() + radius * 1.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showClear()) {
            return;
        }
        float cx = centerX();
        // getScrollY keeps the button at the vertical middle of the visible area when the content
        // scrolls.
        float cy = getScrollY() + getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFC7C7CC);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(radius / 5);
        // The cross's arms reach 0.4 radius from the centre, well inside the circle.
        float d = radius * 0.4f;
        canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
        canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch anywhere in the whole right padding, original padding included, counts as the
        // button. Event x is relative to the view, so no scroll offset is needed.
        if (showClear() && event.getX() >= getWidth() - getPaddingRight()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The text is cleared only on release. The earlier down and move events are still
                // consumed, so the editor does not move its cursor there.
                setText("");
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
