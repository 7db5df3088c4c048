/*
 * Builds every row once, in the constructor, from the current date. Each row's year and month go
 * into mYearMonth at the row's own index, so a click reads its filter value straight from the
 * clicked position. The chosen value is written to the shared FilterUrl singleton, not passed to
 * the listener, which gets only 0 and empty strings; whoever handles onFilterDone reads FilterUrl.
 */
package com.bellalia.postlibrary.views.filter.typeview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bellalia.postlibrary.R;
import com.bellalia.postlibrary.model.FilterUrl;
import com.bellalia.postlibrary.model.StatusModel;
import com.bellalia.postlibrary.views.filter.adapter.SimpleTxtAdapter;
import com.bellalia.postlibrary.views.filter.interfaces.OnFilterDoneListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month filter panel: "all" and the last twelve months, newest first. A click selects one row,
 * stores its year and month in FilterUrl (0 and 0 for all), and notifies the listener.
 */
public class FilterTimeView extends LinearLayout {
    private static final int MONTHS = 12;
    private final SimpleTxtAdapter mAdapter;
    /**
     * Row 0 keeps the array default {0, 0}; that is the year and month the "all" row stores.
     */
    private final int[][] mYearMonth = new int[MONTHS + 1][2];
    private OnFilterDoneListener mOnFilterDoneListener;

    public FilterTimeView(Context context) {
        super(context);
        inflate(context, R.layout.filter_status_view, this);
        ListView listView = findViewById(R.id.lv_status);
        mAdapter = new SimpleTxtAdapter(context);
        listView.setAdapter(mAdapter);
        List<StatusModel> rows = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i <= MONTHS; i++) {
            StatusModel row = new StatusModel();
            if (i == 0) {
                row.setName("全部时间");
                row.setSelected(true);
            } else {
                // The date is read before stepping back, so row 1 is the current month; MONTH is
                // zero-based, hence the +1. If the view is built in a March, row 3 is that January
                // and row 4 the previous December, since Calendar rolls the year back; row 12 is
                // the previous April.
                mYearMonth[i][0] = c.get(Calendar.YEAR);
                mYearMonth[i][1] = c.get(Calendar.MONTH) + 1;
                row.setName(mYearMonth[i][0] + "年" + mYearMonth[i][1] + "月");
                c.add(Calendar.MONTH, -1);
            }
            rows.add(row);
        }
        mAdapter.addData(rows);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks only the clicked row as selected, so exactly one row shows as selected;
                // notifyDataSetChanged then redraws the list.
                for (int i = 0; i < mAdapter.getDataSet().size(); i++) {
                    mAdapter.getDataSet().get(i).setSelected(i == position);
                }
                FilterUrl.instance().selectYear = mYearMonth[position][0];
                FilterUrl.instance().selectMonth = mYearMonth[position][1];
                mAdapter.notifyDataSetChanged();
                if (mOnFilterDoneListener != null) {
                    mOnFilterDoneListener.onFilterDone(0, "", "");
                }
            }
        });
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the view.
     */
    public FilterTimeView setOnFilterDoneListener(OnFilterDoneListener onFilterDoneListener) {
        mOnFilterDoneListener = onFilterDoneListener;
        return this;
    }
}
