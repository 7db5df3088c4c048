/*
 * Response carrying one record bean in data, made of a record id plus integer status and type
 * codes.
 */
package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseResponse;

/**
 * Desc:查询用户是否存在主档
 */
public class PatientRecordExistsResponse extends BaseResponse {


    public static class RecordBean {

        public String recordId;
        public int status;
        public int type;
    }

    public RecordBean data;
}
