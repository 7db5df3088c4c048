/*
 * Callback that reports a clicked item by its int index.
 */
package com.bellalia.postlibrary.base;

public interface OnItemClickListener {
    void onItemClick(int index);
}
