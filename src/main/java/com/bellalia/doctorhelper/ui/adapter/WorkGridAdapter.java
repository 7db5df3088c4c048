/*
 * Binds WorkItem entries to grid cells using the recycling-by-tag pattern of a list adapter. Each
 * cell shows a title and an image loaded with Glide, drawn in grayscale when the item is not open.
 * An unread badge shows only for working types 4 and 9.
 */
package com.bellalia.doctorhelper.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.WorkItem;
import com.bellalia.postlibrary.adapter.BaseAdapter;

import java.util.List;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

public class WorkGridAdapter extends BaseAdapter<WorkItem> {
    /**
     * One holder field is shared by all calls. getView overwrites it each time, so it only refers
     * to the cell currently being built.
     */
    private ViewHolder holder;

    public WorkGridAdapter(Context mContext) {
        super(mContext);

    }

    public WorkGridAdapter(Context mContext, List<WorkItem> mList) {
        super(mContext, mList);

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A null view means there is no recycled cell, so one is inflated and its holder is stored
        // as the tag. Otherwise the holder is read back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.helper_work_item, viewGroup, false);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            holder.unread_count_txt = (TextView) view.findViewById(R.id.unread_count_txt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        WorkItem workItem = dataSet.get(i);
        // hasOpen 0 loads the image through GrayscaleTransformation. Any other value loads it in
        // color. Both paths show the same placeholder until loading finishes.
        if (workItem.getHasOpen() == 0){
            Glide.with(mContext).load(workItem.getImage())
                    .placeholder(R.drawable.work_icon_wait)
                    .transform(new GrayscaleTransformation())
                    .into(holder.iv_avatar);
        } else {
            Glide.with(mContext).load(workItem.getImage())
                    .placeholder(R.drawable.work_icon_wait)
                    .into(holder.iv_avatar);
        }

        // Hides the badge before the type check, so a cell recycled from a type 4 or 9 item starts
        // hidden.
        holder.unread_count_txt.setVisibility(View.GONE);
        if (workItem.getWorkingType() == 4 || workItem.getWorkingType() == 9) {
            // For example, type 9 with tip "5" shows a visible "5". A tip of "0" or empty hides
            // the badge, and every other type stays hidden.
            holder.unread_count_txt.setVisibility(TextUtils.isEmpty(workItem.getTip()) || "0".equals(workItem.getTip()) ? View.GONE : View.VISIBLE);
            holder.unread_count_txt.setText(workItem.getTip());
        } else {
            holder.unread_count_txt.setVisibility(View.GONE);
        }
        holder.txt_name.setText(workItem.getTitle());

        return view;
    }

    class ViewHolder {
        private ImageView iv_avatar;
        private TextView txt_name;
        private TextView unread_count_txt;
    }
}
