package com.bellalia.healthplanlibrary.doctor.activity;

import com.bellalia.healthplanlibrary.PlanExtrasActivity;

/**
 * 反馈详情: shows the extras it was opened with.
 */
public class PlanFeedbackActivity extends PlanExtrasActivity {

    @Override
    protected String screenName() {
        return "反馈详情";
    }
}
