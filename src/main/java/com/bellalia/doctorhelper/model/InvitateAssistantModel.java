package com.bellalia.doctorhelper.model;

/**
 * A doctor's invitation to become his assistant. status: 0 waiting, 1 accepted, -1 refused.
 */
public class InvitateAssistantModel {
    public int status;
    public String doctorId;
    public String content;
    public String pic;

    public int getStatus() {
        return status;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }
}
