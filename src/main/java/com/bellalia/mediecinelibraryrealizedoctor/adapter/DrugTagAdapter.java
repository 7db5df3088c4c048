package com.bellalia.mediecinelibraryrealizedoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.util.List;

/**
 * The search history as tags; a tap hands the tag's entry to the listener.
 */
public class DrugTagAdapter extends BaseAdapter<MedicineInfo> {
    private DrugTagClickListener listener;

    public interface DrugTagClickListener {
        void onTagClick(MedicineInfo medicineInfo);
    }

    public DrugTagAdapter(Context context) {
        super(context);
    }

    public void setList(List<MedicineInfo> list) {
        setDataSet(list);
        notifyDataSetChanged();
    }

    public void setDrugTagClickListener(DrugTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tag = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.medicine_item_tag, parent, false));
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
