package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseModel;

/**
 * A doctor's home page: name, hospital, department, title, phone, skill and avatar.
 */
public class DoctorInfo extends BaseModel {
    public String userId;
    public String name;
    public String hospital;
    public String departments;
    public String title;
    public String telephone;
    public String skill;
    public String logoUrl;

    public String getName() {
        return name;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDepartments() {
        return departments;
    }

    public String getTitle() {
        return title;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getSkill() {
        return skill;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
