/*
 * Callback fired when a filter panel finishes, with a position, title and value.
 */
package com.bellalia.postlibrary.views.filter.interfaces;

public interface OnFilterDoneListener
{

	void onFilterDone(int position, String positionTitle, String urlValue);
	
}
