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
        ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
        setRightMenuVisibility(View.INVISIBLE);
    }

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("IMHelper2DoctorActivity.java", IMHelper2DoctorActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorhelper.im.ui.activity.IMHelper2DoctorActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 12);
    }
}
