/*
 * Stand-in for aspsine SwipeToLoadLayout's OnLoadMoreListener (not served by Maven).
 */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
