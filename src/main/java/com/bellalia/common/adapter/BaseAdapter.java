package com.bellalia.common.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A ListView adapter over a list of T; subclasses write getView and read dataSet and mContext.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    protected List<T> dataSet;

    public BaseAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public BaseAdapter(Context context, List<T> dataSet) {
        mContext = context;
        this.dataSet = dataSet;
    }

    public Context getContext() {
        return mContext;
    }

    /** The live list the rows are built from. */
    public List<T> getDataSet() {
        return dataSet;
    }

    /** Shows the given list itself (null shows nothing). */
    public void setDataSet(List<T> dataSet) {
        this.dataSet = dataSet;
    }

    /** Appends the rows; the caller refreshes the list with notifyDataSetChanged. */
    public void addData(Collection<T> data) {
        if (data != null) {
            dataSet.addAll(data);
        }
    }

    public void removeAll() {
        dataSet.clear();
    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public T getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V getViewById(View view, int id) {
        return (V) view.findViewById(id);
    }
}
