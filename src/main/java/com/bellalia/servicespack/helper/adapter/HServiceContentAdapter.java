/*
 * Lists a pack order's service items in a RecyclerView, one plain TextView row each: addData
 * appends through the base adapter, and convert writes each item's text into the row that
 * onCreateViewHolder builds in code.
 */
package com.bellalia.servicespack.helper.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.servicespack.model.bean.OrderDetailInfo;

import java.util.List;

/** The service items of a pack order, one row each: name and times. */
public class HServiceContentAdapter extends QuickRecyclerAdapter<OrderDetailInfo> {

    public HServiceContentAdapter(Context context) {
        // Layout id 0, since rows are built in code rather than inflated.
        super(context, 0);
    }

    public void addData(List<OrderDetailInfo> items) {
        addList(items);
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setPadding(0, 12, 0, 12);
        return QuickRecyclerHolder.getRecyclerHolder(context, row);
    }

    /**
     * Name, two spaces, then the count and its unit, with 次 when the unit is null: name 洗牙, times
     * 2 and unit null give "洗牙  2次".
     */
    @Override
    public void convert(QuickRecyclerHolder holder, OrderDetailInfo item, int position) {
        ((TextView) holder.itemView).setText(item.name + "  " + item.times + (item.unit == null ? "次" : item.unit));
    }
}
