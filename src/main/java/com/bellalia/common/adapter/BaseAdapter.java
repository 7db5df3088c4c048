package com.bellalia.common.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list of T; subclasses write getView and read dataSet and mContext.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected final Context mContext;
    protected final List<T> dataSet = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    /** The live list the rows are built from. */
    public List<T> getDataSet() {
        return dataSet;
    }

    /** Appends the rows; the caller refreshes the list with notifyDataSetChanged. */
    public void addData(List<T> data) {
        if (data != null) {
            dataSet.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public T getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
