package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.doctorunion.common.CommonUtils;

import java.util.List;

/** Square thumbnails of picture urls; a tap reports the picture's index. */
public class CoverImgListAdapter extends QuickRecyclerAdapter<String> {

    public CoverImgListAdapter(Context context) {
        super(context, 0);
    }

    public void addData(List<String> urls) {
        addList(urls);
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        setOnItemClickListener((parent, view, position) -> listener.onItemSelected(position));
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        int size = CommonUtils.dip2px(context, 70);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setBackgroundColor(0xFFEEEEEE);
        return QuickRecyclerHolder.getRecyclerHolder(context, view);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, String url, int position) {
        Glide.with(context).load(url).into((ImageView) holder.itemView);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
