package com.bellalia.healthplanlibrary.doctor.activity;

import com.bellalia.healthplanlibrary.PlanExtrasActivity;

/**
 * 检查检验项: shows the extras it was opened with.
 */
public class PlanCheckItemActivity extends PlanExtrasActivity {

    @Override
    protected String screenName() {
        return "检查检验项";
    }
}
