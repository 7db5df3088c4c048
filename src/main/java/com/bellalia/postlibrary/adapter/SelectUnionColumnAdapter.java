/*
 * Shows columns as text cells and tracks the selected ones in a map keyed by column id. The
 * constructor seeds the map from previously chosen columns. chooseItem toggles one entry and
 * triggers a redraw, and getView styles each cell through updateBackground by checking the map.
 * getSelectItem returns the current selection as a new list.
 */
package com.bellalia.postlibrary.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.bellalia.postlibrary.R;
import com.bellalia.postlibrary.model.ColumnSimpleInfo;

import java.util.ArrayList;

/**
 * 选择医圈栏目Adapter
 */
public class SelectUnionColumnAdapter extends BaseAdapter<ColumnSimpleInfo> {
	private Context mContext;
	private GridView mGridView;
	private LayoutInflater mLayoutInflater;

	/**
	 * Keyed by columnId, so entries sharing an id count as one selection, and the later one seeded
	 * is the one kept.
	 */
	private ArrayMap<String, ColumnSimpleInfo> mSelectMap = new ArrayMap<String, ColumnSimpleInfo>();

	public SelectUnionColumnAdapter(Context context, GridView gridView, ArrayList<ColumnSimpleInfo> selectDatas) {
		super(context);
		mContext = context;
		mGridView = gridView;
		mLayoutInflater = LayoutInflater.from(mContext);

		if (null != selectDatas && selectDatas.size() > 0) {
			ColumnSimpleInfo columnSimpleInfo;
			int size = selectDatas.size();
			for (int index = 0; index < size; index++) {
				columnSimpleInfo = selectDatas.get(index);
				mSelectMap.put(columnSimpleInfo.columnId, columnSimpleInfo);
			}
		}

	}

	@Override
	public ColumnSimpleInfo getItem(int position) {
		return dataSet.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView tv = null;
		if (null == convertView) {
			// The layout root itself is used as the TextView, and recycled views are cast the same
			// way.
			tv = (TextView) mLayoutInflater.inflate(R.layout.post_column_item, parent, false);

		} else {
			tv = (TextView) convertView;
		}
		ColumnSimpleInfo columnSimpleInfo = dataSet.get(position);
		tv.setText(columnSimpleInfo.columnName);
		updateBackground(columnSimpleInfo.columnId, tv);

		return tv;
	}

	@SuppressLint("NewApi")
	public void updateBackground(String key, View view) {
		// Unselected cells get the normal drawable and secondary text color; selected cells get
		// the pressed drawable and white text.
		int id = R.drawable.column_normal;
		int color = R.color.secondary_color;
		if (this.mSelectMap.containsKey(key)) {
			id = R.drawable.column_doctor_helper_press;
			color = R.color.white;
		}
		view.setBackground(mContext.getResources().getDrawable(id));
		((TextView) view).setTextColor(mContext.getResources().getColor(color));
	}

	/**
	 * Calling this twice for the same position removes the column again, because the lookup is by
	 * column id.
	 */
	public void chooseItem(int postion) {
		ColumnSimpleInfo columnSimpleInfo = dataSet.get(postion);
		if (this.mSelectMap.containsKey(columnSimpleInfo.columnId)) {
			this.mSelectMap.remove(columnSimpleInfo.columnId);
		} else {
			this.mSelectMap.put(columnSimpleInfo.columnId, columnSimpleInfo);
		}
		notifyDataSetChanged();
	}

	public ArrayList<ColumnSimpleInfo> getSelectItem() {
		// An empty selection yields null rather than an empty list, so callers must check for
		// null.
		if (mSelectMap.size() == 0) {
			return null;
		} else {
			return new ArrayList<ColumnSimpleInfo>(mSelectMap.values());
		}

	}

}
