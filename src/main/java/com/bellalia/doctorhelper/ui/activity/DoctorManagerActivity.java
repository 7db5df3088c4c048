/*
 * Lists the patient records handled by the doctor whose id arrives in the "doctorId" extra.
 * Loading runs through the refresh listener: requestList sends a GET with that id and type "2".
 * The reply replaces the adapter's data, stops both loading indicators, and turns off load-more.
 * Tapping an item opens that record's patient profile.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.os.Bundle;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.Cts;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.FileManagerResponse;
import com.bellalia.doctorhelper.model.ManagerData;
import com.bellalia.doctorhelper.ui.adapter.DoctorManagerAdapter;
import com.bellalia.doctorhelper.ui.adapter.XBaseRecyclerViewAdapter;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.router.patientProfile.proxy.PatientProfilePaths;

import java.util.HashMap;
import java.util.Map;

public class DoctorManagerActivity extends BaseActivity{

    protected SwipeRefreshLayout mRefreshLayout;
    protected PageRecyclerView mRecyclerView;
    private DoctorManagerAdapter recycleAdapter;

    private String mDoctorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_manager);
        initView();
        // Listeners are attached before the layout is put into the refreshing state at the end of
        // onCreate.
        setListener();
        mRefreshLayout.setRefreshing(true);
    }

    private void initView() {
        tv_title.setText("医生已处理");
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fresh_layout);
        mRecyclerView = (PageRecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        recycleAdapter = new DoctorManagerAdapter(this);
        mRecyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickListener(new XBaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The item's record id opens the patient profile with app type 3 and type 0.
                ManagerData data = recycleAdapter.getData().get(position);
                PatientProfilePaths.ActivityProfileInformation.create().setAppType(3).setType(0)
                        .setTargetId(data.getRecordId())
                        .start(mContext);
            }
        });
        // getStringExtra returns null when the extra is missing, and that null is then placed in
        // the request map.
        mDoctorId = getIntent().getStringExtra("doctorId");
    }

    protected void setListener() {
        // The load-more handler is empty, and requestList disables load-more after every response,
        // so the whole list comes from one request.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                requestList();
            }
        });
    }

    public void requestList() {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("doctorId", mDoctorId);
        maps.put("type", "2");
        QuiclyHttpUtils.createMap(maps)
                .get()
                .request(Cts.API_COMMON_BASE_URL + "/medicalrecord/patientRecord/groupPatientRecordList",
                        FileManagerResponse.class, new QuiclyHttpUtils.Callback<FileManagerResponse>() {
                            @Override
                            public void call(boolean isSuccess, FileManagerResponse response, String msg) {
                                // Both indicators are cleared first, whatever the outcome, so the
                                // spinner never stays on after a reply.
                                mRefreshLayout.setRefreshing(false);
                                mRefreshLayout.setLoadingMore(false);
                                // Success is judged by the response's own flag, not the callback's
                                // isSuccess argument. On failure the server's resultMsg is shown
                                // as a toast.
                                if (response.isSuccess()) {
                                    if (response.getData() != null) {
                                        // Replaces the list rather than appending to it. A null
                                        // data field leaves the previously shown list in place.
                                        recycleAdapter.setData(response.getData());
                                        recycleAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    ToastUtils.showToast(mContext, response.getResultMsg());
                                }
                                // Runs after every response, so the empty-state tip and icon
                                // appear whenever the adapter holds no items, including after a
                                // failed first load.
                                mRecyclerView.checkEmptyData(recycleAdapter.getData(), getString(R.string
                                        .dh_no_file_manager_tip), R.drawable.icon_nodata);
                                mRefreshLayout.setLoadMoreEnabled(false);
                            }
                        });

    }
}
