package com.bellalia.postlibrary.views;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bellalia.postlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The picture and words a list shows in its place while it has no rows.
 */
public class NoDataView extends TextView {

    public NoDataView(Activity activity, Drawable icon, String text) {
        super(activity);
        setGravity(Gravity.CENTER);
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        setText(text);
    }

    /** Puts the view beside the list, in its place, as the list's empty view. */
    public static void setViewData(Activity activity, AbsListView listView, Drawable icon, String text) {
        NoDataView view = new NoDataView(activity, icon, text);
        ViewGroup parent = (ViewGroup) listView.getParent();
        parent.addView(view, parent.indexOfChild(listView) + 1, listView.getLayoutParams());
        listView.setEmptyView(view);
    }

    public static void setViewData(Activity activity, PullToRefreshListView listView) {
        listView.setEmptyView(new NoDataView(activity, activity.getResources().getDrawable(R.drawable.icon_nodata), "暂无数据"));
    }
}
