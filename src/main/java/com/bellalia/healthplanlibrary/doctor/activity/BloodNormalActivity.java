package com.bellalia.healthplanlibrary.doctor.activity;

import com.bellalia.healthplanlibrary.PlanExtrasActivity;

/**
 * 正常值: shows the extras it was opened with.
 */
public class BloodNormalActivity extends PlanExtrasActivity {

    @Override
    protected String screenName() {
        return "正常值";
    }
}
