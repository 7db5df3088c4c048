/*
 * Keeps a clamped progress value. Each draw fits a ring to the view's smaller side, draws a faint
 * full track, then a green arc for the progress share starting at the top, and centres the
 * percentage text.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0..100), the percentage in its
 * middle; shown over an avatar while it uploads.
 */
public class DonutProgress extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float stroke;
    private int progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 4 dp stroke, shared by the track and the arc.
        stroke = 4 * density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(stroke);
        text.setColor(0xFFFFFFFF);
        text.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 150 shows as 100 and -5 as 0; invalidate() schedules the redraw.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Subtracting the stroke keeps the half of it that lies outside the path inside the view:
        // a 100 px view with a 12 px stroke gets an 88 px oval.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        ring.setColor(0x66FFFFFF);
        canvas.drawArc(oval, 0, 360, false, ring);
        ring.setColor(0xFF24BC92);
        // -90 degrees is the top. 45% sweeps 162 degrees clockwise.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, ring);
        Paint.FontMetrics fm = text.getFontMetrics();
        // Shifting by half of ascent plus descent puts the text's vertical middle on the view's
        // centre line.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, text);
    }
}
