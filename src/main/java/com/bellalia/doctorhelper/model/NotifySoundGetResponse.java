/*
 * Response whose data holds a new-message reminder flag and a ring sound value.
 */
package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseResponse;

public class NotifySoundGetResponse extends BaseResponse{
    public Data data;
    /**
     * Data is a non-static inner class, so each instance belongs to an enclosing response object.
     */
    public class Data{
        public boolean newMsgRemind;
        public String ringSound;
    }
}
