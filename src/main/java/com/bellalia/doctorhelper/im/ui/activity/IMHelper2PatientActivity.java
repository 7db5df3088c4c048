package com.bellalia.doctorhelper.im.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.bellalia.analysis.track.ActivityStartTimeTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 *患者IM
 * */
public class IMHelper2PatientActivity extends HelperImBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(onCreatePart, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
        setRightMenuVisibility(View.INVISIBLE);
    }

    private static JoinPoint.StaticPart onCreatePart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("IMHelper2PatientActivity.java", com.bellalia.doctorhelper.im.ui.activity.IMHelper2PatientActivity.class);
        onCreatePart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorhelper.im.ui.activity.IMHelper2PatientActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 9);
    }


}
