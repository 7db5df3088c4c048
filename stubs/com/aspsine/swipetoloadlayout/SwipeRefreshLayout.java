/*
 * Stand-in for aspsine SwipeToLoadLayout (not served by Maven; the app's copy of it is named
 * SwipeRefreshLayout). Its scrolling target is the child with id swipe_target (else its first
 * child), between a refresh spinner above and a load-more spinner below. Swiping down at the
 * target's top, or setRefreshing(true), refreshes; swiping up at its end, or setLoadingMore(true),
 * loads more (while load-more is enabled). As in the real one, the listener is called after the
 * call that started it returns, and only from the idle state. Only the members the app calls.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends LinearLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING_MORE = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ProgressBar header;
    private final ProgressBar footer;
    private final int touchSlop;
    private final float threshold;
    private View target;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private int status = IDLE;
    private float downY;
    /** 1 while swiping down, -1 while swiping up, 0 otherwise. */
    private int swipe;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount() && target == null; i++) {
            View child = getChildAt(i);
            try {
                if (child.getId() != NO_ID && "swipe_target".equals(getResources().getResourceEntryName(child.getId()))) {
                    target = child;
                }
            } catch (Resources.NotFoundException ignored) {
                // an id made in code: not the target
            }
        }
        if (target == null && getChildCount() > 0) {
            target = getChildAt(0);
        }
        if (target != null) {
            target.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            addView(header, indexOfChild(target));
            addView(footer, indexOfChild(target) + 1);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** true: starts a refresh (calls onRefresh) when idle; false: ends a running refresh. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            start(REFRESHING);
        } else if (status == REFRESHING) {
            stop();
        }
    }

    /** true: starts loading more (calls onLoadMore) when idle and enabled; false: ends it. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (loadMoreEnabled) {
                start(LOADING_MORE);
            }
        } else if (status == LOADING_MORE) {
            stop();
        }
    }

    private void start(final int what) {
        if (status != IDLE) {
            return;
        }
        status = what;
        (what == REFRESHING ? header : footer).setVisibility(VISIBLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (status != what) {
                    return;
                }
                if (what == REFRESHING && refreshListener != null) {
                    refreshListener.onRefresh();
                } else if (what == LOADING_MORE && loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    private void stop() {
        status = IDLE;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** Follows a drag; true while it is a swipe this layout handles. */
    private boolean track(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                swipe = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (swipe == 0 && status == IDLE && target != null) {
                    if (dy > touchSlop && !target.canScrollVertically(-1)) {
                        swipe = 1;
                    } else if (dy < -touchSlop && loadMoreEnabled && !target.canScrollVertically(1)) {
                        swipe = -1;
                    }
                }
                if (swipe != 0) {
                    target.setTranslationY(dy / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swipe != 0) {
                    target.setTranslationY(0);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy * swipe >= threshold) {
                        start(swipe > 0 ? REFRESHING : LOADING_MORE);
                    }
                }
                swipe = 0;
                break;
        }
        return swipe != 0;
    }
}
