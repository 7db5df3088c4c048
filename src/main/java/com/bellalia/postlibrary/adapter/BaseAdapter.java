package com.bellalia.postlibrary.adapter;

import android.content.Context;

import java.util.List;

/**
 * List adapter over a data set that subclasses bind in getView (the common one, under the name
 * the post module's adapters use).
 */
public abstract class BaseAdapter<T> extends com.bellalia.common.adapter.BaseAdapter<T> {

    public BaseAdapter(Context context) {
        super(context);
    }

    public BaseAdapter(Context context, List<T> dataSet) {
        super(context, dataSet);
    }
}
