package com.bellalia.doctorhelper.model;

/**
 * A doctor's home page: the doctor's fields and the avatar's url.
 */
public class DoctorInfo extends DoctorBean {
    public String logoUrl;

    public String getLogoUrl() {
        return logoUrl;
    }
}
