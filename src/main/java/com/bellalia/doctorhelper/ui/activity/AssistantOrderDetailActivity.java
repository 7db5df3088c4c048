/*
 * Loads one assistant order by its ID from "/order/assistant/detail" and fills a detail screen.
 * The screen shows the trade status, a product image, quantities and prices, the pay type, a
 * health-bean deduction and a coupon. onCreate reads the order ID and a self-order flag from the
 * intent, binds every view, then starts the request with a dialog shown. The callback closes the
 * dialog, stores the response data in bean and calls fillData, which returns at once if bean is
 * null. Every money field is divided by 100 and printed with two decimals.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.AssistantOrderDetailResponse;
import com.bellalia.doctorhelper.model.AssistantOrderDetailVo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * ARouter registers this screen under this path so it can be opened by path string rather than by
 * class.
 */
@Route(path = "/activitydoctororderdetail_1878187215/activity/DoctorOrderDetailActivity")
public class AssistantOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    AssistantOrderDetailVo bean;
    /**
     * Used both as the intent extra key and as the query parameter name sent to the server.
     */
    public static final String ORDER_ID = "orderId";
    /**
     * Read in onCreate and defaulting to true when the extra is absent.
     */
    public static final String KEY_IS_SELF_ORDER = "key_is_self_order";
    String orderId;
    boolean needRefresh = false;
    private ImageView orderPic;
    private TextView orderContent;
    private TextView orderMoney;
    private TextView orderTimes;
    private TextView orderDetailTotalMoney, orderDetailRealPayMoney, orderDetailOrderNo, orderDetailCreateTime, orderDetailPayType, orderDetailTradeState;
    private TextView couponContent, couponPrice;
    private View couponLayout;
    private View mOrderHealthBeanLayout;
    private TextView mOrderHealthBeanTip;
    private TextView orderDetailHealthBeans;
    /**
     * Always prints two decimals, for example 1999 / 100f gives "19.99" and 5 / 100f gives "0.05".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
    private boolean isSelfOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_assistant_order_info_detail);
        orderId = getIntent().getStringExtra(ORDER_ID);
        isSelfOrder = getIntent().getBooleanExtra(KEY_IS_SELF_ORDER, true);
        initView();
        loadData();
    }

    private void initView() {
        tv_title.setText("订单详情");
        orderPic = (ImageView) findViewById(R.id.order_pic);
        orderContent = (TextView) findViewById(R.id.order_content);
        orderMoney = (TextView) findViewById(R.id.order_money);
        orderTimes = (TextView) findViewById(R.id.order_times);
        orderDetailTotalMoney = (TextView) findViewById(R.id.order_detail_total_money);
        mOrderHealthBeanLayout = findViewById(R.id.bean_layout);
        mOrderHealthBeanTip = (TextView) findViewById(R.id.order_health_bean_tip);
        orderDetailHealthBeans = (TextView) findViewById(R.id.order_detail_health_beans);
        orderDetailRealPayMoney = (TextView) findViewById(R.id.order_detail_real_pay_money);
        orderDetailOrderNo = (TextView) findViewById(R.id.order_detail_order_no);
        orderDetailCreateTime = (TextView) findViewById(R.id.order_detail_order_time);
        orderDetailPayType = (TextView) findViewById(R.id.order_detail_pay_type);
        orderDetailTradeState = (TextView) findViewById(R.id.order_detail_trade_state);
        couponLayout = findViewById(R.id.coupon_layout);
        couponContent = (TextView) findViewById(R.id.coupon_tip);
        couponPrice = (TextView) findViewById(R.id.coupon_price);
    }

    private void loadData() {
        // The dialog is dismissed first thing in the callback, so it closes on both success and
        // failure.
        showDilog();
        Map<String, String> map = new HashMap<>();
        map.put(ORDER_ID, orderId);
        QuiclyHttpUtils.createMap(map).get()
                .request("/order/assistant/detail", AssistantOrderDetailResponse.class,
                        new QuiclyHttpUtils.Callback<AssistantOrderDetailResponse>() {
                            @Override
                            public void call(boolean success, AssistantOrderDetailResponse result, String msg) {
                                dismissDialog();
                                // On failure the message is built from the result; on success with
                                // a null result nothing is filled and the views keep their layout
                                // values.
                                if (!success) {
                                    QuiclyHttpUtils.toast(AssistantOrderDetailActivity.this, result);
                                } else if (result != null) {
                                    // The field must be set before fillData, which reads bean
                                    // rather than taking a parameter.
                                    bean = result.data;
                                    fillData();
                                }
                            }
                        });
    }

    @Override
    public void onClick(View v) {
    }

    private void fillData() {
        if (bean == null) return;
        // Status 0 shows pending payment and 1 shows in progress, both in green; 2 shows finished,
        // and 3 and 4 both show cancelled, in grey. Any other value shows an error text with no
        // icon.
        switch (bean.status) {
            case 1:
                orderDetailTradeState.setText("进行中");
                orderDetailTradeState.setTextColor(0xFF24BC92);
                Drawable d = getResources().getDrawable(R.drawable.icon_order_state_doing);
                // setCompoundDrawables draws with the drawable's current bounds, so the bounds are
                // set to its minimum size first; otherwise the icon could draw at zero size.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                orderDetailTradeState.setCompoundDrawables(d, null, null, null);
                break;
            case 0:
                orderDetailTradeState.setText("待支付");
                orderDetailTradeState.setTextColor(0xFF24BC92);
                Drawable d1 = getResources().getDrawable(R.drawable.icon_order_state_daizhifu);
                d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
                orderDetailTradeState.setCompoundDrawables(d1, null, null, null);
                break;
            case 2:
                orderDetailTradeState.setText("已完成");
                orderDetailTradeState.setTextColor(0xFF666666);
                Drawable d2 = getResources().getDrawable(R.drawable.icon_order_state_finish);
                d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());
                orderDetailTradeState.setCompoundDrawables(d2, null, null, null);
                break;
            case 3:
            case 4:
                orderDetailTradeState.setText("已取消");
                orderDetailTradeState.setTextColor(0xFF666666);
                Drawable d3 = getResources().getDrawable(R.drawable.icon_order_state_cancel);
                d3.setBounds(0, 0, d3.getMinimumWidth(), d3.getMinimumHeight());
                orderDetailTradeState.setCompoundDrawables(d3, null, null, null);
                break;
            default:
                orderDetailTradeState.setText("状态异常");
                orderDetailTradeState.setTextColor(0xFF666666);
                break;
        }
        //1图文、2增值服务、3会员、6服务包、7药品
        if (bean.orderType == 1) {
            orderPic.setImageResource(R.drawable.assistant_icon_pic_text);
        } else if (bean.orderType == 2) {
            orderPic.setImageResource(R.drawable.assistant_icon_health_care);
        } else if (bean.orderType == 3) {
            orderPic.setImageResource(R.drawable.mine_bg_vip);
        } else if (bean.orderType == 6) {
            orderPic.setImageResource(R.drawable.mine_icon_service);
        } else if (bean.orderType == 7) {
            orderPic.setImageResource(R.drawable.mine_icon_box);
        }
        orderContent.setText(bean.description);
        // For example, qty 3 shows "x3".
        orderTimes.setText("x" + bean.qty);
        // For example, price 1500 with goodsUnit "次" shows "15.00元/次".
        orderMoney.setText(mDecimalFormat.format(bean.price / 100f) + "元/" + bean.goodsUnit);
        orderDetailTotalMoney.setText("¥" + mDecimalFormat.format(bean.totalAmount / 100f));
        orderDetailRealPayMoney.setText("¥" + mDecimalFormat.format(bean.payment / 100f));
        orderDetailOrderNo.setText(bean.number);
        // createTime arrives as a string; a null or non-numeric value becomes 0 through parseLong
        // before formatting.
        orderDetailCreateTime.setText(TimeUtils.getDateTime1(parseLong(bean.createTime, 0)));
        orderDetailPayType.setText(bean.getPayStatusAndType());
        // Whether the health-bean row shows depends on the healthybean string, but the amount
        // shown is deduction, for example 250 gives "-¥2.50".
        if (TextUtils.isEmpty(bean.healthybean)) {
            mOrderHealthBeanLayout.setVisibility(View.GONE);
        } else {
            mOrderHealthBeanLayout.setVisibility(View.VISIBLE);
            orderDetailHealthBeans.setText("-¥" + mDecimalFormat.format(bean.deduction / 100f));
        }
        // The coupon row stays hidden when couponRecordId is null, empty or "0".
        if (TextUtils.isEmpty(bean.couponRecordId) || "0".equals(bean.couponRecordId)) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            couponContent.setText(bean.getCouponContent());
            couponPrice.setText("¥" + mDecimalFormat.format(bean.couponPrice / 100f));
        }
    }

    /**
     * Any exception, including NumberFormatException for null or non-numeric text, is printed and
     * defaultValue is returned.
     */
    private long parseLong(String time, long defaultValue) {
        try {
            return Long.parseLong(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
