/*
 * Generic callback that reports which item of type DATA was clicked.
 */
package com.bellalia.postlibrary.views.filter.interfaces;

public interface OnFilterItemClickListener<DATA>
{

	void onItemClick(DATA item);

}
