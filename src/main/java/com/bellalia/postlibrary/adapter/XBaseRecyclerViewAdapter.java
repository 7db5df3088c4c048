/*
 * Base RecyclerView adapter that keeps items in its own list and leaves binding to subclasses
 * through onBindViewHolderProxy. Its add, replace and clear operations each refresh the whole
 * list. onBindViewHolder calls the proxy first, then attaches a click listener that reports the
 * bound position to the optional item click listener.
 */
package com.bellalia.postlibrary.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.postlibrary.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class XBaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected OnItemClickListener mOnItemClickListener;
    protected List<T> mData = new ArrayList<>();

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public void addData(T obj) {
        // Null items are skipped without a refresh.
        if (obj == null) {
            return;
        }
        mData.add(obj);
        notifyDataSetChanged();
    }

    public void addData(Collection<T> objList) {
        mData.addAll(objList);
        notifyDataSetChanged();
    }


    public List<T>    getData(){
        // Returns the live backing list, so changes made through it bypass notifyDataSetChanged.
        return mData;
    }

    public void        setData(List<T> objList) {
        mData.clear();
        // Items are copied into the adapter's own list, with null treated as an empty list.
        mData.addAll(objList == null ? new ArrayList<T>() : objList);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        onBindViewHolderProxy(holder, position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Reports the position captured when the holder was last bound.
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public abstract void onBindViewHolderProxy(VH holder, int position);
}
