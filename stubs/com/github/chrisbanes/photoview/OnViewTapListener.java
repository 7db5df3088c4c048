/*
 * Stand-in for chrisbanes PhotoView 2.x's OnViewTapListener (not served by Maven).
 */
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    /** A single tap on the view, at x, y in the view's coordinates. */
    void onViewTap(View view, float x, float y);
}
