package com.bellalia.doctorhelper.im.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.bellalia.analysis.track.ActivityStartTimeTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 助手与医生的IM
 */
public class IMHelper2DoctorActivity extends HelperImBaseActivity {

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
        Factory factory = new Factory("IMHelper2DoctorActivity.java", IMHelper2DoctorActivity.class);
        onCreatePart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorhelper.im.ui.activity.IMHelper2DoctorActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 12);
    }
}
