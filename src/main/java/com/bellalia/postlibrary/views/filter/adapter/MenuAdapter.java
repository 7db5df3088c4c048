/*
 * Contract for a drop-down menu: how many tabs it has, each tab's title and bottom margin, and the
 * panel view built for each tab position.
 */
package com.bellalia.postlibrary.views.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

public interface MenuAdapter
{

	public int getMenuCount();

	public String getMenuTitle(int position);

	public int getBottomMargin(int position);

	public View getView(int position, FrameLayout parentContainer);
	
}
