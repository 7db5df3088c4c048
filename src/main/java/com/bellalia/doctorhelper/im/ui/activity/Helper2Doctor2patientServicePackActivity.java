/*
 * Shows a chat for a helper, doctor and patient service-pack session. onHeaderLayoutLoaded binds
 * the title and the unfinished-items strip, and onBusinessData relies on those views, so the
 * header must be loaded first. onBusinessData parses the group's param and user list and picks a
 * layout by bizStatus. Status 0 hides input and shows a bottom popup with the audit link and a
 * waiting time computed against the server clock. Status 9 hides input and the strip. Status 1
 * shows input and, once an assistant is assigned, the unfinished count. Clicks on the popup or the
 * strip open detail screens using the parsed ids; the popup is dismissed on every refresh and on
 * destroy.
 */
package com.bellalia.doctorhelper.im.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.AppManager;
import com.bellalia.common.bean.ImBussinessPo;
import com.bellalia.common.event.SettingFaceConfirmSheetEvent;
import com.bellalia.common.http.StringResponse;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.doctorhelper.DoctorHelperConstants;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.bean.ImBussinessGroupUserPo;
import com.bellalia.doctorhelper.ui.activity.MembershipsAuditDetailActivity;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.servicespack.doctor.activity.UnfinishedServiceItemsActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Helper2Doctor2patientServicePackActivity extends HelperImBaseActivity {

    private TextView tvTitle;
    private Dialog dialog;
    private PopupWindow mAuditPop;

    private TextView mWaitTimeTxt;
    /**
     * Parsed business params: null until onBusinessData parses them. The tips click writes extra
     * fields into this object before passing it on.
     */
    private ImBussinessPo p;
    /**
     * Server clock minus device clock in milliseconds; it stays 0 until a time response arrives.
     */
    private long minusServer = 0L;
    /**
     * Payment time in milliseconds, taken from p.payTime in the status 0 case.
     */
    private long payTime;
    private LinearLayout unfinshedLayout;
    private TextView dotNumTv;
    private String orderId;  //订单Id
    private String mPatientId;
    private String doctorId;

    private static final String TAG = Helper2Doctor2patientServicePackActivity.class.getSimpleName();
    /**
     * Parsed from groupPo.groupUsers and searched by getPatientUserId.
     */
    private List<ImBussinessGroupUserPo> groupUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // The audit bar's window goes with the screen.
        dismissAllPop();
        super.onDestroy();
    }

    @Override
    protected View onLoadHeaderLayout(ViewGroup mHeaderContainer) {
        // Inflated without attaching to the container, so the returned view is left for the caller
        // to place.
        return LayoutInflater.from(this).inflate(R.layout.im_header_helper2patient2doctor, mHeaderContainer, false);
    }

    @Override
    public void onLeftClick(View leftView) {
        // Left-header clicks go through onBackPressed, while back_btn calls finish directly.
        onBackPressed();
    }

    @Override
    protected void onHeaderLayoutLoaded(View header) {
        tvTitle = (TextView) header.findViewById(R.id.title);
        findViewById(R.id.back_btn).setOnClickListener(this);
        String groupName = getIntent().getStringExtra("intent_extra_group_name");
        // The intent name wins, then groupPo.name; if neither is available the layout's own title
        // text stays.
        if (!TextUtils.isEmpty(groupName)) tvTitle.setText(groupName);
        else if (groupPo != null) tvTitle.setText(groupPo.name);
        unfinshedLayout = (LinearLayout) findViewById(R.id.layout_unfinish);
        dotNumTv = (TextView) findViewById(R.id.dot);
        RelativeLayout tipsLayout = (RelativeLayout) findViewById(R.id.tips_layout);
        tipsLayout.setOnClickListener(this);
    }

    private void showUnfinishedLayout(String num) {
        dotNumTv.setText(num);
        // Only the exact string "0" hides the badge, and the strip is shown either way; "3" shows
        // a badge reading 3.
        if ("0".equals(num)) {
            dotNumTv.setVisibility(View.GONE);
        } else {
            dotNumTv.setVisibility(View.VISIBLE);
        }
        unfinshedLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back_btn:// 顶部栏左侧按钮(一般为返回按钮)
                finish();
                break;
            // audit_text lives in the popup content; its clicks reach here because showAuditView
            // sets this activity as the listener.
            case R.id.audit_text:

                intent = new Intent(this, MembershipsAuditDetailActivity.class);
                intent.putExtra("order_id", orderId);
                intent.putExtra("doctor_id", doctorId);
                startActivity(intent);

                break;
            case R.id.tips_layout:
                // p must already be parsed by onBusinessData. It is filled with the group id,
                // source type 2 and the patient id before being handed to the unfinished-items
                // screen.
                p.imGroupId = mGroupId;
                p.sourceType = 2;
                p.patientUserId = getPatientUserId();
                UnfinishedServiceItemsActivity.start(this, orderId, p);
                break;
            default:
                break;
        }
    }

    /**
     * The first group user with userType 1 counts as the patient. The result is an empty string
     * when the list is missing, empty or has no such user.
     */
    private String getPatientUserId() {
        String id = "";
        if (!MiscUitl.isEmpty(groupUsers)) {
            for (int i = 0; i < groupUsers.size(); i++) {
                ImBussinessGroupUserPo po = groupUsers.get(i);
                if (po.userType == 1) {
                    id = po.id;
                    break;
                }
            }
        }
        return id;
    }

    @Override
    protected void onBusinessData() {
        // groupPo must be non-null. If param does not parse, the method returns early and the
        // previous layout stays.
        p = JSON.parseObject(groupPo.param, ImBussinessPo.class);
        if (p == null) return;
        groupUsers = JSON.parseArray(groupPo.groupUsers, ImBussinessGroupUserPo.class);
        mPatientId = p.patientId;
        orderId = p.orderId;
        doctorId = p.doctorId;
        String asstId = p.asstId;
        // Any popup from an earlier load is dismissed before a status is applied; showAuditView
        // reuses the same PopupWindow.
        dismissAllPop();
        // Statuses other than 0, 9 and 1 leave all views as they were.
        if (groupPo.bizStatus == 0) {
            unfinshedLayout.setVisibility(View.GONE);
            mChatBottomView.setVisibility(View.GONE);
            showAuditView();
            payTime = p.payTime;
            getCurrentTime(0);
        } else if (groupPo.bizStatus == 9) {
            mChatBottomView.setVisibility(View.GONE);
            unfinshedLayout.setVisibility(View.GONE);
        } else if (groupPo.bizStatus == 1) {
            mChatBottomView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(asstId)) {//分配助理之前，未完成项不显示
                unfinshedLayout.setVisibility(View.GONE);
            } else {
                // An int count becomes its string form; 0 gives "0", which hides the badge.
                showUnfinishedLayout(p.unfinishedCount + "");
            }
        }
    }


    /**
     * Fills mUserList from groupUsers the first time it is needed. It returns true when the list
     * cannot be loaded or the current user's id is not in it.
     */
    private boolean isGetOut() {  //是否被踢出群聊
        if (mUserList == null && groupPo != null)
            mUserList = JSON.parseArray(groupPo.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
        boolean isGetOut = true;
        if (mUserList == null) return isGetOut;
        String userId = JumpHelper.method.getUserId();
        for (GroupInfo2Bean.Data.UserInfo info : mUserList) {
            // Each listed user's id must be non-null, or equals throws.
            if (info.id.equals(userId)) {
                isGetOut = false;
                break;
            }
        }
        return isGetOut;
    }


    /**
     * Both overloads start this screen directly; without a name, the title falls back to
     * groupPo.name.
     */
    public static void openUI(Context context, String gId, String gName) {
        Intent intent = new Intent(context, Helper2Doctor2patientServicePackActivity.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_group_name", gName);
        intent.putExtra("intent_extra_group_id", gId);
        context.startActivity(intent);
    }

    public static void openUI(Context context, String gId) {
        Intent intent = new Intent(context, Helper2Doctor2patientServicePackActivity.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_group_id", gId);
        context.startActivity(intent);
    }


    /**
     * Padding is reset too, so the message list stops reserving space for a hidden bar.
     */
    private void dismissAllPop() {
        if (mAuditPop != null && mAuditPop.isShowing()) {
            mAuditPop.dismiss();
        }
        resetBottomPadding();
    }

    private void showAuditView() {
        // The popup is built once and reused. It is not focusable, so it does not take keyboard
        // focus from the screen.
        if (mAuditPop == null) {
            View contentView = getLayoutInflater().inflate(R.layout.dh_popwindow_d2p_sp_chat_bottom, null);
            mWaitTimeTxt = (TextView) contentView.findViewById(R.id.wait_time_txt);
            TextView auditTextTv = (TextView) contentView.findViewById(R.id.audit_text);
            mAuditPop = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            auditTextTv.setOnClickListener(this);
            mAuditPop.setFocusable(false);
            mAuditPop.setBackgroundDrawable(new BitmapDrawable());
            mAuditPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        }

        final View mainView = findViewById(R.id.main);
        // The show is posted to the main view so that it runs after layout, once the window can
        // host a popup.
        mainView.post(new Runnable() {
            @Override
            public void run() {
                // A screen that is closing shows no bar.
                if (isFinishing()) {
                    return;
                }
                // Padding is cleared before showing and set again from the popup's height
                // afterwards.
                resetBottomPadding();
                mAuditPop.showAtLocation(mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                setBottomPadding(mAuditPop);
            }
        });
    }

    private void setBottomPadding(final PopupWindow popWindow) {
        if (popWindow != null && popWindow.getContentView() != null) {
            // This posts again so the content view has been measured; its height then becomes the
            // base screen's bottom padding, keeping messages clear of the bar.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    setBottomPadding(popWindow.getContentView().getMeasuredHeight());
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SettingFaceConfirmSheetEvent e) {
        // Only events tagged "key_from_im_servicepack" act; they call AppManager.removeUpActivity
        // with this screen's class.
        if ("key_from_im_servicepack".equals(e.from)) {
            AppManager.getAppManager().removeUpActivity(getClass());

        }
    }

    /**
     * Type 0 also redraws the waiting text; any other type only refreshes the clock offset.
     */
    private void getCurrentTime(final int type) {
        QuiclyHttpUtils.createMap()
                .get()
                .request(DoctorHelperConstants.GET_SERVER_CURRENT_TIME, StringResponse.class, new QuiclyHttpUtils.Callback<StringResponse>() {
                    @Override
                    public void call(boolean success, StringResponse bean, String msg) {
                        if (bean != null) {
                            String time = bean.data;
                            long serverTime = CommonUtils.parseLong(time);
                            // For example, if the server says 1,100,000 and the device says
                            // 1,000,000, the offset is 100,000 ms.
                            minusServer = serverTime - System.currentTimeMillis();
                        }
                        if (type == 0) {
                            long payCurrentTime = System.currentTimeMillis();
                            // Whole minutes, truncated, from payment to server-corrected now. With
                            // device time 1,500,000, offset 100,000 and payTime 1,000,000, this
                            // gives 600,000 / 1000 / 60 = 10. It also runs after a failed request,
                            // using the last offset (0 at first).
                            long minusTime = ((payCurrentTime + minusServer) - payTime) / 1000 / 60;//等待时间
                            mWaitTimeTxt.setText(Html.fromHtml(getString(R.string.d2p_graphic_waiting_time, minusTime)));
                        }

                    }
                });
    }
}
