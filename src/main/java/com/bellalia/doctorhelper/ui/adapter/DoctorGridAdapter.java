/*
 * Fills one grid cell per doctor with a round avatar and a name, reading items from the base
 * adapter's dataSet and context. A recycled cell's holder is recovered from its tag, so the
 * inflate and view lookups run only for new cells. The avatar shows a blank head while loading and
 * a default male head if the load fails.
 */
package com.bellalia.doctorhelper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.DoctorBean;
import com.bellalia.postlibrary.adapter.BaseAdapter;

import java.util.List;

public class DoctorGridAdapter extends BaseAdapter<DoctorBean> {
    /**
     * Holds only the holder of the cell most recently drawn; each getView reassigns it before use.
     */
    private ViewHolder holder;

    public DoctorGridAdapter(Context context) {
        super(context);
    }

    public DoctorGridAdapter(Context context, List<DoctorBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_doctor_list, null);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DoctorBean item = dataSet.get(position);

        Glide.with(mContext)
                .load(item.getHeadPicFileName())
                .placeholder(R.drawable.helper_head_icon_nothing)
                .error(R.drawable.helper_head_icon_men)
                .into(holder.iv_avatar);
        holder.txt_name.setText(item.getName());
        return convertView;
    }

    class ViewHolder {
        TextView txt_name;
        CircleImageView iv_avatar;
    }
}
