/*
 * Backs a ListView contact list of doctors, drawing each row with avatar, name and optional title,
 * plus a letter header above the first row of each group. Grouping comes from the SectionIndexer
 * pair: getView asks getSectionForPosition for a row's leading sortLetters character. It shows the
 * header only when getPositionForSection maps that character back to the same row. updateListView
 * replaces the list wholesale and, like the constructor, turns null into an empty list.
 */
package com.bellalia.doctorhelper.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.DoctorBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactsSortAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	private List<DoctorBean> mList;
	private List<DoctorBean> mSelectedList;
	LayoutInflater mInflater;
	ViewHolder viewHolder = null;

	public ContactsSortAdapter(Context mContext, List<DoctorBean> mList) {
		super();
		this.mContext = mContext;
		mSelectedList = new ArrayList<>();
		if (mList == null) {
			this.mList = new ArrayList<DoctorBean>();
		} else {
			this.mList = mList;
		}
	}

	public void updateListView(List<DoctorBean> mList) {
		if (mList == null) {
			this.mList = new ArrayList<DoctorBean>();
		} else {
			this.mList = mList;
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.mList.size();
	}

	public DoctorBean getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * When the ListView passes back a recycled view, the row's holder is recovered from the view
	 * tag. The shared viewHolder field only holds the holder of the row currently being drawn.
	 */
	public View getView(final int position, View view, ViewGroup arg2) {
		final DoctorBean mItem = mList.get(position);
		if (view == null) {
		    viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.helper_fragment_item_contact, null);
			viewHolder.tvName = (TextView) view.findViewById(R.id.txt_name);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.txt_title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.iv_avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
			viewHolder.lay_letter = (LinearLayout) view.findViewById(R.id.lay_letter);
			viewHolder.split_line = view.findViewById(R.id.split_line);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setText(mItem.sortLetters);
			viewHolder.lay_letter.setVisibility(View.VISIBLE);
			viewHolder.split_line.setVisibility(View.GONE);
		} else {
			viewHolder.lay_letter.setVisibility(View.GONE);
			viewHolder.split_line.setVisibility(View.VISIBLE);
		}

		DoctorBean item = mList.get(position);

		Glide.with(mContext)
				.load(item.headPicFileName)
				.placeholder(R.drawable.helper_head_icon_nothing)
				.error(R.drawable.helper_head_icon_men)
				.into(viewHolder.iv_avatar);
		viewHolder.tvName.setText(item.name);
		// An empty or null title hides its TextView instead of leaving a blank line. Both branches
		// are needed so a hidden or visible state left on a recycled view does not carry over to
		// the next row.
		if (!TextUtils.isEmpty(item.title)) {
			viewHolder.tvTitle.setText(item.title);
			viewHolder.tvTitle.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvTitle.setVisibility(View.GONE);
		}
		return view;

	}

	@Override
	public int getSectionForPosition(int position) {
		return mList.get(position).sortLetters.charAt(0);
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mList.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvLetter;
		CircleImageView iv_avatar;
		TextView tvTitle;
		LinearLayout lay_letter;
		View split_line;
	}

}
