/*
 * Shows a doctor's invitation from the Intent extras and sends the user's answer to one of two
 * endpoints. Both buttons share one click handler, whose view id picks the URL. A progress dialog
 * stays up while the request runs. A success closes the screen, and an acceptance first tells the
 * main screen to reload the doctors it lists.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorhelper.DoctorHelperConstants;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.UpdateContactEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 助理邀请: a doctor's invitation (extras inviteId, doctorId, content, pic), accepted or refused on
 * the server. Accepting makes the doctor a contact, so the contacts refresh.
 */
public class InvitateNoticeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both ids are read once in onCreate and sent unchanged with either answer. They are null if
     * the extra is absent.
     */
    private String inviteId;
    private String doctorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitate_notice);
        tv_title.setText("助理邀请");
        inviteId = getIntent().getStringExtra("inviteId");
        doctorId = getIntent().getStringExtra("doctorId");
        ((TextView) getViewById(R.id.content_text)).setText(getIntent().getStringExtra("content"));
        GlideUtils.loadCircle(this, getIntent().getStringExtra("pic"), (ImageView) getViewById(R.id.head_img));
        getViewById(R.id.accept_btn).setOnClickListener(this);
        getViewById(R.id.refuse_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the accept and refuse buttons have this listener, so any id but the accept button
        // means refusal.
        final boolean accept = v.getId() == R.id.accept_btn;
        // Shown before the request starts and dismissed first in the callback, whether the request
        // succeeds or fails.
        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap().post()
                .put("id", inviteId)
                .put("doctorId", doctorId)
                .request(accept ? DoctorHelperConstants.URL_TOBE_ASSISTANT : DoctorHelperConstants.URL_REFUSE_ASSISTANT,
                        BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                            @Override
                            public void call(boolean success, BaseResponse data, String msg) {
                                ProgressDialogUtil.dismiss(mDialog);
                                // On failure the server's message is toasted and the screen stays
                                // open, so the user can answer again.
                                if (!success) {
                                    QuiclyHttpUtils.toast(InvitateNoticeActivity.this, data);
                                    return;
                                }
                                // Only acceptance posts the event. MainActivity's subscriber then
                                // reloads the contacts of the workbench and address-book tabs
                                // whose views exist.
                                if (accept) {
                                    EventBus.getDefault().post(new UpdateContactEvent());
                                }
                                ToastUtil.showToast(InvitateNoticeActivity.this, accept ? "您已成为他的助手" : "您已拒绝成为他的助手");
                                // The screen closes only after a successful answer of either kind.
                                finish();
                            }
                        });
    }
}
