/*
 * Builds the drop-down filter menu: tab titles come from the given array, and each tab's panel is
 * a new view built on request. Tab 0 gets a time filter panel and tab 1 a status filter panel, and
 * both are handed the listener given at construction.
 */
package com.bellalia.postlibrary.views.filter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bellalia.postlibrary.views.filter.typeview.FilterStatusView;
import com.bellalia.postlibrary.views.filter.typeview.FilterTimeView;
import com.bellalia.postlibrary.views.filter.util.UIUtil;

public class DropMenuAdapter implements MenuAdapter
{
	private final Context				mContext;
	private String[]					titles;
	private com.bellalia.postlibrary.views.filter.interfaces.OnFilterDoneListener	onFilterDoneListener;
	public DropMenuAdapter(Context context, String[] titles, com.bellalia.postlibrary.views.filter.interfaces.OnFilterDoneListener onFilterDoneListener) {
		mContext=context;
		this.titles=titles;
		this.onFilterDoneListener = onFilterDoneListener;
	}

	@Override
	public int getMenuCount() {
		return titles.length;
	}

	@Override
	public String getMenuTitle(int position) {
		return titles[position];
	}

	/**
	 * Tab 1 gets no bottom margin, and every other tab gets 140 passed through UIUtil.dp with the
	 * stored context.
	 */
	@Override
	public int getBottomMargin(int position) {
		if (position == 1) {
			return 0;
		}
		return UIUtil.dp(mContext, 140);
	}

	/**
	 * The child already at this index is fetched first, but tabs 0 and 1 replace it with a freshly
	 * built panel on every call. Any other position returns that existing child, which can be null
	 * if the container has no child there.
	 */
	@Override
	public View getView(int position, FrameLayout parentContainer) {
		View mView = parentContainer.getChildAt(position);
		switch (position) {
			case 0://时间
				mView = createTimeFilter();
				break;
			case 1://状态
				mView = createStatusFilter();
				break;
		}
		return mView;
	}

	private View createStatusFilter() {
		FilterStatusView mView = new FilterStatusView(mContext);
		mView.setOnFilterDoneListener(onFilterDoneListener);
		return mView;
	}

	private View createTimeFilter() {
		FilterTimeView mView = new FilterTimeView(mContext);
		mView.setOnFilterDoneListener(onFilterDoneListener);
		return mView;
	}

	/**
	 * Reports a finished filter to the shared listener with position 0 and two empty strings, and
	 * does nothing when no listener was given.
	 */
	private void onFilterDone() {
		if (onFilterDoneListener != null) {
			onFilterDoneListener.onFilterDone(0, "", "");
		}
	}
}
