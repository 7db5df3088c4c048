package com.bellalia.doctorunion.views.info;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.doctorunion.common.UIUtils;
import com.bellalia.doctorunion.model.bean.AuthUnionDetail;
import com.bellalia.doctorunion.model.bean.PatientInfo;

/** The applicant of a membership application: name, sex and age, phone, source and time. */
public class PatientInfoView extends LinearLayout {
    private final TextView name;
    private final TextView sexAge;
    private final TextView phone;
    private final TextView source;

    public PatientInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        name = add();
        sexAge = add();
        phone = add();
        source = add();
    }

    private TextView add() {
        TextView view = new TextView(getContext());
        addView(view);
        return view;
    }

    public void setPatientInfo(AuthUnionDetail detail) {
        PatientInfo patient = detail.patient == null ? new PatientInfo() : detail.patient;
        name.setText(patient.getName());
        UIUtils.setSexInfo(sexAge, patient.getSex(), patient.getAge());
        phone.setText(patient.telephone);
        source.setText((detail.sourceDesc == null ? "" : detail.sourceDesc + "  ") + TimeUtils.getDateTime1(detail.createTime));
    }
}
