/*
 * Supplies the drop-down filter menu with its titles and, for each tab, a single-choice grid of
 * doctors built with DoctorGridAdapter. Picking a doctor records the name and user id in the
 * FilterUrl singleton and in preferences keyed by the logged-in user's id, then signals the
 * listener. The listener's arguments carry no part of the selection. setDataList refreshes the
 * grid created by the latest getView call, so getView must run before it.
 */
package com.bellalia.doctorhelper.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.doctorhelper.model.DoctorBean;
import com.bellalia.doctorhelper.model.FilterUrl;
import com.bellalia.net.util.SharedPreferUtil;
import com.bellalia.postlibrary.views.filter.adapter.MenuAdapter;
import com.bellalia.postlibrary.views.filter.interfaces.OnFilterDoneListener;
import com.bellalia.postlibrary.views.filter.interfaces.OnFilterItemClickListener;
import com.bellalia.postlibrary.views.filter.typeview.SingleGridView;
import com.bellalia.postlibrary.views.filter.util.UIUtil;

import java.util.List;

public class DropMenuAdapter implements MenuAdapter {


    private final Context mContext;
    private String[] titles;
    private OnFilterDoneListener onFilterDoneListener;
    private SingleGridView<DoctorBean> singleGridView;
    private List<DoctorBean> mDataList;

    public DropMenuAdapter(Context context,String[] titles, List<DoctorBean> mDataList, OnFilterDoneListener onFilterDoneListener) {
        this.mContext = context;
        this.titles = titles;
        this.onFilterDoneListener = onFilterDoneListener;
        this.mDataList = mDataList;
    }

    @Override
    public int getMenuCount() {
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        // Tab 1 gets no bottom margin; every other tab keeps 140dp free below its panel.
        if (position == 1){
            return 0;
        }else {
            return UIUtil.dp(mContext,140);
        }
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // Position and container are ignored: each call builds a new grid and overwrites
        // singleGridView, so earlier grids no longer receive setDataList updates.
        return createSingleGridView();
    }

    private View createSingleGridView() {
        singleGridView = new SingleGridView<DoctorBean>(mContext)
                .adapter(new DoctorGridAdapter(mContext))
                .onItemClick(new OnFilterItemClickListener<DoctorBean>() {
                    @Override
                    public void onItemClick(DoctorBean item) {
                        FilterUrl.instance().positionTitle =  item.getName();
                        FilterUrl.instance().positionUserId =  item.getUserId();
                        // Appending the current user id to the key keeps each account's chosen
                        // doctor separate on a shared device.
                        SharedPreferUtil.write(mContext, "bench_user_name" + JumpHelper.method.getUserId(), item.getName());
                        SharedPreferUtil.write(mContext, "bench_user_id" + JumpHelper.method.getUserId(), item.getUserId());
                        onFilterDone();
                    }
                });
        singleGridView.setList(mDataList, -1);
        return singleGridView;
    }

    private void onFilterDone() {
        if (onFilterDoneListener != null) {
            // The arguments are fixed, so the listener learns only that a choice was made.
            onFilterDoneListener.onFilterDone(0, "", "");
        }
    }


    public void setDataList(List<DoctorBean> dataList) {
        mDataList = dataList;
        singleGridView.setList(mDataList, -1);
    }

}
