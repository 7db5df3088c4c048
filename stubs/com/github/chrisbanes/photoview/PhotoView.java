/*
 * Stand-in for chrisbanes PhotoView 2.x's PhotoView (not served by Maven): an ImageView that a
 * PhotoViewAttacher makes zoomable. Only the members the app calls.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
