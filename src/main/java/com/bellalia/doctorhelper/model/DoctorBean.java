package com.bellalia.doctorhelper.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A doctor the assistant works for: a row of the server's relation list and of the local contact
 * cache (DoctorDao), keyed by userId. sortLetters is the index letter the contact list sets.
 */
@DatabaseTable(tableName = "doctor")
public class DoctorBean implements Serializable {
    @DatabaseField(id = true)
    public String userId;
    @DatabaseField
    public String name;
    @DatabaseField
    public String title;
    @DatabaseField
    public String hospital;
    @DatabaseField
    public String departments;
    @DatabaseField
    public String telephone;
    @DatabaseField
    public String skill;
    @DatabaseField
    public String headPicFileName;
    public String sortLetters;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDepartments() {
        return departments;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getSkill() {
        return skill;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}
