/*
 * Shows one drug order fetched by its prescription id. onCreate binds the views and the drug list
 * adapter, then requestOrderDetail loads the order. On success constructDrugList flattens the
 * grouped drug rows and fillData writes status, consignee, address, prescription image, amounts,
 * order number, time and rows into the screen. The loaded order kept in drugOrderDetail is the
 * shared state that onClick later reads to open the logistics screen or the full-size prescription
 * image.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorhelper.DoctorHelperConstants;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.DrugOrderDetailResponse;
import com.bellalia.doctorhelper.model.ToOrderResponse;
import com.bellalia.doctorhelper.ui.adapter.DetailDrugAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/activitydrugorderdetail1642007120/activity/DrugOrderDetailActivity")
public class DrugOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The same key names the Intent extra written by start and read in onCreate, and the query
     * parameter sent in requestOrderDetail.
     */
    public static final String KEY_PRESCRIPTION_ID = "prescriptionId";
    ImageView mOrderStatusPic;
    TextView mOrderStatus;
    TextView mOrderStatusTip;
    ImageView mArrow;
    TextView mOrderConsignee;
    TextView mOrderAddress;
    ImageView mOrderPrescription;
    RecyclerView mRvDrug;
    TextView mOrderDetailTotalMoney;
    TextView mOrderDetailFreight;
    TextView mOrderDetailRealPayMoney;
    TextView mOrderDetailOrderNo;
    TextView mOrderDetailOrderTime;
    TextView mOrderDetailTradeState;
    LinearLayout mLlPrescription;

    /**
     * Read once from the launching Intent in onCreate; it may be null if the activity was started
     * without the extra.
     */
    private String prescriptionId;
    private DetailDrugAdapter detailDrugAdapter;
    /**
     * Stays null until the detail request succeeds; onClick checks it before opening logistics for
     * that reason.
     */
    private DrugOrderDetailResponse.DrugOrderDetail drugOrderDetail;
    /**
     * Rebuilt from drugOrderDetail.details on each successful load and then handed to the adapter.
     */
    private List<ToOrderResponse.ToOrder.ToOrderDetailBean> drugList;
    LinearLayout mLlStatus;

    /**
     * Starts this screen with the id that requestOrderDetail later sends to the server.
     */
    public static void start(Activity activity, String prescriptionId) {
        Intent intent = new Intent(activity, DrugOrderDetailActivity.class);
        intent.putExtra(KEY_PRESCRIPTION_ID,prescriptionId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_drug_order_detail);
        mOrderStatusPic = (ImageView) findViewById(R.id.order_status_pic);
        mOrderStatus = (TextView) findViewById(R.id.order_status);
        mOrderStatusTip = (TextView) findViewById(R.id.order_status_tip);
        mArrow = (ImageView) findViewById(R.id.arrow);
        mOrderConsignee = (TextView) findViewById(R.id.order_consignee);
        mOrderAddress = (TextView) findViewById(R.id.order_address);
        mOrderPrescription = (ImageView) findViewById(R.id.order_prescription);
        mRvDrug = (RecyclerView) findViewById(R.id.rv_drug);
        mOrderDetailTotalMoney = (TextView) findViewById(R.id.order_detail_total_money);
        mOrderDetailFreight = (TextView) findViewById(R.id.order_detail_freight);
        mOrderDetailRealPayMoney = (TextView) findViewById(R.id.order_detail_real_pay_money);
        mOrderDetailOrderNo = (TextView) findViewById(R.id.order_detail_order_no);
        mOrderDetailOrderTime = (TextView) findViewById(R.id.order_detail_order_time);
        mOrderDetailTradeState = (TextView) findViewById(R.id.order_detail_trade_state);
        mLlPrescription = (LinearLayout) findViewById(R.id.ll_prescription);
        mLlStatus = (LinearLayout) findViewById(R.id.ll_status);
        tv_title.setText("订单详情");
        prescriptionId = getIntent().getStringExtra(KEY_PRESCRIPTION_ID);
        // Nested scrolling is turned off so the list scrolls together with its enclosing layout.
        mRvDrug.setLayoutManager(new LinearLayoutManager(DrugOrderDetailActivity.this));
        mRvDrug.setNestedScrollingEnabled(false);
        detailDrugAdapter = new DetailDrugAdapter(DrugOrderDetailActivity.this);
        mRvDrug.setAdapter(detailDrugAdapter);

        // Views and the adapter must be bound before this call, because the callback writes
        // straight into them.
        requestOrderDetail();

        mOrderPrescription.setOnClickListener(this);
        mLlStatus.setOnClickListener(this);
    }

    public void requestOrderDetail(){
        // The progress dialog is dismissed first thing in the callback, on success and on failure
        // alike.
        showDilog();
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_PRESCRIPTION_ID, prescriptionId);

        QuiclyHttpUtils.createMap(params).get().request(DoctorHelperConstants.GET_DRUG_ORDER_DETAIL, DrugOrderDetailResponse.class, new QuiclyHttpUtils.Callback<DrugOrderDetailResponse>() {
            @Override
            public void call(boolean isSucc, DrugOrderDetailResponse response, String msg) {
                dismissDialog();
                if (isSucc) {
                    // constructDrugList must run before fillData, since fillData passes the
                    // freshly built drugList to the adapter.
                    drugOrderDetail = response.data;
                    constructDrugList();
                    fillData();
                } else {
                    // On failure the screen keeps its layout defaults and drugOrderDetail stays as
                    // it was.
                    ToastUtil.showToast(DrugOrderDetailActivity.this, response.getResultMsg());
                }
            }
        });
    }

    /**
     * Joins province, city, the country field and the detail line with single spaces after a fixed
     * label.
     */
    private String getAddress() {
        return "收货地址："+ drugOrderDetail.province + " " + drugOrderDetail.city + " " + drugOrderDetail.country
                + " "+drugOrderDetail.addrDetail;
    }

    private void fillData() {
        fillOrderStatusData(drugOrderDetail.status);
        mOrderConsignee.setText("收货人："+drugOrderDetail.receiver+"   "+drugOrderDetail.mobile);
        mOrderAddress.setText(getAddress());
        // The prescription row is hidden when there is no URL; otherwise Glide loads it, showing
        // the default image while loading and on error.
        if (TextUtils.isEmpty(drugOrderDetail.prescriptionUrl)){
            mLlPrescription.setVisibility(View.GONE);
        }else {
            mLlPrescription.setVisibility(View.VISIBLE);
            Glide.with(DrugOrderDetailActivity.this).load(drugOrderDetail.prescriptionUrl).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(mOrderPrescription);
        }
        // The three amounts are integers in hundredths, formatted by getScalePrice, so 1999 shows
        // as ¥19.99.
        mOrderDetailTotalMoney.setText("¥"+getScalePrice(drugOrderDetail.drugPrice));
        mOrderDetailFreight.setText("¥"+getScalePrice(drugOrderDetail.postFee));
        mOrderDetailRealPayMoney.setText("¥"+getScalePrice(drugOrderDetail.totalPrice));
        mOrderDetailOrderNo.setText(drugOrderDetail.id+"");
        // createTime is parsed as a long with 0 passed as the fallback before it is formatted.
        mOrderDetailOrderTime.setText(TimeUtils.getDateTime1(MiscUitl.parseLong(drugOrderDetail.createTime, 0)));
        // Besides returning the label, this call sets the status picture for statuses 2 to 5.
        mOrderDetailTradeState.setText(getOrderStatus(drugOrderDetail.status));
        detailDrugAdapter.setList(drugList);
    }

    /**
     * Maps status codes 0 to 5 to a label; any other code gives an empty string. Codes 2 to 5 also
     * set the header picture, and 3 and 4 share the same icon; for 0 and 1 the picture stays as
     * the layout set it.
     */
    private String getOrderStatus(int status){
        String orderStatus = "";
        if (status == 0) {
            orderStatus = "待支付";
        } else if (status == 1) {
            orderStatus = "已派单";
        } else if (status == 2) {
            mOrderStatusPic.setImageResource(R.drawable.icon_order_status_cancel);
            orderStatus = "已取消";
        } else if (status == 3) {
            mOrderStatusPic.setImageResource(R.drawable.icon_order_status_dfh);
            orderStatus = "待发货";
        } else if (status == 4) {
            mOrderStatusPic.setImageResource(R.drawable.icon_order_status_dfh);
            orderStatus = "待收货";
        } else if (status == 5) {
            mOrderStatusPic.setImageResource(R.drawable.icon_order_status_finish);
            orderStatus = "已完成";
        }
        return orderStatus;
    }

    /**
     * Both the tip and the arrow are hidden first, so each call starts from the same state. Code 2
     * then shows only a cancellation tip; codes 3, 4 and 5 show the logistics tip with the arrow,
     * matching the codes onClick accepts.
     */
    private void fillOrderStatusData(int status) {
        String orderStatus = "";
        mOrderStatusTip.setVisibility(View.GONE);
        mArrow.setVisibility(View.GONE);
        if (status == 0) {
            orderStatus = "待支付";
        } else if (status == 1) {
            orderStatus = "已派单";
        } else if (status == 2) {
            mOrderStatusTip.setVisibility(View.VISIBLE);
            mOrderStatusTip.setText("由于药品缺货等原因，您的订单已被【示例商家】取消");
            orderStatus = "已取消";
        } else if (status == 3) {
            mOrderStatusTip.setVisibility(View.VISIBLE);
            mOrderStatusTip.setText("点击查看物流详情");
            mArrow.setVisibility(View.VISIBLE);
            orderStatus = "待发货";
        } else if (status == 4) {
            mOrderStatusTip.setVisibility(View.VISIBLE);
            mOrderStatusTip.setText("点击查看物流详情");
            mArrow.setVisibility(View.VISIBLE);
            orderStatus = "待收货";
        } else if (status == 5) {
            mOrderStatusTip.setVisibility(View.VISIBLE);
            mOrderStatusTip.setText("点击查看物流详情");
            mArrow.setVisibility(View.VISIBLE);
            orderStatus = "已完成";
        }
        mOrderStatus.setText(orderStatus);
    }

    /**
     * Moves the decimal point two places. For 1234 the quotient is 12.34; for 500 the quotient is
     * 5 at scale 0, and setScale(2) turns it into 5.00. Dividing an int by 100 always ends within
     * two decimals, so setScale(2) never needs rounding.
     */
    public String getScalePrice(int price) {
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(price));
        BigDecimal ans = bigDecimal.divide(new BigDecimal("100"));
        ans = ans.setScale(2);
        return ans.toPlainString();
    }

    /**
     * Flattens a map of factory key to drug rows into one list, writing each key into its rows'
     * drugFactory field. With {A:[x,y], B:[z]} the result is x, y, z or z, x, y, because HashMap
     * iteration order decides the group order while rows inside a group keep their order.
     */
    private void constructDrugList() {
        HashMap<String, List<ToOrderResponse.ToOrder.ToOrderDetailBean>> tempDrugMap = drugOrderDetail.details;
        drugList = new ArrayList<>();
        for (Map.Entry<String, List<ToOrderResponse.ToOrder.ToOrderDetailBean>> entry : tempDrugMap.entrySet()) {
            List<ToOrderResponse.ToOrder.ToOrderDetailBean> drugBeans = entry.getValue();
            for (int i = 0; i < drugBeans.size(); i++) {
                ToOrderResponse.ToOrder.ToOrderDetailBean bean = drugBeans.get(i);
                bean.drugFactory = entry.getKey();
                drugList.add(bean);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_status) {
            // Logistics open only for codes 3, 4 and 5, the same codes that show the arrow and the
            // tip.
            if (drugOrderDetail != null && (drugOrderDetail.status == 3 || drugOrderDetail.status == 4 || drugOrderDetail.status == 5)){
                TransportInfoActivity.start(this, drugOrderDetail.id);
            }
        } else if (id == R.id.order_prescription) {
            // The viewer gets a one-element URL list and starts at position 0.
            ArrayList<String> imgUrls = new ArrayList<String>();
            imgUrls.add(drugOrderDetail.prescriptionUrl);
            Intent intent = new Intent(this, MultiImageViewerActivity.class);
            intent.putExtra("position", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putStringArrayListExtra("imageUrls", imgUrls);
            startActivity(intent);
        }
    }
}
