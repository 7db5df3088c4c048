/*
 * Shows one membership application so a reviewer can audit it. The application detail is requested
 * by order id, or by auth id if there is no order id, and is then drawn as patient info, illness
 * text, an image grid, disease labels and the audit state. Passing sends the audit at once, but
 * only when enough labels are present. Refusing first collects a reason from RefuseReasonActivity
 * and then sends the audit. In both cases the request is built as a JSON string and handed to the
 * presenter. After success() the stored status is updated, so leaving the screen reports RESULT_OK
 * to the caller. EventBus is registered in onCreate and unregistered in onDestroy, and a CommEvent
 * appends disease tags to the label view.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.CommEvent;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.consts.ExtrasConstants;
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse;
import com.bellalia.common.media.view.CircleImageView;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.GridDividerItemDecoration;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.contract.MembershipsAuditDetailContract;
import com.bellalia.doctorhelper.presenter.MembershipsAuditDetailPresenter;
import com.bellalia.doctorunion.activity.RefuseReasonActivity;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.model.bean.AuthUnionDetail;
import com.bellalia.doctorunion.model.bean.DiseaseLabel;
import com.bellalia.doctorunion.model.bean.UnionDiseaseInfo;
import com.bellalia.doctorunion.views.adapters.CoverImgListAdapter;
import com.bellalia.doctorunion.views.info.DiseaseLabelView;
import com.bellalia.doctorunion.views.info.PatientDoctorView;
import com.bellalia.doctorunion.views.info.PatientInfoView;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.union.proxy.UnionPaths;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter class comes from getRealPresenter, and mPresenter is already used in initData
 * before any view is looked up. The screen is its own click listener for the back, refuse, pass
 * and look buttons.
 */
public class MembershipsAuditDetailActivity extends MVPBaseActivity<MembershipsAuditDetailContract.IPresenter> implements MembershipsAuditDetailContract.IView, View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected TextView auditStatusTxt;
    protected TextView refuseTxt;
    protected TextView passTxt;
    protected LinearLayout noAuditLayout;
    protected FrameLayout auditInfoLayout;
    protected ImageView patientPic;
    protected TextView patientName;
    protected TextView patientAge;
    protected TextView patientMark;
    protected TextView idNo;
    protected TextView applyInfo;
    protected LinearLayout layoutReason;
    protected RecyclerView payMemberInfoRecyclerView;
    protected LinearLayout payMemberInfoLayout;
    protected PatientInfoView patientInfoLayout;
    protected TextView historyTxt;
    protected ImageView noImage;
    protected TextView noTip;
    protected TextView noChooseDoctorText;
    protected RelativeLayout noDoctorLayout;
    protected ImageView doctorPic;
    protected TextView changeDoctorTxt;
    protected TextView doctorNameText;
    protected TextView titleLabelTxt;
    protected TextView departmentLabelTxt;
    protected TextView doctorJobText;
    protected RelativeLayout doctorInfoLayout;
    protected PatientDoctorView patientDoctorLayout;
    protected TextView lookText;
    protected FrameLayout timeLayout;
    protected CircleImageView headImg;
    protected TextView illNameText;
    protected TextView illDesText;
    protected DiseaseLabelView diseaseLabelLayout;
    protected TextView diseaseTagText;
    protected LinearLayout diseaseTagLayout;
    protected TagCloudLayout diseaseTags;
    protected RecyclerView recyclerView;
    protected LinearLayout illImgsLayout;
    protected TextView diseaseTipTxt;
    protected TextView cancelTxt;
    protected TextView editorTxt;

    /**
     * Holds the same list as info.illDescImages and is handed to the image viewer when a cover
     * image is tapped.
     */
    private List<String> imgList;
    private CoverImgListAdapter adapter;

    /**
     * Null until getData delivers the detail. The click, result and back handlers check it first,
     * and success() writes the new status into it.
     */
    private AuthUnionDetail info;
    /**
     * Taken from the "id" extra, or from the loaded detail when that extra is empty. It is sent as
     * "authId" in the audit request.
     */
    private String authId;
    private String doctorId;
    private String orderId;
    /**
     * Remembered by requestOperation so that success() knows whether to record status 1 or 2.
     */
    private boolean agree;
    /**
     * Sent as "remark". It starts empty and is replaced by the reason returned from the refuse
     * screen.
     */
    private String reasonStr = "";

    /**
     * Request code used for RefuseReasonActivity and matched in onActivityResult.
     */
    public static final int REQUEST_CODE_FOR_NEXT = 101;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return MembershipsAuditDetailPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.dh_memberships_audit_detail);
        // Paired with the unregister call in onDestroy, so CommEvent posts reach onEventMainThread
        // only while this screen exists.
        EventBus.getDefault().register(this);
        initData();
        initView();
        initClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, such as leaving the reason screen without confirming, sends nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_FOR_NEXT:
                // Without loaded detail or result data there is nothing to refuse. Otherwise the
                // "extra_string" reason becomes the remark. requestOperation(false) skips the
                // label-count check that applies only to passing.
                if (info == null || data == null) {
                    return;
                }
                reasonStr = data.getStringExtra("extra_string");
                requestOperation(false);
                break;
        }
    }

    @Override
    public void getData(AuthUnionDetail info) {
        this.info = info;
        // An id from the intent is kept. When the screen was opened by order id, the id comes from
        // the detail so a later audit still carries an authId.
        if (TextUtils.isEmpty(authId)) {
            authId = info.id;
        }
        setData();
    }

    @Override
    public void success() {
        // Uses the same codes as setStatus, where 1 is agreed and 2 is refused. Because of this,
        // onBackPressed now returns RESULT_OK.
        info.status = agree ? 1 : 2;
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
            return;
        }
        if (v.getId() == R.id.refuse_txt) {
            // The refusal is sent only after this screen returns RESULT_OK with a reason, in
            // onActivityResult.
            startActivityForResult(new Intent(MembershipsAuditDetailActivity.this, RefuseReasonActivity.class), REQUEST_CODE_FOR_NEXT);
            return;
        }
        if (v.getId() == R.id.pass_txt) {
            requestOperation(true);
            return;
        }
        // The patient is known only once the detail has loaded.
        if (v.getId() == R.id.look_text && info != null) {
            CommonPaths.ActivityLightApp.create()
                    .setUrl(ExtrasConstants.PatientIllDetail.getWebPatientInfoDetails() + info.patientId)
                    .start(this);
            return;
        }
    }

    @Override
    public void onBackPressed() {
        // The caller gets RESULT_OK only after the application has been agreed or refused. For a
        // pending or unloaded application the screen just closes without that result.
        if (info != null && (info.status == 1 || info.status == 2)) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        super.onBackPressed();
    }

    private void initData() {
        Intent intent = getIntent();
        authId = intent.getStringExtra("id");
        doctorId = intent.getStringExtra("doctor_id");
        orderId = intent.getStringExtra("order_id");
        // An order id takes precedence: authId is used only when no order id was passed.
        if (TextUtils.isEmpty(orderId)) {
            mPresenter.getDetailInfo(authId);
        } else {
            mPresenter.getDetailInfoByOrderId(orderId);
        }
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        leftTitle = findViewById(R.id.left_title);
        moreImg = findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = findViewById(R.id.title_bar_layout);
        auditStatusTxt = findViewById(R.id.audit_status_txt);
        refuseTxt = findViewById(R.id.refuse_txt);
        refuseTxt.setOnClickListener(this);
        passTxt = findViewById(R.id.pass_txt);
        passTxt.setOnClickListener(this);
        noAuditLayout = findViewById(R.id.no_audit_layout);
        auditInfoLayout = findViewById(R.id.audit_info_layout);
        patientPic = findViewById(R.id.patient_pic);
        patientName = findViewById(R.id.patient_name);
        patientAge = findViewById(R.id.patient_age);
        patientMark = findViewById(R.id.patient_mark);
        idNo = findViewById(R.id.id_no);
        applyInfo = findViewById(R.id.apply_info);
        layoutReason = findViewById(R.id.layout_reason);
        payMemberInfoRecyclerView = findViewById(R.id.pay_member_info_recycler_view);
        payMemberInfoRecyclerView.setNestedScrollingEnabled(false);
        payMemberInfoLayout = findViewById(R.id.pay_member_info_layout);
        patientInfoLayout = findViewById(R.id.patient_info_layout);
        historyTxt = findViewById(R.id.history_txt);
        noImage = findViewById(R.id.no_image);
        noTip = findViewById(R.id.no_tip);
        noChooseDoctorText = findViewById(R.id.no_choose_doctor_text);
        noDoctorLayout = findViewById(R.id.no_doctor_layout);
        doctorPic = findViewById(R.id.doctor_pic);
        changeDoctorTxt = findViewById(R.id.change_doctor_txt);
        doctorNameText = findViewById(R.id.doctor_name_text);
        titleLabelTxt = findViewById(R.id.title_label_txt);
        departmentLabelTxt = findViewById(R.id.department_label_txt);
        doctorJobText = findViewById(R.id.doctor_job_text);
        doctorInfoLayout = findViewById(R.id.doctor_info_layout);
        patientDoctorLayout = findViewById(R.id.patient_doctor_layout);
        lookText = findViewById(R.id.look_text);
        lookText.setOnClickListener(this);
        timeLayout = findViewById(R.id.time_layout);
        headImg = findViewById(R.id.head_img);
        illNameText = findViewById(R.id.ill_name_text);
        illDesText = findViewById(R.id.ill_des_text);
        diseaseLabelLayout = findViewById(R.id.disease_label_layout);
        diseaseTagText = findViewById(R.id.disease_tag_text);
        diseaseTagLayout = findViewById(R.id.disease_tag_layout);
        recyclerView = findViewById(R.id.recycler_view);
        illImgsLayout = findViewById(R.id.ill_imgs_layout);
        diseaseTipTxt = findViewById(R.id.disease_tip_txt);
        cancelTxt = findViewById(R.id.cancel_txt);
        editorTxt = findViewById(R.id.editor_txt);
        diseaseTags = findViewById(R.id.disease_tags);
        title.setText(R.string.dh_union_memberships_apply_str);
        backBtn.setText(getString(R.string.back));
        // Cover images are laid out four per row. The spacing values are given in dp and turned
        // into pixels by dip2px.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new GridDividerItemDecoration(this, CommonUtils.dip2px(this, 15), CommonUtils.dip2px(this, 20), CommonUtils.dip2px(this, 10), true, false));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new CoverImgListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void initClick() {
        adapter.setOnItemSelectedListener(new CoverImgListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Equivalent to position < imgList.size(), so a tap with no matching URL opens
                // nothing. For example, position 3 with three images is ignored.
                if (imgList != null && position + 1 <= imgList.size()) {
                    UnionPaths.ActivityUnionImgViewer.create().setPosition(position)
                            .setImageUrls((Serializable) imgList)
                            .setType(0)
                            .start(MembershipsAuditDetailActivity.this);
                }
            }
        });
    }

    private void setData() {
        if (info == null) {
            return;
        }
        // Patient info and the description are filled in before setStatus, which also reads info.
        patientInfoLayout.setPatientInfo(info);
        illDesText.setText(info.illnessDesc);
        setStatus();
        imgList = info.illDescImages;
        if (imgList == null || imgList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // Clearing the adapter's list before addData keeps a second getData call from showing
            // the images twice.
            if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            adapter.addData(imgList);
            adapter.notifyDataSetChanged();
        }
    }

    private void setStatus() {
        // Copies the server labels, in order, into the id/name pairs that DiseaseLabelView takes.
        // A null or empty label list gives an empty list.
        List<UnionDiseaseInfo> unionDiseaseInfos = new ArrayList<>();
        List<DiseaseLabel> labelList = info.labels;
        if (labelList != null && labelList.size() > 0) {
            int listSize = labelList.size();
            for (int i = 0; i < listSize; i++) {
                DiseaseLabel labelData = labelList.get(i);
                UnionDiseaseInfo data = new UnionDiseaseInfo(labelData.id, labelData.name);
                unionDiseaseInfos.add(data);
            }
        }
        // Status 0 (pending) shows the pass/refuse bar and deletable labels. Statuses 1 and 2 show
        // a coloured result line and read-only labels. Any other value leaves the views as they
        // are.
        switch (info.status) {
            case 0:
                noAuditLayout.setVisibility(View.VISIBLE);
                auditStatusTxt.setVisibility(View.GONE);
                diseaseLabelLayout.showDeleteLabel(unionDiseaseInfos);
                break;
            case 1:
                // Colours are ARGB ints with full alpha: green with a tick for agreed, red with a
                // fail icon for refused.
                auditLayout(R.string.agreed_apply_str, 0xff31bb95, R.drawable.union_auth_tick);
                diseaseLabelLayout.showSingleLabel(unionDiseaseInfos);
                break;
            case 2:
                auditLayout(R.string.refused_apply_str, 0xfff85d5d, R.drawable.union_auth_fail);
                diseaseLabelLayout.showSingleLabel(unionDiseaseInfos);
                break;
        }

    }

    /**
     * Replaces the pending action bar with one status line: the text, its colour and a left
     * drawable.
     */
    private void auditLayout(int textId, int textColor, int imgDrawable) {
        noAuditLayout.setVisibility(View.GONE);
        auditStatusTxt.setVisibility(View.VISIBLE);
        auditStatusTxt.setText(getString(textId));
        auditStatusTxt.setTextColor(textColor);
        auditStatusTxt.setCompoundDrawablesWithIntrinsicBounds(imgDrawable, 0, 0, 0);
    }

    /**
     * Builds the audit body from the current user, the ids and the labels now shown, then hands it
     * to the presenter. success() later reads the stored agree flag.
     */
    private void requestOperation(boolean agree) {
        this.agree = agree;
        List<UnionDiseaseInfo> diseases = diseaseLabelLayout.getDiseases();
        if (agree) {
            // The last entry of getDiseases() is never sent (see the loop below). So passing needs
            // at least two entries, which means at least one label is actually sent. A refusal may
            // go out with no labels.
            if (diseases == null || diseases.size() <= 1) {
                ToastUtil.showToast(this, R.string.dh_please_input_disease_tip);
                return;
            }
        }

        //拼接json请求
        JSONObject json = new JSONObject();
        try {
            json.put("auditor", DcUserDB.getUserName());
            json.put("auditorId", DcUserDB.getUserId());
            json.put("auditorType", "2");
            json.put("authId", authId);
            // Status is sent as a string, "1" for pass and "2" for refuse, matching the codes
            // success() stores locally.
            json.put("status", agree ? "1" : "2");
            json.put("remark", reasonStr);
            json.put("doctorId", doctorId);

            // Builds the labels array from every entry except the last. For example, with 3
            // entries, diseaseSize is 2 and entries 0 and 1 are sent. A single entry produces an
            // empty "labels" array.
            if (diseases != null && diseases.size() > 0) {
                int diseaseSize = diseases.size() - 1;
                JSONArray labels = new JSONArray();
                for (int i = 0; i < diseaseSize; i++) {
                    JSONObject data = new JSONObject();
                    data.put("id", diseases.get(i).getDiseaseId());
                    data.put("name", diseases.get(i).getDiseaseName());
                    labels.put(data);
                }
                json.put("labels", labels);
            }


            Log.d("DcNet", "audit : " + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The presenter gets the agree flag together with the serialized body built above.
        mPresenter.operationAudit(agree, json.toString());
    }

    /**
     * Runs on the main thread because it changes views. Every CommEvent appends the current
     * disease-tag list from the common CommonUtils, not the doctorunion CommonUtils used for
     * dip2px.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommEvent event) {
        ArrayList<DiseaseTagTreeResponse.DiseaseTag> list = com.bellalia.common.utils.CommonUtils.getDiseaseTag();
        diseaseLabelLayout.addList(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps EventBus from delivering events to a destroyed activity and its
        // views.
        EventBus.getDefault().unregister(this);
    }
}
