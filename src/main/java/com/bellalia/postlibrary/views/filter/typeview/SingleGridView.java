package com.bellalia.postlibrary.views.filter.typeview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bellalia.postlibrary.adapter.BaseAdapter;
import com.bellalia.postlibrary.views.filter.interfaces.OnFilterItemClickListener;

import java.util.List;

/**
 * A drop-down panel of items in a grid, four a row; a tap hands the item to the listener.
 */
public class SingleGridView<DATA> extends GridView implements AdapterView.OnItemClickListener {
    private BaseAdapter<DATA> mAdapter;
    private OnFilterItemClickListener<DATA> mOnItemClickListener;

    public SingleGridView(Context context) {
        super(context);
        setNumColumns(4);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(this);
    }

    public SingleGridView<DATA> adapter(BaseAdapter<DATA> adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
        return this;
    }

    public SingleGridView<DATA> onItemClick(OnFilterItemClickListener<DATA> listener) {
        mOnItemClickListener = listener;
        return this;
    }

    /** Shows the list with the item at checkedPosition checked (none when negative). */
    public void setList(List<DATA> list, int checkedPosition) {
        mAdapter.setDataSet(list);
        mAdapter.notifyDataSetChanged();
        if (checkedPosition >= 0) {
            setItemChecked(checkedPosition, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mAdapter.getItem(position));
        }
    }
}
