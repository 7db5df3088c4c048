/*
 * Gives app screens a shared frame. On creation it points two library Constants classes at the
 * server environment read from AppConfig, then installs a base layout with a title bar. Every
 * later setContentView call is rerouted into the layout's ViewFlipper container. Subclasses must
 * call super.onCreate before their own setContentView, because the container is only looked up
 * there. Network results pass through onIntercept, which hands BaseResponse result codes and
 * messages to NetCheckIntercept.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bellalia.common.AppConfig;
import com.bellalia.common.async.NetCheckIntercept;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.lightbridge.LightAppActivity;
import com.bellalia.common.lightbridge.callback.LightJSBridge;
import com.bellalia.common.utils.Logger;
import com.bellalia.doctorhelper.R;

public class BaseActivity extends LightAppActivity {

    protected Activity mThis;
    protected Context mContext;
    protected TextView btn_left, btn_right, tv_title;
    protected ViewFlipper mContentView;
    protected RelativeLayout layout_head;

    private static final String TAG = BaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //App不同环境进来切换IP
        getHistoryIp(AppConfig.getEnvi(this, AppConfig.proEnvi));

        // Calls the superclass method directly because this class's own setContentView adds into
        // mContentView, which is still null at this point.
        super.setContentView(R.layout.helper_activity_base_layout);
        mThis = this;
        mContext = this;

        mContentView = (ViewFlipper) super.findViewById(R.id.layout_container);
        layout_head = (RelativeLayout) super.findViewById(R.id.layout_head);
        btn_left = (TextView) super.findViewById(R.id.btn_left);
        // The left title button closes the screen.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_right = (TextView) super.findViewById(R.id.btn_right);
        tv_title = (TextView) super.findViewById(R.id.tv_title);
    }

    @Override
    public void setContentView(View view) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // Each call adds another child to the flipper rather than replacing what is there, and
        // MATCH_PARENT makes it fill the container.
        mContentView.addView(view, lp);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null root drops the layout attributes of the XML root, so the view
        // takes the match-parent params set in setContentView(View) instead.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setLightTitle(String title) {

    }

    @Override
    protected <T extends View> T getViewById(int id) {
        // Unchecked cast: a view of a different type fails with a ClassCastException where the
        // result is assigned, not here.
        return (T) findViewById(id);
    }

    @Override
    protected <T extends View> T getViewById(View parentView, int id) {
        return (T) parentView.findViewById(id);
    }

    @Override
    public void showShareBtn(String title, String url) {
    }

    @Override
    public void setTitleRightButton(String text, String iconUrl) {

    }

    @Override
    public boolean onIntercept(int code, Object response) {
        Logger.e("TAG", "----------onIntercept-----------");
        // Only BaseResponse objects are checked. Any other response, or null, is not intercepted
        // and returns false.
        if (response != null && response instanceof BaseResponse) {
            BaseResponse br = (BaseResponse) response;
            return NetCheckIntercept.onIntercept(br.getResultCode(), br.getResultMsg());
        }
        return false;
    }

    @Override
    public LightJSBridge getLightBridge() {
        return null;
    }

    /**
     * Applies the same environment string to both the patient and the doctor Constants classes.
     * Being static, it needs no activity instance.
     */
    public static void getHistoryIp(String envi) {
        com.bellalia.healthplanlibrary.patient.Constants.changeIp(envi);
        com.bellalia.healthplanlibrary.doctor.Constants.changeIp(envi);
    }

}
