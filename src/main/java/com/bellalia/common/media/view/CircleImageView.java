package com.bellalia.common.media.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The media module's name for the round avatar view; it is the widget one.
 */
public class CircleImageView extends com.bellalia.common.widget.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
