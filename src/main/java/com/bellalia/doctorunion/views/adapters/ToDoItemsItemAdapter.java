package com.bellalia.doctorunion.views.adapters;

import android.content.Context;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.BacklogInfo;

import java.util.List;

/**
 * Rows of the to-do list; orderType (stayCount, recordCount, renewalDrugCount) names their kind.
 */
public class ToDoItemsItemAdapter extends QuickRecyclerAdapter<BacklogInfo> {
    private final String kind;

    public ToDoItemsItemAdapter(Context context, String orderType) {
        super(context, R.layout.union_item_todo);
        if ("stayCount".equals(orderType)) {
            kind = context.getString(R.string.union_accept_reception_list_str);
        } else if ("recordCount".equals(orderType)) {
            kind = context.getString(R.string.union_profile_infomation_accept_str);
        } else {
            kind = context.getString(R.string.union_renewal_drug_order_str);
        }
    }

    public void addData(List<BacklogInfo> list) {
        addList(list);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, BacklogInfo info, int position) {
        holder.setText(R.id.tv_kind, kind);
        holder.setText(R.id.tv_name, info.patientName);
        holder.setText(R.id.tv_content, info.content);
        holder.setText(R.id.tv_time, info.createTime);
    }
}
