package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.router.union.proxy.UnionPaths;

/**
 * The doctor union's patient home in its plainest form: it shows which patient it was opened on
 * ("patientId") and for whom ("id", the viewer).
 */
@Route(path = UnionPaths.ActivityDoctorPatientHome.PATH)
public class DoctorPatientHomeActivity extends BellaLiaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("患者主页 " + getIntent().getStringExtra("patientId") + "\n查看者 " + getIntent().getStringExtra("id"));
        setContentView(text);
    }
}
