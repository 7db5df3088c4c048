/*
 * Draws the letters given to setCharacters in equal-height cells and maps each touch's Y position
 * to a cell. Moving onto a new cell highlights it, reports its letter to the listener and shows it
 * in the dialog text view. Lifting or cancelling the touch clears the highlight and hides the text
 * view again.
 */
package com.bellalia.doctorhelper.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter bar beside the contact list: its letters stacked top to bottom; touching or sliding
 * over one reports it to the listener and shows it in the dialog text view until the touch ends.
 */
public class SideBar extends View {
    /**
     * Empty until setCharacters, so drawing and touches do nothing before then.
     */
    private String[] characters = new String[0];
    /**
     * -1 means no letter is highlighted.
     */
    private int choose = -1;
    private TextView textDialog;
    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels converted to pixels, so the letters follow the user's font size.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setCharacters(String[] characters) {
        this.characters = characters;
        choose = -1;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (characters.length == 0) {
            return;
        }
        // Each letter gets an equal slice of the height. With a height of 540 px and 27 letters, a
        // cell is 20 px, letter i centers at 20i + 10, and a third of the text size moves the
        // baseline down so the glyph sits about centered.
        float cell = getHeight() / (float) characters.length;
        for (int i = 0; i < characters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#24BC92") : Color.parseColor("#666666"));
            canvas.drawText(characters[i], getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (characters.length == 0) {
            return false;
        }
        // With a height of 540 and 27 letters, y = 105 gives 105 / 540 × 27 = 5.25, so index 5. A
        // Y just above the top truncates to 0. A Y past the bottom gives 27 or more and is
        // filtered out below.
        int index = (int) (event.getY() / getHeight() * characters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
        } else if (index != choose && index >= 0 && index < characters.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(characters[index]);
            }
            if (textDialog != null) {
                textDialog.setText(characters[index]);
                textDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Consuming every event, ACTION_DOWN included, keeps the later moves coming to this view.
        // When there are no letters, false lets touches pass through.
        return true;
    }
}
