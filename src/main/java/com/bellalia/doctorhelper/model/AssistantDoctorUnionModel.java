package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseModel;

/**
 * A union (specialty alliance) the doctor belongs to.
 */
public class AssistantDoctorUnionModel extends BaseModel {
    public String unionId;
    public String unionName;

    public String getUnionId() {
        return unionId;
    }

    public String getUnionName() {
        return unionName;
    }
}
