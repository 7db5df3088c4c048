package com.bellalia.servicespack.doctor.activity;

import android.content.Context;
import android.content.Intent;

import com.bellalia.common.bean.ImBussinessPo;
import com.bellalia.healthplanlibrary.PlanExtrasActivity;

/**
 * 未完成服务项: the open items of a service-pack order (extras orderId, the chat's business data).
 */
public class UnfinishedServiceItemsActivity extends PlanExtrasActivity {

    public static void start(Context context, String orderId, ImBussinessPo po) {
        context.startActivity(new Intent(context, UnfinishedServiceItemsActivity.class)
                .putExtra("orderId", orderId)
                .putExtra("bussinessPo", po));
    }

    @Override
    protected String screenName() {
        return "未完成服务项";
    }
}
