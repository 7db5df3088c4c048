/*
 * Chainable setters on a row's children. Each looks the view up through the inherited id cache and
 * returns this holder, so setText(...).setVisibility(...) reads as one statement.
 */
package com.bellalia.common.adapter.quickutil;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.adapter.ViewHolder;

/**
 * The row holder of QuickRecyclerAdapter, with setters for the usual child view properties.
 */
public class QuickRecyclerHolder extends ViewHolder {
    protected final Context context;

    public QuickRecyclerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public static QuickRecyclerHolder getRecyclerHolder(Context context, View itemView) {
        return new QuickRecyclerHolder(context, itemView);
    }

    public QuickRecyclerHolder setText(int viewId, CharSequence text) {
        // The cast is unchecked: an id whose view is not a TextView throws ClassCastException, and
        // an id not in the row throws NullPointerException.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public QuickRecyclerHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public QuickRecyclerHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }
}
