package com.bellalia.doctorunion.activity.medicine;

import com.bellalia.healthplanlibrary.PlanExtrasActivity;

/**
 * A doctor's prescriptions (drug cases) as the assistant sees them, in their plainest form: the
 * doctor it was opened for ("key_doctor_id").
 */
public class DrugCaseManagerForAssistantActivity extends PlanExtrasActivity {

    @Override
    protected String screenName() {
        return "医生处方";
    }
}
