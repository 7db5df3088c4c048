/*
 * Starts this to-do screen through ParamBuilder. The builder fills one Intent with the "gid" and
 * "orderId" extras, and start sets this activity as the target only when it is called. The base
 * class then displays those extras under this screen's name.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.content.Context;
import android.content.Intent;

import com.bellalia.healthplanlibrary.PlanExtrasActivity;

/**
 * 健康管家: the to-dos of a health-plan chat (extras gid, orderId).
 */
public class HealthHouseKeeperActivity extends PlanExtrasActivity {

    public static class ParamBuilder {
        /**
         * Each setter writes into this one Intent, so calling a setter twice keeps only the last
         * value.
         */
        private final Intent intent = new Intent();

        public ParamBuilder setGid(String gid) {
            intent.putExtra("gid", gid);
            return this;
        }

        public ParamBuilder setOrderId(String orderId) {
            intent.putExtra("orderId", orderId);
            return this;
        }

        public void start(Context context) {
            context.startActivity(intent.setClass(context, HealthHouseKeeperActivity.class));
        }
    }

    @Override
    protected String screenName() {
        return "健康管家";
    }
}
