package com.bellalia.doctorhelper.im.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.bean.ImBussinessPo;
import com.bellalia.common.http.BaseBooleanResponse;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.doctorhelper.DoctorHelperConstants;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.PatientRecordExistsResponse;
import com.bellalia.doctorhelper.model.UnreadEvent;
import com.bellalia.doctorhelper.ui.activity.ChooseDoctorHelperActivity;
import com.bellalia.doctorhelper.utils.RedDotHelper;
import com.bellalia.healthplanlibrary.patient.activity.HealthHouseKeeperActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanOderForHelperActivity;
import com.bellalia.healthplanlibrary.patient.questionnaire.helper.DensityUtil;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 其他健康计划
 */
public class Helper2OtherHealthPlanChatActivity extends HelperImBaseActivity {

    private static final String TAG = Helper2OtherHealthPlanChatActivity.class.getSimpleName();

    private ImBussinessPo p;

    private String mPatientId;//患者id

    private TextView tvTitle;
    private Dialog dialog;

    private String orderId;
    private String orderSourceType;
    private String doctorId;
    private int sourceId;

    private RelativeLayout unfinshedLayout;
    private TextView dotNumTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(onCreatePart, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onLoadHeaderLayout(ViewGroup container) {
        return LayoutInflater.from(this).inflate(R.layout.im_header_helper2other_health_plan_chat, container, false);
    }

    @Override
    public void onLeftClick(View left_btn) {
        onBackPressed();
    }

    private TextView rightTv;

    @Override
    protected void onHeaderLayoutLoaded(View container) {
        tvTitle = container.findViewById(R.id.title);
        findViewById(R.id.back_btn).setOnClickListener(this);

        rightTv = findViewById(R.id.right_menu);
        rightTv.setOnClickListener(this);

        String name = getIntent().getStringExtra("intent_extra_group_name");

        if (!TextUtils.isEmpty(name)) {
            tvTitle.setText(name);
        } else if (groupPo != null) {
            tvTitle.setText(groupPo.name + "(" + groupPo.userCount + ")");
        }

        unfinshedLayout = findViewById(R.id.items_top_layout);
        dotNumTv = findViewById(R.id.items_num);
        unfinshedLayout.setOnClickListener(this);

    }

    private static JoinPoint.StaticPart onCreatePart = null;

    private static JoinPoint.StaticPart onClickPart = null;

    private static JoinPoint.StaticPart lookPlanClickPart = null;

    private static JoinPoint.StaticPart inviteMemberClickPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("Helper2OtherHealthPlanChatActivity.java", Helper2OtherHealthPlanChatActivity.class);
        onCreatePart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorhelper.im.ui.activity.Helper2OtherHealthPlanChatActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 63);
        onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorhelper.im.ui.activity.Helper2OtherHealthPlanChatActivity", "android.view.View", "v", "", "void"), 111);
        // 弹窗中“查看计划”与“邀请成员”按钮的点击切点
        lookPlanClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorhelper.im.ui.activity.Helper2OtherHealthPlanChatActivity$2", "android.view.View", "v", "", "void"), 218);
        inviteMemberClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorhelper.im.ui.activity.Helper2OtherHealthPlanChatActivity$3", "android.view.View", "v", "", "void"), 229);
    }

    /***
     * 显示待做计划
     * @param count
     */
    private void showUnfinishedLayout(String count) {
        dotNumTv.setText(count);
        if ("0".equals(count)) {
            dotNumTv.setVisibility(View.GONE);
        } else {
            dotNumTv.setVisibility(View.VISIBLE);
        }
        unfinshedLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
        try {
            super.onClick(view);
            int id = view.getId();
            if (id == R.id.back_btn) {
                finish();
            } else if (id == R.id.right_menu) {

                View rightMenu = getLayoutInflater().inflate(R.layout.popwindow_helper2other_health_plan_right, null);

                LinearLayout inviteMember = (LinearLayout) rightMenu.findViewById(R.id.invite_member);
                View line = (View) rightMenu.findViewById(R.id.line);

                if ("activity".equals(orderSourceType) && sourceId == 3) {
                    inviteMember.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                } else {
                    inviteMember.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }

                addItemListener(rightMenu);

                dialog = new Dialog(this, R.style.Dialog);
                dialog.setContentView(rightMenu);

                Window dialogWindow = dialog.getWindow();
                dialogWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
                int[] location = new int[2];
                view.getLocationOnScreen(location);

                lp.y = DensityUtil.dip2px(this, 44);
                lp.x = DisplayUtil.dip2px(this, 5);
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);

                dialog.show();
            } else if (id == R.id.items_top_layout) {
                new HealthHouseKeeperActivity.ParamBuilder()
                        .setGid(getGroupId())
                        .setOrderId(orderId)
                        .start(this);
            }
        } finally {
            ViewTrack.aspectOf().onClick(joinPoint);
        }
    }

    private int REQ_INVITE = 2;

    @Override
    protected void onBusinessData() {
        p = JSON.parseObject(groupPo.param, ImBussinessPo.class);
        tvTitle.setText(groupPo.name + "(" + groupPo.userCount + ")");

        if (p == null)
            return;

        mPatientId = p.patientId;
        orderId = p.orderId;
        doctorId = p.doctorId;
        sourceId = p.sourceId;
        orderSourceType = p.orderSourceType;


        if (groupPo.bizStatus == 9) {
            mChatBottomView.setVisibility(View.GONE);
        } else if (groupPo.bizStatus == 1) {
            mChatBottomView.setVisibility(View.VISIBLE);
        }

        if (groupPo.getExistState() == 1) {
            rightTv.setVisibility(View.GONE);
        } else {
            rightTv.setVisibility(View.VISIBLE);
            getUnreadDot();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadEvent unreadEvent) {

        if (groupPo.getExistState() == 1) return;

        getUnreadDot();

    }

    /***
     * 获取未读数
     */
    private void getUnreadDot() {
        RedDotHelper.getRedDotCountForHealthCareByType(new QuiclyHttpUtils.Callback<RedDotHelper.UnReadResponse>() {
            @Override
            public void call(boolean b, RedDotHelper.UnReadResponse data, String s) {

                if (!b) return;

                int unreadCount = RedDotHelper.parseCarePlanRedDotCountByType(data.data, "carePlan");

                if (unreadCount > 0) {
                    showUnfinishedLayout("" + unreadCount);
                } else {
                    unfinshedLayout.setVisibility(View.GONE);
                }

            }
        }, orderId, "carePlan");
    }

    private void addItemListener(View rightMenu) {

        rightMenu.findViewById(R.id.look_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(lookPlanClickPart, this, this, v);
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    requestPatientRecordIsExists(orderId);
                } finally {
                    ViewTrack.aspectOf().onClick(joinPoint);
                }
            }
        });

        rightMenu.findViewById(R.id.invite_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(inviteMemberClickPart, this, this, v);
                try {
                    if (dialog != null) dialog.dismiss();
                    Intent intent = new Intent(Helper2OtherHealthPlanChatActivity.this, ChooseDoctorHelperActivity.class);
                    intent.putExtra("activityId", sourceId + "");
                    intent.putExtra("gid", mGroupId);
                    startActivityForResult(intent, REQ_INVITE);
                } finally {
                    ViewTrack.aspectOf().onClick(joinPoint);
                }
            }
        });
    }

    /**
     * 请求是否建档
     *
     * @param orderId
     */
    private void requestPatientRecordIsExists(final String orderId) {
        mDialog.show();
        QuiclyHttpUtils.createMap().get().put("orderId", orderId)
                .request("medicalrecord/patientRecord/isExists", PatientRecordExistsResponse.class, new QuiclyHttpUtils.Callback<PatientRecordExistsResponse>() {

                    @Override
                    public void call(boolean b, PatientRecordExistsResponse data, String message) {

                        mDialog.dismiss();

                        if (!b) {

                            ToastUtil.showToast(Helper2OtherHealthPlanChatActivity.this, data.getResultMsg());
                            return;
                        }

                        //recordId 不为空且 type 不为 1 时才能查看
                        PatientRecordExistsResponse.RecordBean recordBeanData = data.data;

                        if (recordBeanData == null) {
                            ToastUtil.showToast(Helper2OtherHealthPlanChatActivity.this, "未建档成功，请先告知患者建档”");
                            return;
                        }

                        String recordId = recordBeanData.recordId;
                        int type = recordBeanData.type;
                        if (TextUtils.isEmpty(recordId) || type == 1) {
                            ToastUtil.showToast(Helper2OtherHealthPlanChatActivity.this, "未建档成功，请先告知患者建档”");
                            return;
                        }

                        requestHasCarePlan(orderId);
                    }
                });
    }

    /***
     * 是否有健康计划
     * @param orderId
     */
    private void requestHasCarePlan(final String orderId) {
        mDialog.show();

        QuiclyHttpUtils.createMap().get().put("orderId", orderId)
                .request(DoctorHelperConstants.HAS_CARE_PLAN, BaseBooleanResponse.class, new QuiclyHttpUtils.Callback<BaseBooleanResponse>() {

                    @Override
                    public void call(boolean b, BaseBooleanResponse data, String message) {

                        mDialog.dismiss();

                        if (data.isSuccess()) {
                            if (data.data) {
                                Intent intent = new Intent(Helper2OtherHealthPlanChatActivity.this, PlanOderForHelperActivity.class);
                                intent.putExtra("orderid", orderId);
                                intent.putExtra("gid", mGroupId);
                                startActivityForResult(intent, 0);
                            } else {
                                showVisitDialog();
                            }

                        } else {
                            UIHelper.ToastMessage(getApplication(), data.getResultMsg());
                        }
                    }
                });
    }

    /**
     * 医生尚未设置健康计划的提示
     */
    private void showVisitDialog() {
        new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
            }
        }).setMessage("医生还未为您设置，等待医生设置后可查看。")
                .setPositive("好的").create().show();
    }


}
