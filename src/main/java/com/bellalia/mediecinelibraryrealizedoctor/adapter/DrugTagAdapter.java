package com.bellalia.mediecinelibraryrealizedoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.util.List;

/**
 * The search history as tags; a tap hands the tag's entry to the listener.
 */
public class DrugTagAdapter extends BaseAdapter {
    private final Context context;
    private List<MedicineInfo> list;
    private DrugTagClickListener listener;

    public interface DrugTagClickListener {
        void onTagClick(MedicineInfo medicineInfo);
    }

    public DrugTagAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<MedicineInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setDrugTagClickListener(DrugTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MedicineInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tag = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.medicine_item_tag, parent, false));
        final MedicineInfo info = getItem(position);
        tag.setText(info.search);
        tag.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTagClick(info);
            }
        });
        return tag;
    }
}
