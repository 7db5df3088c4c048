/*
 * Lets the user pick one of four post types and returns the choice to the screen that opened it.
 * On start it reads the current type from the "position" extra and shows the check mark for that
 * row. Tapping a row moves the check mark to it, then sends that row's type code back under the
 * same "position" key with RESULT_OK and closes the screen.
 */
package com.bellalia.postlibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.postlibrary.Constants;
import com.bellalia.postlibrary.R;

public class SelectPostTypeActivity extends BaseActivity implements
        View.OnClickListener{

    /**
     * Each row is a clickable container, and the matching cb_ image is its check mark, shown only
     * for the selected type.
     */
    private RelativeLayout ordinary_ray, charge_ray,vip_ray,fans_ray;
    private ImageView cb_ordinary, cb_charge,cb_vip,cb_fans;
    private boolean openMember;
    private int mAppType;
    /**
     * Codes 1 to 4 are read from the incoming "position" extra and also returned as the result, so
     * caller and screen must agree on them.
     */
    private final int FREE_POST_TYPE = 1;
    private final int CHARGE_POST_TYPE = 2;
    private final int VIP_POST_TYPE = 3;
    private final int FANS_POST_TYPE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_select_type);
        initView();
    }

    private void initView() {
        tv_title.setText(getString(R.string.post_select_type_title));
        ordinary_ray = getViewById(R.id.ordinary_ray);
        ordinary_ray.setOnClickListener(this);
        cb_ordinary = getViewById(R.id.cb_ordinary);
        charge_ray = getViewById(R.id.charge_ray);
        charge_ray.setOnClickListener(this);
        cb_charge = getViewById(R.id.cb_charge);
        vip_ray =  getViewById(R.id.vip_ray);
        vip_ray.setOnClickListener(this);
        cb_vip = getViewById(R.id.cb_vip);
        fans_ray =  getViewById(R.id.fans_ray);
        fans_ray.setOnClickListener(this);
        cb_fans = getViewById(R.id.cb_fans);
        // The default of 1 preselects the free type when the extra is absent. A value outside 1 to
        // 4 matches no branch, so the check marks keep the visibility set in the layout.
        int type = getIntent().getIntExtra("position", 1);
        openMember = getIntent().getBooleanExtra("openMember", false);
        // Defaults to the helper client type; it only chooses the dialog button colour in
        // openDialog.
        mAppType = getIntent().getIntExtra("app_client", Constants.CLIENT_DOCTOR_HELPER_TYPE);
        if (type == FREE_POST_TYPE) {
            ordinaryCheck();
        } else if(type == CHARGE_POST_TYPE) {
            chargeCheck();
        } else if(type == VIP_POST_TYPE)
        {
            vipCheck();
        }
        else if(type == FANS_POST_TYPE)
        {
            fansCheck();
        }
    }

    /**
     * Each of the four xxxCheck methods shows one check mark and hides the other three, so exactly
     * one is visible after any call.
     */
    private void fansCheck()
    {
        cb_ordinary.setVisibility(View.GONE);
        cb_charge.setVisibility(View.GONE);
        cb_vip.setVisibility(View.GONE);
        cb_fans.setVisibility(View.VISIBLE);
    }
    private void vipCheck()
    {
        cb_ordinary.setVisibility(View.GONE);
        cb_charge.setVisibility(View.GONE);
        cb_vip.setVisibility(View.VISIBLE);
        cb_fans.setVisibility(View.GONE);
    }
    private void chargeCheck() {
        cb_ordinary.setVisibility(View.GONE);
        cb_charge.setVisibility(View.VISIBLE);
        cb_vip.setVisibility(View.GONE);
        cb_fans.setVisibility(View.GONE);
    }
    private void ordinaryCheck() {
        cb_ordinary.setVisibility(View.VISIBLE);
        cb_charge.setVisibility(View.GONE);
        cb_vip.setVisibility(View.GONE);
        cb_fans.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back finishes without setResult, so the caller gets Android's default RESULT_CANCELED
        // and no "position".
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.ordinary_ray) {
            ordinaryCheck();
            resultIntent(FREE_POST_TYPE);
        } else if (id == R.id.charge_ray) {
            chargeCheck();
            resultIntent(CHARGE_POST_TYPE);
        } else if(id == R.id.vip_ray) {
            vipCheck();
            resultIntent(VIP_POST_TYPE);
        } else if(id == R.id.fans_ray) {
            fansCheck();
            resultIntent(FANS_POST_TYPE);
        }
    }

    private void openDialog() {
        final MessageDialog msgDialog = new MessageDialog(this, null,
                getString(R.string.post_tips_not_open_vip));
        msgDialog.setBtn1ClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                msgDialog.dismiss();
            }
        });
        // The button colour follows the client type: the helper theme for
        // CLIENT_DOCTOR_HELPER_TYPE, otherwise the doctor theme.
        int color = mAppType == Constants.CLIENT_DOCTOR_HELPER_TYPE ? getResources().getColor(R.color.color_doctor_helper_theme) : getResources().getColor(R.color.color_doctor_theme);
        msgDialog.btn1.setTextColor(color);
        msgDialog.btn1.setTextSize(17.0f);
        msgDialog.show();
    }

    /**
     * For example, tapping vip_ray returns position=3 with RESULT_OK, then closes the screen.
     */
    private void resultIntent(int value) {
        Intent intent = new Intent();
        intent.putExtra("position", value);
        setResult(RESULT_OK, intent);
        finish();
    }
}
