/*
 * Shows a list of StatusModel entries as single text rows, with each row showing the entry's name
 * in one of two colours depending on whether it is selected. Rows are reused through a holder kept
 * in the view's tag.
 */
package com.bellalia.postlibrary.views.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.postlibrary.R;
import com.bellalia.postlibrary.model.StatusModel;

public class SimpleTxtAdapter extends BaseAdapter<StatusModel> {

    private final LayoutInflater inflater;

    public SimpleTxtAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterItemHolder filterHolder;
        // A row is inflated only when none is handed in for reuse; the holder keeps its TextView
        // so that reused rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_item_filter, parent, false);

            filterHolder = new SimpleTxtAdapter.FilterItemHolder();
            filterHolder.tv = (TextView) convertView.findViewById(R.id.tv_item_filter);

            convertView.setTag(filterHolder);
        } else {
            filterHolder = (SimpleTxtAdapter.FilterItemHolder) convertView.getTag();
        }

        filterHolder.tv.setText(dataSet.get(position).getName());
        // The colour is set in both branches because a reused row still carries the previous row's
        // colour.
        if(dataSet.get(position).isSelected()){
            filterHolder.tv.setTextColor(mContext.getResources().getColor(R.color.color_02B38A));
        }else {
            filterHolder.tv.setTextColor(mContext.getResources().getColor(R.color.color_222222));

        }
        return convertView;
    }

    /**
     * Holds the row's TextView, found once when the row is inflated and read back from the tag
     * afterwards.
     */
    public static class FilterItemHolder {
        TextView tv;
    }
}
