/*
 * Response wrapper whose data field holds a single InvitateAssistantModel, exposed through a
 * getter and setter.
 */
package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseResponse;

public class InvitateAssistantResponse extends BaseResponse {

    private InvitateAssistantModel data;

    public InvitateAssistantModel getData() {
        return data;
    }

    public void setData(InvitateAssistantModel data) {
        this.data = data;
    }
}
