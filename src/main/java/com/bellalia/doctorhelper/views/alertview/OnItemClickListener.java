package com.bellalia.doctorhelper.views.alertview;

/**
 * A tap on one of an AlertView's buttons: its position among the items, or -1 for cancel.
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
