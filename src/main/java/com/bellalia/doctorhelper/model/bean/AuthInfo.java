package com.bellalia.doctorhelper.model.bean;

import com.bellalia.doctorunion.model.bean.PatientInfo;

import java.io.Serializable;

/**
 * One membership application waiting for the assistant's audit (a row of the audit list).
 */
public class AuthInfo implements Serializable {
    public String id;
    /** Where the application came from, e.g. the service pack it was bought with. */
    public String sourceDesc;
    public PatientInfo patient;

    public String getId() {
        return id;
    }

    public String getSourceDesc() {
        return sourceDesc;
    }

    public PatientInfo getPatient() {
        return patient;
    }
}
