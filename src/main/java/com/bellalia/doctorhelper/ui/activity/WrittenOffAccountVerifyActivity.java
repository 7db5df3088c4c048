/*
 * Runs the verification step before an account is written off. On creation it requests an SMS code
 * for the stored user's phone, lets the user ask for a voice code instead, and sends the entered
 * code with the returned smsId to the server. A Handler drives a resend countdown that starts each
 * time a code request succeeds and re-enables the buttons when it runs out. Once the server
 * accepts the code, a dialog asks for confirmation: confirming clears the remembered login phone
 * and passes the phone number to LoginHandle.writtenOffAccount, while cancelling closes the
 * screen.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.Md5Util;
import com.bellalia.common.utils.SignUtil;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.DcBaseActivity;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorhelper.DoctorHelperConstants;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.handle.LoginHandle;
import com.bellalia.doctorhelper.model.bean.IdentifyingCodeInfo;
import com.bellalia.doctorhelper.views.WrittenOffAccountDialog;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

public class WrittenOffAccountVerifyActivity extends DcBaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Message codes for the countdown Handler: the first ticks about once a second, and the
     * second, sent once, restores the buttons.
     */
    private static final int GET_AUTH_CODE_COUNTDOWN = 101;
    private static final int GET_AUTH_CODE_TIME_OUT = 102;
    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected TextView topHintTxt;
    protected EditText authCodeEdit;
    protected TextView getAuthCodeTxt;
    protected TextView getCallCodeTxt;
    protected TextView getVoiceCodeTxt;
    protected Button sureBtn;
    /**
     * Seconds left before a new SMS code may be requested; it starts at 60 and is set back to 60
     * on time-out.
     */
    private int reckonTime = 60;
    private String phoneNumber;
    /**
     * Server id of the last code sent. It is set only when an SMS or voice request succeeds with a
     * body, and it is passed back as "smsid" when verifying.
     */
    private String smsId;
    /**
     * Created on the first accepted verification and reused after that.
     */
    private WrittenOffAccountDialog dialog;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_AUTH_CODE_COUNTDOWN:
                    // Each tick shows the current value and then decrements it, so from 60 the
                    // label reads 60 down to 0. After the 0 tick, reckonTime is -1 and the
                    // time-out message is sent instead of another delayed tick, which makes 61
                    // ticks in all.
                    getAuthCodeTxt.setText(String.format(getString(R.string.dh_again_get_tip_str), reckonTime));
                    getAuthCodeTxt.setTextColor(getResources().getColor(R.color.common_text_grey));
                    getAuthCodeTxt.setEnabled(false);
                    reckonTime--;
                    if (reckonTime < 0) {
                        handler.sendEmptyMessage(GET_AUTH_CODE_TIME_OUT);
                    } else {
                        handler.sendEmptyMessageDelayed(GET_AUTH_CODE_COUNTDOWN, 1000);
                    }

                    break;
                // Time-out re-enables both the SMS and voice buttons and resets the counter, so
                // the next countdown again starts from 60.
                case GET_AUTH_CODE_TIME_OUT:
                    getAuthCodeTxt.setText(getString(R.string.dh_get_auth_tip_str));
                    getAuthCodeTxt.setTextColor(getResources().getColor(R.color.color_24BC92));
                    getAuthCodeTxt.setEnabled(true);
                    getVoiceCodeTxt.setTextColor(getResources().getColor(R.color.color_24BC92));
                    getVoiceCodeTxt.setClickable(true);
                    reckonTime = 60;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.dh_written_off_account_verify);
        // initData must run first because initView formats the phone number into the top hint; it
        // also fires the first SMS request at once.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // The countdown ends with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.get_auth_code_txt) {
            getMsgCode();
        } else if (view.getId() == R.id.get_voice_code_txt) {
            getVoiceCode();
        } else if (view.getId() == R.id.sure_btn) {
            // Taps that CommonUtils.isFastClick reports as too quick are ignored, so they send no
            // extra verify request.
            if(!CommonUtils.isFastClick()){
                verifyCode();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field rather than only the changed range. The confirm button is enabled
        // and drawn white only while StringUtils.isFourIdentifyingCode accepts the text; otherwise
        // it is disabled and greyed.
        String authCode = authCodeEdit.getText().toString();
        if (StringUtils.isFourIdentifyingCode(authCode)) {
            sureBtn.setEnabled(true);
            sureBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            sureBtn.setEnabled(false);
            sureBtn.setTextColor(getResources().getColor(R.color.white_un_clicked));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void initData() {
        // Taken from the stored common user and sent with every request this screen makes.
        phoneNumber = DcUserDB.getCommonUser().telephone;
        getMsgCode();
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        topHintTxt = (TextView) findViewById(R.id.top_hint_txt);
        authCodeEdit = (EditText) findViewById(R.id.auth_code_edit);
        authCodeEdit.addTextChangedListener(this);
        getAuthCodeTxt = (TextView) findViewById(R.id.get_auth_code_txt);
        getAuthCodeTxt.setOnClickListener(this);
        getCallCodeTxt = (TextView) findViewById(R.id.get_call_code_txt);
        getVoiceCodeTxt = (TextView) findViewById(R.id.get_voice_code_txt);
        getVoiceCodeTxt.setOnClickListener(this);
        sureBtn = (Button) findViewById(R.id.sure_btn);
        sureBtn.setOnClickListener(this);
        title.setText(getString(R.string.dh_writ_off_account_tip_str));
        // The hint shows the number as returned by encryptPhone from the doctorunion CommonUtils,
        // not the raw value.
        topHintTxt.setText(String.format(getString(R.string.dh_send_msg_verify_tip_str), com.bellalia.doctorunion.common.CommonUtils.encryptPhone(phoneNumber)));
    }

    /**
     * Called after either code request succeeds. It starts the countdown, greys out and disables
     * the voice button until time-out, and records the smsId when the response has a body.
     */
    private void verifySuccess(IdentifyingCodeInfo identifyingCodeInfo) {
        handler.sendEmptyMessage(GET_AUTH_CODE_COUNTDOWN);
        getVoiceCodeTxt.setTextColor(getResources().getColor(R.color.gray_time_text));
        getVoiceCodeTxt.setClickable(false);
        if(identifyingCodeInfo!=null){
            smsId = identifyingCodeInfo.smsid;
        }
    }

    /**
     * 获取短信验证码
     */
    private void getMsgCode() {
        showDilog();
        // The progress dialog shown above is dismissed in onFinish. The sign is the MD5 of the
        // sign key followed by the phone number, and userType is fixed at 2.
        DcNet.with(this).doAsynRequest(RequestBean.builder()
                        .setUrl(DoctorHelperConstants.SET_PHONE_GET_SMS_CODE)
                        .setMethod("POST")
                        .putParam("phone", phoneNumber)
                        .putParam("userType", 2)
                        .putParam("sign", Md5Util.toMD5(SignUtil.getSignKey() + phoneNumber)),
                new NormalResponseCallback<IdentifyingCodeInfo>() {

                    @Override
                    public void onFailure(int resultCode, String resultMsg, String message, ResponseBean<IdentifyingCodeInfo> responseBean) {
                        // Shows the server message, or the generic data_failed string when that
                        // message is empty.
                        ToastUtil.showToast(WrittenOffAccountVerifyActivity.this, TextUtils.isEmpty(resultMsg) ? WrittenOffAccountVerifyActivity.this.getString(R.string.data_failed) : resultMsg);
                    }

                    @Override
                    public void onSuccessful(String resultMsg, IdentifyingCodeInfo identifyingCodeInfo) {
                        ToastUtil.showToast(WrittenOffAccountVerifyActivity.this, R.string.dh_send_msg_success_tip_str);
                        verifySuccess(identifyingCodeInfo);
                    }

                    @Override
                    public void onFinish() {
                        dismissDialog();
                        super.onFinish();
                    }
                });
    }

    /**
     * 获取语音验证码
     */
    private void getVoiceCode() {
        showDilog();
        // Uses the same parameters and signing as the SMS request but is sent as GET to the
        // voice-code endpoint; success also starts the shared countdown.
        DcNet.with(this).doAsynRequest(RequestBean.builder()
                        .setUrl(DoctorHelperConstants.SET_PHONE_GET_VOCIE_CODE)
                        .setMethod("GET")
                        .putParam("phone", phoneNumber)
                        .putParam("userType", 2)
                        .putParam("sign", Md5Util.toMD5(SignUtil.getSignKey() + phoneNumber)),
                new NormalResponseCallback<IdentifyingCodeInfo>() {

                    @Override
                    public void onFailure(int resultCode, String resultMsg, String message, ResponseBean<IdentifyingCodeInfo> responseBean) {
                        ToastUtil.showToast(WrittenOffAccountVerifyActivity.this, TextUtils.isEmpty(resultMsg) ? WrittenOffAccountVerifyActivity.this.getString(R.string.data_failed) : resultMsg);
                    }

                    @Override
                    public void onSuccessful(String resultMsg, IdentifyingCodeInfo identifyingCodeInfo) {
                        ToastUtil.showToast(WrittenOffAccountVerifyActivity.this, R.string.dh_voice_verify_success_tip_str);
                        verifySuccess(identifyingCodeInfo);
                    }

                    @Override
                    public void onFinish() {
                        dismissDialog();
                        super.onFinish();
                    }
                });
    }

    /**
     * 验证短信验证码是否校验成功
     */
    private void verifyCode() {
        showDilog();
        // The code is sent as "ranCode" together with the smsId from the last code request; smsId
        // is still null if no request has yet returned a body.
        String code = authCodeEdit.getText().toString();
        DcNet.with(this).doAsynRequest(RequestBean.builder()
                        .setUrl(DoctorHelperConstants.SET_PHONE_VERIFY_CODE)
                        .setMethod("GET")
                        .putParam("phone", phoneNumber)
                        .putParam("userType", 2)
                        .putParam("smsid", smsId)
                        .putParam("ranCode", code),
                new SimpleResponseCallback<Boolean>() {

                    @Override
                    public void onSuccessful(String resultMsg, ResponseBean<Boolean> responseBean) {
                        // Only resultCode 1 counts as accepted. Any other code is passed to
                        // onFailure with the body's own code and message, so the user sees the
                        // server text.
                        if (responseBean.resultCode == 1) {
                            if (null == dialog) {
                                dialog = new WrittenOffAccountDialog(WrittenOffAccountVerifyActivity.this).setSureListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if(!CommonUtils.isFastClick()){
                                            // Blanks the "lastPhone" entry in the "DHLogin"
                                            // preferences with a synchronous commit before the
                                            // write-off is started.
                                            SharedPreferences sharedPreferences = getSharedPreferences("DHLogin", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("lastPhone", "");
                                            editor.commit();
                                            LoginHandle.writtenOffAccount(WrittenOffAccountVerifyActivity.this, phoneNumber);
                                        }
                                    }
                                }).setCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Cancelling finishes the whole verification screen.
                                        finish();
                                    }
                                }).showDialog();
                            } else {
                                // Later accepted codes show the same dialog again, keeping the
                                // listeners set the first time.
                                dialog.showDialog();
                            }
                        } else {
                            onFailure(responseBean.resultCode, responseBean.resultMsg, resultMsg, responseBean);
                        }
                    }

                    @Override
                    public void onFailure(int resultCode, String resultMsg, String message, ResponseBean<Boolean> responseBean) {
                        ToastUtil.showToast(WrittenOffAccountVerifyActivity.this, TextUtils.isEmpty(resultMsg) ? WrittenOffAccountVerifyActivity.this.getString(R.string.data_failed) : resultMsg);
                    }

                    @Override
                    public void onFinish() {
                        dismissDialog();
                        super.onFinish();
                    }
                });
    }
}
