/*
 * Shows a list of items in a RecyclerView, every row inflated from the one layout id given to the
 * constructor. The adapter owns its list: setList clears it and calls addList, which appends and
 * notifies. Each bind passes holder, item and position to the subclass's convert. When a click
 * listener is set, a tap reports the attached RecyclerView and the row's current position.
 */
package com.bellalia.common.adapter.quickutil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of T whose rows all inflate one layout; subclasses fill a
 * row in convert. setList and addList refresh the list themselves.
 */
public abstract class QuickRecyclerAdapter<T> extends RecyclerView.Adapter<QuickRecyclerHolder> {
    protected final Context context;
    protected final LayoutInflater inflater;
    private final int layoutId;
    private final List<T> list = new ArrayList<>();
    /**
     * Null until onAttachedToRecyclerView runs; the click callback passes it as the parent.
     */
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public QuickRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    public abstract void convert(QuickRecyclerHolder holder, T item, int position);

    /** The live list of rows. */
    public List<T> getList() {
        return list;
    }

    public void setList(List<T> data) {
        list.clear();
        addList(data);
    }

    public void addList(List<T> data) {
        if (data != null) {
            list.addAll(data);
        }
        // Notifies even when data is null, so setList(null) shows the cleared, empty list.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public QuickRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent only supplies layout params, and RecyclerView adds
        // the row itself.
        return QuickRecyclerHolder.getRecyclerHolder(context, inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QuickRecyclerHolder holder, int position) {
        // Set before convert, so a row that sets its own click listener keeps it.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // Reads the position at tap time, since rows move after inserts and removals
                // without being rebound. NO_POSITION, as for a row being removed, skips the
                // callback.
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(recyclerView, v, pos);
                }
            });
        }
        convert(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
