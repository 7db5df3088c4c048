package com.bellalia.healthplanlibrary.doctor.activity;

import com.bellalia.healthplanlibrary.PlanExtrasActivity;

/**
 * 关怀项: shows the extras it was opened with.
 */
public class PlanItemListActivity extends PlanExtrasActivity {

    @Override
    protected String screenName() {
        return "关怀项";
    }
}
