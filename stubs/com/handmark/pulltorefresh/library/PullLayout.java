/*
 * Not part of handmark Android-PullToRefresh: the drag handling that the pull-to-refresh
 * stand-ins share (PullToRefreshBase, and aspsine's SwipeRefreshLayout). A vertical layout with a
 * spinner for above and one for below its target view; dragging the target down at its top or
 * up at its end past a threshold calls onPulled.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullLayout extends LinearLayout {
    protected final ProgressBar header;
    protected final ProgressBar footer;
    private final int touchSlop;
    private final float threshold;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pull;

    protected PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 64 * getResources().getDisplayMetrics().density;
        header = spinner(context);
        footer = spinner(context);
    }

    private static ProgressBar spinner(Context context) {
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        bar.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        bar.setLayoutParams(lp);
        return bar;
    }

    /** The view that is dragged; null while there is none. */
    protected abstract View target();

    /** Whether a pull (1 down, -1 up) may start now, the target being at that end. */
    protected abstract boolean canPull(int direction);

    /** A pull (1 down, -1 up) was let go past the threshold. */
    protected abstract void onPulled(int direction);

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** Follows a drag; true while it is a pull this view handles. */
    private boolean track(MotionEvent ev) {
        View target = target();
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int direction = dy > touchSlop ? 1 : dy < -touchSlop ? -1 : 0;
                if (pull == 0 && direction != 0 && target != null
                        && !target.canScrollVertically(-direction) && canPull(direction)) {
                    pull = direction;
                }
                if (pull != 0) {
                    target.setTranslationY(dy / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull != 0) {
                    target.setTranslationY(0);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy * pull >= threshold) {
                        onPulled(pull);
                    }
                }
                pull = 0;
                break;
        }
        return pull != 0;
    }
}
