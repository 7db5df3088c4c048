package com.bellalia.doctorunion.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.healthplanlibrary.PlanExtrasActivity;
import com.bellalia.router.union.proxy.UnionPaths;

/**
 * The doctor union's patient home in its plainest form: it shows which patient it was opened on
 * ("patientId") and for whom ("id", the viewer).
 */
@Route(path = UnionPaths.ActivityDoctorPatientHome.PATH)
public class DoctorPatientHomeActivity extends PlanExtrasActivity {

    @Override
    protected String screenName() {
        return "患者主页";
    }
}
