package com.bellalia.servicespack.helper.activity;

import com.bellalia.healthplanlibrary.PlanExtrasActivity;

/**
 * A doctor's service packs as the assistant sees them, in their plainest form: the doctor it was
 * opened for ("extras_name", "extras_id").
 */
public class HShowServicePackActivity extends PlanExtrasActivity {

    @Override
    protected String screenName() {
        return getIntent().getStringExtra("extras_name") + "的服务包";
    }
}
