package com.bellalia.healthplanlibrary.patient.activity;

import com.bellalia.healthplanlibrary.PlanExtrasActivity;

/**
 * 随访计划: shows the extras it was opened with.
 */
public class PlanOderActivity extends PlanExtrasActivity {

    @Override
    protected String screenName() {
        return "随访计划";
    }
}
