package com.bellalia.medicine.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The medicine module's name for the common ClearEditText.
 */
public class ClearEditText extends com.bellalia.common.widget.ClearEditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
