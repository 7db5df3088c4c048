/*
 * Stand-in for aspsine SwipeToLoadLayout's OnRefreshListener (not served by Maven).
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
