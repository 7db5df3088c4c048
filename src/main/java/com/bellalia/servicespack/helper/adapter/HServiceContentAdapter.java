package com.bellalia.servicespack.helper.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.servicespack.model.bean.OrderDetailInfo;

import java.util.ArrayList;
import java.util.List;

/** The service items of a pack order, one row each: name and times. */
public class HServiceContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<OrderDetailInfo> list = new ArrayList<>();

    public HServiceContentAdapter(Context context) {
        this.context = context;
    }

    public List<OrderDetailInfo> getList() {
        return list;
    }

    /** Appends the items; the caller notifies. */
    public void addData(List<OrderDetailInfo> items) {
        list.addAll(items);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setPadding(0, 12, 0, 12);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderDetailInfo item = list.get(position);
        ((TextView) holder.itemView).setText(item.name + "  " + item.times + (item.unit == null ? "次" : item.unit));
    }
}
