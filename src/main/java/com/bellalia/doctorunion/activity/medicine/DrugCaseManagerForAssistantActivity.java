package com.bellalia.doctorunion.activity.medicine;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;

/**
 * A doctor's prescriptions (drug cases) as the assistant sees them, in their plainest form: the
 * doctor it was opened for ("key_doctor_id").
 */
public class DrugCaseManagerForAssistantActivity extends BellaLiaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("医生处方");
        TextView doctor = new TextView(this);
        doctor.setText("医生ID：" + getIntent().getStringExtra("key_doctor_id"));
        root.addView(title);
        root.addView(doctor);
        setContentView(root);
    }
}
