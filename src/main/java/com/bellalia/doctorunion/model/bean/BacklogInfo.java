package com.bellalia.doctorunion.model.bean;

/**
 * One to-do item: a reception, a profile card or a renewal drug order of a patient.
 */
public class BacklogInfo {
    public String patientName;
    public String content;
    public String createTime;
}
