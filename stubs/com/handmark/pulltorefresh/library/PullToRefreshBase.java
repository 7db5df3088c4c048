/*
 * Stand-in for handmark Android-PullToRefresh's PullToRefreshBase (not served by Maven): a
 * vertical layout around a scrolling view. Pulling down at its top (or up at its end, as the
 * mode allows) past a threshold fires the listener and shows a spinner until
 * onRefreshComplete(). Only the members the app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class PullToRefreshBase<T extends View> extends PullLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;

    protected PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context);
        addView(header);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer);
    }

    protected abstract T createRefreshableView(Context context);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** Ends a refresh: the spinners go away and a new pull can start. */
    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    protected View target() {
        return refreshableView;
    }

    @Override
    protected boolean canPull(int direction) {
        return !refreshing && mode != (direction > 0 ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
    }

    @Override
    protected void onPulled(int direction) {
        refreshing = true;
        (direction > 0 ? header : footer).setVisibility(VISIBLE);
        if (listener != null) {
            if (direction > 0) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }
}
