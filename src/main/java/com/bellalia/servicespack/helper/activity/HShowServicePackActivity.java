package com.bellalia.servicespack.helper.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;

/**
 * A doctor's service packs as the assistant sees them, in their plainest form: the doctor it was
 * opened for ("extras_name", "extras_id").
 */
public class HShowServicePackActivity extends BellaLiaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("extras_name") + "的服务包");
        TextView doctor = new TextView(this);
        doctor.setText("医生ID：" + getIntent().getStringExtra("extras_id"));
        root.addView(title);
        root.addView(doctor);
        setContentView(root);
    }
}
