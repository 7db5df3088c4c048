package com.bellalia.patientprofile;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.router.patientProfile.proxy.PatientProfilePaths;

/**
 * The patient profile screen of the patient-profile module, in its plainest form: it shows which
 * record it was opened on ("targetId") and how ("appType": the opening app, "type": the page).
 */
@Route(path = PatientProfilePaths.ActivityProfileInformation.PATH)
public class ProfileInformationActivity extends BellaLiaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("患者档案 " + extras.getString("targetId") + "\nappType " + extras.getInt("appType") + ", type " + extras.getInt("type"));
        setContentView(text);
    }
}
