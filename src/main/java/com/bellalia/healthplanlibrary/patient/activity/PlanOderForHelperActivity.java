package com.bellalia.healthplanlibrary.patient.activity;

import com.bellalia.healthplanlibrary.PlanExtrasActivity;

/**
 * 健康计划: shows the extras it was opened with.
 */
public class PlanOderForHelperActivity extends PlanExtrasActivity {

    @Override
    protected String screenName() {
        return "健康计划";
    }
}
