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
import android.view.View;

import com.handmark.pulltorefresh.library.PullLayout;

public class SwipeRefreshLayout extends PullLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING_MORE = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View target;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private int status = IDLE;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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
    protected View target() {
        return target;
    }

    @Override
    protected boolean canPull(int direction) {
        return status == IDLE && (direction > 0 || loadMoreEnabled);
    }

    @Override
    protected void onPulled(int direction) {
        start(direction > 0 ? REFRESHING : LOADING_MORE);
    }
}
