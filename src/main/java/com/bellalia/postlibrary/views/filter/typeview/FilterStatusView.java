/*
 * Shows four status options in a list and turns a tap into a shared status filter. A tap marks
 * only that row as selected, writes the matching status code into
 * FilterUrl.instance().selectStatus, refreshes the list, and then notifies the done listener. The
 * listener always receives 0 and two empty strings, so the chosen status can be read only from
 * FilterUrl. The list opens with row 0 selected.
 */
package com.bellalia.postlibrary.views.filter.typeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.bellalia.postlibrary.R;
import com.bellalia.postlibrary.model.FilterUrl;
import com.bellalia.postlibrary.model.StatusModel;
import com.bellalia.postlibrary.views.filter.adapter.SimpleTxtAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterStatusView extends LinearLayout {

    private Context mContext;
    private ListView mListView;
    private SimpleTxtAdapter mAdapter;
    private com.bellalia.postlibrary.views.filter.interfaces.OnFilterDoneListener mOnFilterDoneListener;

    //等待确认 4
    //已经确认 2
    //已经删除 1

    private final int WAIT_CONFIRM = 4;
    /**
     * These constants and the one above are the codes written to FilterUrl: row 1 gives 4, row 2
     * gives 2, row 3 gives 1, and row 0 gives 0.
     */
    private final int ALERADY_CONFIRM = 2;
    private final int ALERADY_DELETE = 1;


    public FilterStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Passes null attributes so that views built in code go through the same init as views
     * inflated from layout.
     */
    public FilterStatusView(Context context) {
        this(context, null);
    }

    /**
     * The context is stored before initView because the adapter is built from it. inflate attaches
     * the layout to this view, so lv_status can then be found.
     */
    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.filter_status_view, this);
        initView();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_status);

        // The click handler is attached before mAdapter is assigned, but it reads mAdapter only
        // when a row is tapped, and by then initView has set it.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is selected first and every other row is then cleared, so exactly
                // one row stays selected.
                mAdapter.getItem(position).setSelected(true);
                for (int i = 0; i < mAdapter.getDataSet().size(); i++) {
                    if (i != position) {
                        mAdapter.getItem(i).setSelected(false);
                    }
                }

                // For example, tapping the third row (position 2) sets selectStatus to 2. Position
                // 0, or any other position not matched here, resets it to 0.
                if(position==1){
                    FilterUrl.instance().selectStatus=WAIT_CONFIRM;
                }else if(position==2){
                    FilterUrl.instance().selectStatus=ALERADY_CONFIRM;
                }else if(position==3){
                    FilterUrl.instance().selectStatus= ALERADY_DELETE;
                }else {
                    FilterUrl.instance().selectStatus= 0;
                }
                // Redraws the rows so that the adapter recolours them by their new selected flags.
                mAdapter.notifyDataSetChanged();
                onFilterDone();
            }
        });

        mAdapter = new SimpleTxtAdapter(mContext);
        mListView.setAdapter(mAdapter);
        // Builds the four rows in position order to match the index checks in the click handler.
        List<StatusModel> ll = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            StatusModel statusModel = new StatusModel();
            if (i == 0) {
                statusModel.setName("全部");
                statusModel.setSelected(true);
            } else if (i == 1) {
                statusModel.setName("待确认");
                statusModel.setSelected(false);
            } else if (i == 2) {
                statusModel.setName("已确认");
                statusModel.setSelected(false);
            } else if (i == 3) {
                statusModel.setName("已删除");
                statusModel.setSelected(false);
            }
            ll.add(statusModel);
        }
        mAdapter.addData(ll);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Returns this so that setup calls can be chained.
     */
    public FilterStatusView setOnFilterDoneListener(com.bellalia.postlibrary.views.filter.interfaces.OnFilterDoneListener onFilterDoneListener) {
        mOnFilterDoneListener = onFilterDoneListener;
        return this;
    }

    /**
     * Does nothing when no listener is set.
     */
    private void onFilterDone() {
        if (mOnFilterDoneListener != null) {
            mOnFilterDoneListener.onFilterDone(0, "", "");
        }
    }

}
