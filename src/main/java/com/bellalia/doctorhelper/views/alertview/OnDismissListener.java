package com.bellalia.doctorhelper.views.alertview;

/**
 * An AlertView went away.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
