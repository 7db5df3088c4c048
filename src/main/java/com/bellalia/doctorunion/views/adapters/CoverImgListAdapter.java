package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bellalia.doctorunion.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/** Square thumbnails of picture urls; a tap reports the picture's index. */
public class CoverImgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<String> list = new ArrayList<>();
    private OnItemSelectedListener listener;

    public CoverImgListAdapter(Context context) {
        this.context = context;
    }

    public List<String> getList() {
        return list;
    }

    /** Appends the urls; the caller notifies. */
    public void addData(List<String> urls) {
        list.addAll(urls);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        int size = CommonUtils.dip2px(context, 70);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setBackgroundColor(0xFFEEEEEE);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Glide.with(context).load(list.get(position)).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelected(holder.getAdapterPosition());
            }
        });
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
