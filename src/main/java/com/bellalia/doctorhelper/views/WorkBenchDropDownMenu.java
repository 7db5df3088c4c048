/*
 * Stacks a 50 dp tab row above a dimming container that holds one panel per tab. setMenuAdapter
 * builds the panels in tab order, so tab position i shows child i. A tap on a closed tab opens its
 * panel, and a tap on an open tab closes it. close() hides the container and resets the tab row.
 */
package com.bellalia.doctorhelper.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bellalia.postlibrary.views.filter.adapter.MenuAdapter;
import com.bellalia.postlibrary.views.filter.util.UIUtil;

/**
 * The workbench's doctor menu: a row of tabs (WorkBenchFixedTabIndicator) over the content; a tap
 * on a tab opens its panel (from the MenuAdapter) over a dimmed mask, a second tap, a tap on the
 * mask or close() folds it.
 */
public class WorkBenchDropDownMenu extends LinearLayout {
    private final WorkBenchFixedTabIndicator fixedTabIndicator;
    private final FrameLayout frameLayoutContainer;

    public WorkBenchDropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        fixedTabIndicator = new WorkBenchFixedTabIndicator(context);
        addView(fixedTabIndicator, LayoutParams.MATCH_PARENT, UIUtil.dp(context, 50));
        frameLayoutContainer = new FrameLayout(context);
        // 0x88 alpha is about 53% black, dimming the content behind the open panel. A tap on this
        // mask closes the menu.
        frameLayoutContainer.setBackgroundColor(0x88000000);
        frameLayoutContainer.setVisibility(GONE);
        frameLayoutContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Height 0 with weight 1 makes the container fill all the height left under the tab row.
        addView(frameLayoutContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        fixedTabIndicator.setOnItemClickListener(new WorkBenchFixedTabIndicator.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean isOpen) {
                // isOpen comes from the tab row, so a second tap on the open tab folds the menu.
                if (isOpen) {
                    close();
                } else {
                    open(position);
                }
            }
        });
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        fixedTabIndicator.setTitles(adapter);
        // Clearing first lets a second adapter replace the panels, keeping child index equal to
        // tab position.
        frameLayoutContainer.removeAllViews();
        for (int i = 0; i < adapter.getMenuCount(); i++) {
            View panel = adapter.getView(i, frameLayoutContainer);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = adapter.getBottomMargin(i);
            // Opaque and clickable, so taps on a panel are consumed and do not reach the mask's
            // close listener.
            panel.setBackgroundColor(0xffffffff);
            panel.setClickable(true);
            // Panels start hidden. open() shows only the one asked for.
            panel.setVisibility(GONE);
            frameLayoutContainer.addView(panel, lp);
        }
    }

    private void open(int position) {
        // An index with no panel leaves every panel hidden but still shows the mask.
        for (int i = 0; i < frameLayoutContainer.getChildCount(); i++) {
            frameLayoutContainer.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        frameLayoutContainer.setVisibility(VISIBLE);
    }

    public void close() {
        frameLayoutContainer.setVisibility(GONE);
        // Before setMenuAdapter the tab row has no tabs, so the reset is skipped.
        if (fixedTabIndicator.getChildCount() > 0) {
            fixedTabIndicator.resetCurrentPos();
        }
    }

    /**
     * Sets the text of the tab at that position, for example after a choice in its panel.
     */
    public void setPositionIndicatorText(int position, String text) {
        fixedTabIndicator.setPositionText(position, text);
    }
}
