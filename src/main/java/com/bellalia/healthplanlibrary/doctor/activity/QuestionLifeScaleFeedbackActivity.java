/*
 * Opens the 量表反馈 screen through start, which puts the item's id under the "careItemId" extra that
 * the base class displays under this screen's name.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;

import com.bellalia.healthplanlibrary.PlanExtrasActivity;

/**
 * 量表反馈: shows the care item it was opened for.
 */
public class QuestionLifeScaleFeedbackActivity extends PlanExtrasActivity {

    public static void start(Context context, String careItemId) {
        context.startActivity(new Intent(context, QuestionLifeScaleFeedbackActivity.class)
                .putExtra("careItemId", careItemId));
    }

    @Override
    protected String screenName() {
        return "量表反馈";
    }
}
