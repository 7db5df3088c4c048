package com.bellalia.doctorhelper.model;

/**
 * A doctor's invitation to become his assistant. status: 0 waiting, 1 accepted, -1 refused.
 */
public class InvitateAssistantModel {
    private int status;
    private String doctorId;
    private String content;
    private String pic;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
