package com.bellalia.doctorunion.views.info;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The block of the doctor a patient chose; the audit screen only places it. */
public class PatientDoctorView extends LinearLayout {

    public PatientDoctorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
