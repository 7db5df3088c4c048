/*
 * Lists a doctor's patient records from the server. The same endpoint is queried with type "1"
 * each time the screen resumes, and that result fills the visible list, and with type "2" once at
 * creation, and that result is only stored. Either result being non-empty switches from the empty
 * view to the scroll view. Tapping the handle row opens DoctorManagerActivity with the same
 * doctorId.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bellalia.common.Cts;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.FileManagerResponse;
import com.bellalia.doctorhelper.model.ManagerData;
import com.bellalia.doctorhelper.ui.adapter.FileManagerAdapter;
import com.bellalia.medicine.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileManagerActivity extends BaseActivity implements View.OnClickListener{
    private FileManagerAdapter mAdapter;
    /**
     * Keeps the type "1" result; the adapter receives the same list.
     */
    List<ManagerData> mPendList;
    /**
     * Keeps the type "2" result from requestHandleList; it is not given to the adapter.
     */
    List<ManagerData> mHandleList;
    private NoScrollerListView mListView;
    /**
     * Taken from the "doctorId" extra, sent as a query parameter by both requests and forwarded to
     * DoctorManagerActivity.
     */
    private String mDoctorId;
    private ScrollView scrollview;
    private RelativeLayout ll_empty;
    private RelativeLayout doctor_handle_ray;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);
        initView();
        // initView has to run before either request, because the callbacks write into the adapter
        // and the views it binds.
        requestHandleList();
    }

    private void initView() {
        tv_title.setText("患者建档");
        // The callbacks only ever make this view visible and hide ll_empty, never the reverse, so
        // what is shown before any data arrives comes from the layout.
        scrollview=(ScrollView)getViewById(R.id.scrollview);
        doctor_handle_ray=(RelativeLayout)getViewById(R.id.doctor_handle_ray);
        doctor_handle_ray.setOnClickListener(this);
        mDoctorId=getIntent().getStringExtra("doctorId");
        mListView = (NoScrollerListView) getViewById(R.id.lv_list);
        mAdapter = new FileManagerAdapter(this);
        mListView.setAdapter(mAdapter);
        ll_empty = (RelativeLayout) getViewById(R.id.ll_empty);
    }

    @Override
    public void onClick(View v) {
        // Passes mDoctorId on unchanged; when this screen comes back to the front, onResume
        // reloads the type "1" list.
        if (v.getId() == R.id.doctor_handle_ray) {
            Intent mIntent=new Intent(this,DoctorManagerActivity.class);
            mIntent.putExtra("doctorId",mDoctorId);
            startActivity(mIntent);
        }
    }

    /**
     * Sends doctorId with type "1". On success the adapter is emptied before the new rows are
     * added, so repeated calls from onResume replace the rows instead of adding duplicates.
     */
    public void requestList() {
        Map<String, Object> params = new HashMap<>();
        params.put("doctorId", mDoctorId);
        params.put("type", "1");
        QuiclyHttpUtils.createMap(params).get().request(Cts.API_COMMON_BASE_URL + "/medicalrecord/patientRecord/groupPatientRecordList",
                FileManagerResponse.class, new QuiclyHttpUtils.Callback<FileManagerResponse>() {
            @Override
            public void call(boolean isSucc, FileManagerResponse response, String msg) {
                // The branch follows the response's own success flag; the isSucc argument is not
                // read.
                if (response.isSuccess()) {
                    if (response.getData() != null) {
                        mPendList = response.getData();
                        mAdapter.removeAll();
                        mAdapter.addData(response.getData());
                        mAdapter.notifyDataSetChanged();
                        // A null or empty result keeps the adapter cleared but leaves the views as
                        // they were, so an earlier non-empty result can keep the scroll view
                        // showing.
                        if (response.getData() != null&&response.getData().size()>0) {
                            scrollview.setVisibility(View.VISIBLE);
                            ll_empty.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtils.showToast(mContext, response.getResultMsg());
                }
            }
        });
    }
    /**
     * Same endpoint with type "2". It shares the visibility switch with requestList, so either
     * non-empty result reveals the scroll view.
     */
    public void requestHandleList() {
        Map<String, Object> params = new HashMap<>();
        params.put("doctorId", mDoctorId);
        params.put("type", "2");
        QuiclyHttpUtils.createMap(params).get().request(Cts.API_COMMON_BASE_URL + "/medicalrecord/patientRecord/groupPatientRecordList",
                FileManagerResponse.class, new QuiclyHttpUtils.Callback<FileManagerResponse>() {
            @Override
            public void call(boolean isSucc, FileManagerResponse response, String msg) {
                if (response.isSuccess()) {
                    if (response.getData() != null) {
                        mHandleList = response.getData();
                        if (response.getData() != null&&response.getData().size()>0) {
                            scrollview.setVisibility(View.VISIBLE);
                            ll_empty.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtils.showToast(mContext, response.getResultMsg());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first display and again every time the activity returns to the
        // foreground, so the list refreshes after DoctorManagerActivity closes.
        requestList();
    }

}
