/*
 * Shows the shipping details of one drug order. start() puts the order id into the intent, and
 * onCreate reads it back and requests that order's logistics records. A successful response fills
 * in the carrier name and tracking number, using "暂无" for any blank field. When a tracking number
 * exists, tapping the look link opens an external tracking page in WebActivity with that number.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorhelper.DoctorHelperConstants;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.TransportInfoResponse;

import java.util.HashMap;

public class TransportInfoActivity extends BaseActivity {

    /**
     * The intent extra key shared by start() and onCreate.
     */
    public static final String KEY_DRUG_ORDER_ID = "key_drug_order_id";

    ImageView mTransportPic;
    TextView mTransportName;
    TextView mTransportNum;
    TextView mTransportLook;

    private String drugOrderId;
    private TransportInfoResponse.TransportInfo transportInfo;

    /**
     * The usual way to open this screen. drugOrderId goes into the intent unchanged, and a null id
     * is sent as a null query value.
     */
    public static void start(Activity activity,String drugOrderId){
        Intent intent = new Intent(activity,TransportInfoActivity.class);
        intent.putExtra(KEY_DRUG_ORDER_ID,drugOrderId);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_transport_info);
        mTransportPic = findViewById(R.id.transport_pic);
        mTransportName =  findViewById(R.id.transport_name);
        mTransportNum = findViewById(R.id.transport_num);
        mTransportLook = findViewById(R.id.transport_look);
        // The class does not implement View.OnClickListener, so this anonymous listener hands the
        // tap to the public onClick method below.
        findViewById(R.id.transport_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransportInfoActivity.this.onClick(v);
            }
        });

        tv_title.setText("物流信息");

        drugOrderId = getIntent().getStringExtra(KEY_DRUG_ORDER_ID);
        requestTransportInfo();
    }


    /**
     * A loading dialog opens here. The callback closes it on both success and failure before doing
     * anything else.
     */
    public void requestTransportInfo() {
        showDilog();
        HashMap map = new HashMap<>();
        map.put("drugOrderId", drugOrderId);
        QuiclyHttpUtils
                .createMap(map)
                .get().request(DoctorHelperConstants.GET_POST_LIST_BY_DRUGORDERID,
                TransportInfoResponse.class, new QuiclyHttpUtils.Callback<TransportInfoResponse>() {
                    @Override
                    public void call(boolean success, TransportInfoResponse response, String msg) {
                        dismissDialog();
                        if (success) {
                            // Only the first logistics record is shown. An order not yet shipped has
                            // none.
                            if (!response.data.isEmpty()) {
                                transportInfo = response.data.get(0);
                            }
                            fillData();
                        } else {
                            ToastUtil.showToast(TransportInfoActivity.this, response.getResultMsg());
                        }
                    }
                });
    }

    /**
     * Every field is checked on its own. A blank carrier or blank tracking number shows "暂无"
     * rather than an empty line.
     */
    private void fillData() {

        if (transportInfo != null) {
            if (TextUtils.isEmpty(transportInfo.postCompany)) {
                mTransportName.setText("暂无");
            } else {
                mTransportName.setText(transportInfo.postCompany);
            }

            if (TextUtils.isEmpty(transportInfo.postNumber)) {
                mTransportNum.setText("暂无");
                // With no tracking number the look link is hidden, so the only visible tap target
                // needs a number.
                mTransportLook.setVisibility(View.GONE);
            } else {
                mTransportNum.setText(transportInfo.postNumber);
                mTransportLook.setVisibility(View.VISIBLE);
            }
        }
    }


    public void onClick(View view) {

        if (view.getId() == R.id.transport_look) {
            // The click is checked again here, because the link could be tapped before the
            // response arrives while transportInfo is still null.
            if (transportInfo != null && !TextUtils.isEmpty(transportInfo.postNumber)) {
                Intent intent2Web = new Intent(getApplicationContext(), WebActivity.class);
                // The tracking number is appended as the nu query parameter and passed to
                // WebActivity in the url extra.
                intent2Web.putExtra("url", "http://m.kuaidi100.com/result.jsp?nu=" + transportInfo.postNumber);
                startActivity(intent2Web);
            }
        }
    }
}
