package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseModel;

/**
 * A patient record handed in for the doctor's group: the patient, the union and doctor it went to,
 * its status (4: refused) and its times (ms; assistantTime 0 while the assistant has not edited it).
 */
public class ManagerData extends BaseModel {
    public String recordId;
    public String patientName;
    public String headPicFileName;
    public int sex;
    public int age;
    public String unionName;
    public String doctorName;
    public int status;
    public long createTime;
    public long updateTime;
    public long assistantTime;

    public String getRecordId() {
        return recordId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getUnionName() {
        return unionName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public int getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getAssistantTime() {
        return assistantTime;
    }
}
