/*
 * Stand-in for aspsine SwipeToLoadLayout's SwipeRefreshLayout (not served by Maven). Compile-only
 * smallest version with what common's PageRecyclerView calls; the full stand-in (stubs/ owner)
 * replaces this file.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreEnabled(boolean enabled) {
    }

    public void setLoadingMore(boolean loadingMore) {
    }
}
