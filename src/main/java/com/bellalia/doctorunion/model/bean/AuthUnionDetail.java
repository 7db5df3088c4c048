package com.bellalia.doctorunion.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One membership application in full: the patient, the illness he described (text and pictures),
 * the disease labels and the audit status (0 pending, 1 agreed, 2 refused).
 */
public class AuthUnionDetail implements Serializable {
    public String id;
    public String patientId;
    public PatientInfo patient;
    public String sourceDesc;
    public long createTime;
    public int status;
    public String illnessDesc;
    public List<String> illDescImages;
    public List<DiseaseLabel> labels;
}
