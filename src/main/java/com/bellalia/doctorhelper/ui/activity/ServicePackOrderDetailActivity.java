/*
 * Shows the detail of one service-pack order. It reads the order id from the intent extras and
 * asks the presenter to load that order. When the presenter calls back, it fills in the patient
 * card, the pack name, the price, the validity range and the list of service items. A null order
 * closes the page after two seconds. The IM group id from the response is kept so that tapping the
 * relation-patient text can open that chat.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.im.ImActivityUtils;
import com.bellalia.router.helper.proxy.HelperPaths;
import com.bellalia.servicespack.contract.HServicePackOrderDetailContract;
import com.bellalia.servicespack.doctor.bean.ServicePackPatient;
import com.bellalia.servicespack.helper.adapter.HServiceContentAdapter;
import com.bellalia.servicespack.model.bean.OrderDetailInfo;
import com.bellalia.servicespack.model.bean.ServicePackOrderInfo;
import com.bellalia.servicespack.presenter.HServicePackOrderDetailPresenter;

import java.util.List;

/**
 * 订单详情
 */
@Route(path = "/activityservicepackorderdetail988642304/activity/ServicePackOrderDetailActivity")
public class ServicePackOrderDetailActivity extends MVPBaseActivity<HServicePackOrderDetailContract.IPresenter>
        implements HServicePackOrderDetailContract.IView, View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView newCreate;
    protected ImageView moreImg;
    protected CircleImageView patientImg;
    protected TextView nameTxt;
    protected TextView labelTxt;
    protected LinearLayout nameLayout;
    protected TextView sexTxt;
    protected TextView ageTxt;
    protected RelativeLayout patientLayout;
    protected TextView spNameTxt;
    protected LinearLayout spNameLayout;
    protected TextView priceTxt;
    protected LinearLayout priceLayout;
    protected TextView validityTxt;
    protected LinearLayout validityLayout;
    protected RecyclerView serviceRecyclerView;
    protected LinearLayout contentLayout;
    protected TextView relationPatientTxt;

    private String orderId;
    private HServiceContentAdapter adapter;
    private String groupId;

    /**
     * Gives the base activity the presenter class to use. initData calls mPresenter straight after
     * super.onCreate, so it must already be set by then.
     */
    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return HServicePackOrderDetailPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.sp_order_detail);
        StatusBarUtil.setStatusBarModeLight(this);
        // Runs before initView, so the load request starts before any view is found.
        // updateServicePackOrderInfo writes to those views, so it must not run before initView has
        // finished.
        initData();
        initView();
    }

    /**
     * Presenter callback. A null order shows nothing and schedules the page to close. Otherwise
     * groupId is replaced and both sections are redrawn.
     */
    @Override
    public void updateServicePackOrderInfo(ServicePackOrderInfo info) {
        if (null == info) {
            finishDelay();
            return;
        }
        // Until a non-null order arrives, groupId stays null and the chat jump passes null.
        groupId = info.imGroupId;
        setPatientInfo(info.patient);
        setServicePack(info);
    }

    @Override
    public void onClick(View src) {
        if (src.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (src.getId() == R.id.relation_patient_txt) {
            // 跳转患者IM界面
            jumpPatientActivity();
        }
    }

    private void initData() {
        // The order id comes from the router helper wrapping the intent extras and is kept in
        // orderId.
        orderId = HelperPaths.ActivityServicePackOrderDetail.with(getIntent().getExtras()).getOrderId();
        mPresenter.getServicePackOrderInfo(orderId);
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        newCreate = (TextView) findViewById(R.id.new_create);
        moreImg = (ImageView) findViewById(R.id.more_img);
        patientImg = (CircleImageView) findViewById(R.id.patient_img);
        nameTxt = (TextView) findViewById(R.id.name_txt);
        labelTxt = (TextView) findViewById(R.id.label_txt);
        nameLayout = (LinearLayout) findViewById(R.id.name_layout);
        sexTxt = (TextView) findViewById(R.id.sex_txt);
        ageTxt = (TextView) findViewById(R.id.age_txt);
        patientLayout = (RelativeLayout) findViewById(R.id.patient_layout);
        spNameTxt = (TextView) findViewById(R.id.sp_name_txt);
        spNameLayout = (LinearLayout) findViewById(R.id.sp_name_layout);
        priceTxt = (TextView) findViewById(R.id.price_txt);
        priceLayout = (LinearLayout) findViewById(R.id.price_layout);
        validityTxt = (TextView) findViewById(R.id.validity_txt);
        validityLayout = (LinearLayout) findViewById(R.id.validity_layout);
        serviceRecyclerView = (RecyclerView) findViewById(R.id.service_recycler_view);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        relationPatientTxt = (TextView) findViewById(R.id.relation_patient_txt);
        relationPatientTxt.setOnClickListener(this);

        backBtn.setText(getString(R.string.back));
        title.setText(R.string.sp_order_detail_tip_str);
        // 服务内容
        serviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        serviceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        serviceRecyclerView.setNestedScrollingEnabled(false);
        adapter = new HServiceContentAdapter(this);
        serviceRecyclerView.setAdapter(adapter);
    }

    /* 订单信息为空时延迟关闭页面 */
    private void finishDelay() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    /**
     * A null patient returns early, so the card keeps whatever the layout already shows.
     */
    private void setPatientInfo(ServicePackPatient patient) {
        if (null == patient) {
            return;
        }
        GlideUtils.loadCircleHead(this, TextUtils.isEmpty(patient.headPicFileName) ? "" : patient.headPicFileName,
                patientImg);
        nameTxt.setText(!TextUtils.isEmpty(patient.name) ? patient.name : "");
        // An empty sex string counts as "0". Any non-empty value must be a decimal integer, or
        // Integer.valueOf throws NumberFormatException.
        int sex = Integer.valueOf(TextUtils.isEmpty(patient.sex) ? "0" : patient.sex);
        // 1 maps to male and 2 to female. Any other number, including the 0 used for empty, shows
        // the undisclosed text.
        sexTxt.setText(
                sex == 1 ? getString(R.string.sp_male_str)
                        : sex == 2 ? getString(R.string.sp_female_str) : getString(R.string.sp_sex_secret_str));
        // A birthday of 0 means unknown and shows the undisclosed text. Otherwise the value is
        // divided by 1000 before it goes to the age helper; 5000 would become 5.
        ageTxt.setText(0 == patient.birthday ? getString(R.string.sp_sex_secret_str)
                : String.format(getString(R.string.sp_age_str),
                        String.valueOf(TimeUtils.sk_time_age(patient.birthday / 1000))));
        // The age is hidden only when both fields are unknown. For example, sex "0" with birthday
        // 0 gives GONE, while sex "1" with birthday 0 stays visible and shows the undisclosed
        // text.
        ageTxt.setVisibility((sexTxt.getText().toString().equals(getString(R.string.sp_sex_secret_str)))
                && 0 == patient.birthday ? View.GONE : View.VISIBLE);
    }

    /**
     * The caller has already checked that info is not null. Each text field falls back to an empty
     * string or to the formatted helper output.
     */
    private void setServicePack(ServicePackOrderInfo info) {
        spNameTxt.setText(TextUtils.isEmpty(info.packageName) ? "" : info.packageName);
        priceTxt.setText(String.format(getString(R.string.sp_ch_unit_money_tip_str),
                CommonUtils.getShowZeroMoney(info.sellingPrice)));
        String validityStartTime = TimeUtils.d_long_2_str_d(info.startTime);
        // duration counts days, and 86400000 is the number of milliseconds in a day. The L suffix
        // makes the product long. For 30 days that is 2,592,000,000, which is above the int
        // maximum of 2,147,483,647.
        String validityEndTime = TimeUtils.d_long_2_str_d(info.startTime + info.duration * 86400000L);
        validityTxt.setText(String.format(getString(R.string.sp_validity_range_str), validityStartTime, validityEndTime));
        setServiceContent(info.detailList);
    }

    /**
     * A null or empty list returns before touching the adapter, so any earlier items stay on
     * screen.
     */
    private void setServiceContent(List<OrderDetailInfo> detailList) {
        if (null == detailList || detailList.size() == 0) {
            return;
        }
        // The old items are cleared first so that a repeat callback replaces the list instead of
        // adding to it.
        if (null != adapter && null != adapter.getList() && adapter.getList().size() > 0) {
            adapter.getList().clear();
        }
        adapter.addData(detailList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the groupId saved by the latest order callback.
     */
    private void jumpPatientActivity() {
        ImActivityUtils.openImActivity(this, groupId);
    }
}
