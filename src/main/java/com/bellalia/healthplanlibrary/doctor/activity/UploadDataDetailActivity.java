package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;

import com.bellalia.healthplanlibrary.PlanExtrasActivity;

/**
 * 复查检验资料: shows the care item it was opened for and whether it may be edited.
 */
public class UploadDataDetailActivity extends PlanExtrasActivity {

    public static void start(Context context, String careItemId, boolean editable) {
        context.startActivity(new Intent(context, UploadDataDetailActivity.class)
                .putExtra("careItemId", careItemId)
                .putExtra("editable", editable));
    }

    @Override
    protected String screenName() {
        return "复查检验资料";
    }
}
