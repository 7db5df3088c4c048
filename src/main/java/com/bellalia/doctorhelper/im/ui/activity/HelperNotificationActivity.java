package com.bellalia.doctorhelper.im.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.async.SimpleResultListener;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog2;
import com.bellalia.doctorhelper.R;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.service.ImRequestManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 通知
 *
 */
public class HelperNotificationActivity extends HelperImBaseActivity {
    @Override
    protected boolean needBizParam() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(onCreatePart, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
        initData();
        setRightMenuVisibility(View.GONE);
        right_btn.setVisibility(View.VISIBLE);
    }

    private void initData() {
        setRightMenuVisibility(View.VISIBLE);
        mChatBottomView.setVisibility(View.GONE);
        //初始化空布局
        View view = LayoutInflater.from(this).inflate(R.layout.activity_home_notification_empty,
                mEmptyCotainer, false);

        setEmptyView(view);
    }

    private static JoinPoint.StaticPart onCreatePart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HelperNotificationActivity.java", HelperNotificationActivity.class);
        onCreatePart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorhelper.im.ui.activity.HelperNotificationActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 34);
    }

    @Override
    protected void onRightMenuClick(View right_btn) {
        showClearDialog();
    }

    @Override
    public boolean isRemovedFromGroup() {
        return false;
    }

    private void showClearDialog() {
        CustomDialog2.CustomClickEvent2 clickEvent = new CustomDialog2.CustomClickEvent2() {
            @Override
            public void onDismiss(CustomDialog2 customDialog2) {
                customDialog2.dismiss();
            }

            @Override
            public void onClick(CustomDialog2 customDialog2) {
                customDialog2.dismiss();
                mDialog.show();
                ImRequestManager.clearGroupMsg(mGroupId, new SimpleResultListener() {
                    @Override
                    public void onSuccess() {
                        mDialog.dismiss();
                        new ChatMessageDao().clearMsgInGroup(mGroupId);
                        mChatMessages.clear();
                        mChatContentView.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String err) {
                        mDialog.dismiss();
                        ToastUtil.showToast(mThis, err);
                    }
                });
            }
        };
        new CustomDialog2.Builder(this, clickEvent)
                .setMessage("是否清空所有通知？").setPositive("确定")
                .setNegative("取消").create().show();
    }


    @Override
    public int chatType() {
        return 3;
    }
}
