/*
 * Base for RecyclerView adapters that keep their rows in one list, mData. addData, setData and
 * clear each end with notifyDataSetChanged, so every change redraws all rows. onBindViewHolder
 * lets the subclass fill the row through onBindViewHolderProxy. It then sets a click listener that
 * passes the bound position to the registered OnItemClickListener and reports the click to
 * ViewTrack.
 */
package com.bellalia.doctorhelper.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class XBaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Created at construction and never reassigned here, so getItemCount and the add methods need
     * no null check.
     */
    protected List<T> mData = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;

    // 条目点击埋点的连接点信息
    private static JoinPoint.StaticPart itemClickPart;

    static {
        // Built once when the class loads. It describes the onClick execution of the row listener
        // that takes a View named v, and all clicks share it.
        Factory factory = new Factory("XBaseRecyclerViewAdapter.java", XBaseRecyclerViewAdapter.class);
        itemClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.bellalia.doctorhelper.ui.adapter.XBaseRecyclerViewAdapter$1", "android.view.View", "v", "",
                        "void"), 63);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * A null element is ignored. Any accepted element triggers a full refresh.
     */
    public void addData(T t) {
        if (t == null) {
            return;
        }
        mData.add(t);
        notifyDataSetChanged();
    }

    /**
     * The collection must be non-null, because ArrayList.addAll throws NullPointerException on
     * null. An empty collection still triggers a refresh.
     */
    public void addData(Collection<T> collection) {
        mData.addAll(collection);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list. Edits made through it show only after a notify call.
     */
    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> viewData) {
        // Elements are copied before mData is cleared, so the caller's list, even the one getData
        // returned, keeps its items and is not shared with the adapter afterwards.
        List<T> items = viewData == null ? new ArrayList<T>() : new ArrayList<T>(viewData);
        mData.clear();
        mData.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside 0 to size minus 1.
     */
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 请使用@see{XBaseRecyclerViewAdapter#onBindViewHolderProxy(RecyclerView.ViewHolder, int)}
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // The subclass binds first, then setOnClickListener on itemView replaces any click
        // listener the proxy put on itemView itself.
        onBindViewHolderProxy(holder, position);
        // Captures the position at bind time. Every mutator here calls notifyDataSetChanged, which
        // rebinds the rows, so the captured positions are refreshed after each change.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(itemClickPart, this, this, v);
                try {
                    // With no listener set, a click does nothing, but the finally block still
                    // reports it to ViewTrack.
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(position);
                } finally {
                    ViewTrack.aspectOf().onClick(point);
                }
            }
        });
    }

    /**
     * Subclasses fill the row here instead of overriding onBindViewHolder, which keeps the click
     * wiring in place.
     */
    public abstract void onBindViewHolderProxy(VH holder, int position);

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
