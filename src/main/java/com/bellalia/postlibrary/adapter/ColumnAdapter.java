/*
 * Adapts ColumnModel items for a grid of selectable column labels; each cell is the
 * post_column_item layout used directly as a TextView. getView sets the name and calls
 * updateBackground. That method gives flagged items the pressed background and white text and
 * records their id in mColumnId. Other items get the normal background and the secondary colour.
 */
package com.bellalia.postlibrary.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bellalia.postlibrary.R;
import com.bellalia.postlibrary.model.ColumnModel;

import java.util.List;

public class ColumnAdapter extends BaseAdapter<ColumnModel> {
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * Starts empty, or as the id given to the four-argument constructor, and each flagged item
	 * that getView draws overwrites it.
	 */
	private String mColumnId ="";
	private GridView mGridView;
	private int type;

	public ColumnAdapter(Context context,List<ColumnModel> obs) {
		super(context,obs);
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(this.mContext);
	}

	public ColumnAdapter(Context mContext, GridView mGridView) {
		super(mContext);
		this.mContext = mContext;
		this.mGridView = mGridView;
		mLayoutInflater = LayoutInflater.from(this.mContext);
	}
	public ColumnAdapter(Context mContext, GridView mGridView, String id, int type) {
		super(mContext);
		this.mContext = mContext;
		this.mGridView = mGridView;
		this.mColumnId = id;
		this.type = type;
		mLayoutInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public View getView(int position, View view, final ViewGroup viewGroup) {
		final TextView holder;
		// The inflated root is cast straight to TextView, so the layout's root must be a TextView
		// or a ClassCastException follows; recycled views are cast the same way.
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.post_column_item, viewGroup, false);
			holder = (TextView)view;
		} else {
			holder = (TextView)view;
		}

		holder.setText(dataSet.get(position).getName());
		updateBackground(position, holder);
		return view;
	}

	@SuppressLint("NewApi")
    public void updateBackground(int position, View view){
		int color;
		int resId;
		if(dataSet.get(position).isFlag()){
			resId = R.drawable.column_doctor_helper_press;
			color = R.color.white;
			// When several items are flagged, the one drawn last sets mColumnId.
			mColumnId = dataSet.get(position).getId();
		}else {
			resId = R.drawable.column_normal;
			color = R.color.secondary_color;
		}

		// View.setBackground needs API 16, which is why NewApi is suppressed on this method.
		view.setBackground(mContext.getResources().getDrawable(resId));
		((TextView)view).setTextColor(mContext.getResources().getColor(color));
	}

}
