/*
 * Stacks a fixed-height tab strip above a dimmed container that fills the rest of the height.
 * setMenuAdapter builds one tab and one hidden panel for each menu index, so tab i and container
 * child i always share an index. A tap on a tab calls open, which shows that panel alone and
 * reveals the container, or calls close if that panel is the one already open. mCurrent records
 * which panel is open. setMenuAdapter must run before any tab can be tapped or relabelled.
 */
package com.bellalia.postlibrary.views.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.postlibrary.views.filter.adapter.MenuAdapter;
import com.bellalia.postlibrary.views.filter.util.UIUtil;

/**
 * A row of filter tabs over the content; a tap on a tab opens its panel (from the MenuAdapter) over
 * a dimmed mask, a second tap or a tap on the mask closes it.
 */
public class DropDownMenu extends LinearLayout {
    private final LinearLayout mTabs;
    private final FrameLayout mContainer;
    /**
     * Index of the open panel, or -1 when none is open; -1 never equals a tab position, so the
     * first tap on any tab opens its panel.
     */
    private int mCurrent = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabs = new LinearLayout(context);
        mTabs.setBackgroundColor(Color.WHITE);
        addView(mTabs, LayoutParams.MATCH_PARENT, UIUtil.dp(context, 44));
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(0x88000000);
        mContainer.setVisibility(GONE);
        // Taps on the dimmed area outside a panel reach the container and close the menu.
        // setMenuAdapter makes each panel clickable, so taps inside a panel stop there and don't
        // close it.
        mContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Height 0 with weight 1 gives the container all the height left under the tabs.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        // Clearing both rows first keeps tab and panel indices aligned when a new adapter replaces
        // an earlier one.
        mTabs.removeAllViews();
        mContainer.removeAllViews();
        for (int i = 0; i < adapter.getMenuCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getMenuTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, with panel 1 open, a tap on tab 1 closes it, while a tap on tab
                    // 2 switches straight to panel 2.
                    if (mCurrent == position) {
                        close();
                    } else {
                        open(position);
                    }
                }
            });
            mTabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            View panel = adapter.getView(i, mContainer);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = adapter.getBottomMargin(i);
            panel.setVisibility(GONE);
            panel.setClickable(true);
            mContainer.addView(panel, lp);
        }
    }

    private void open(int position) {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            mContainer.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        mContainer.setVisibility(VISIBLE);
        mCurrent = position;
    }

    public void close() {
        mContainer.setVisibility(GONE);
        mCurrent = -1;
    }

    /**
     * position indexes the tab strip as setMenuAdapter built it, and every tab there is a
     * TextView. A position outside 0 to count-1 makes getChildAt return null, and the call throws.
     */
    public void setPositionIndicatorText(int position, String text) {
        ((TextView) mTabs.getChildAt(position)).setText(text);
    }
}
