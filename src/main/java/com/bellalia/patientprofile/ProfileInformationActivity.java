package com.bellalia.patientprofile;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.healthplanlibrary.PlanExtrasActivity;
import com.bellalia.router.patientProfile.proxy.PatientProfilePaths;

/**
 * The patient profile screen of the patient-profile module, in its plainest form: it shows which
 * record it was opened on ("targetId") and how ("appType": the opening app, "type": the page).
 */
@Route(path = PatientProfilePaths.ActivityProfileInformation.PATH)
public class ProfileInformationActivity extends PlanExtrasActivity {

    @Override
    protected String screenName() {
        return "患者档案";
    }
}
