/*
 * Response listing shipment records for drug orders. Each record has a carrier, a tracking number,
 * an integer status, a free-text remark, and creation and update times held as long values.
 */
package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class TransportInfoResponse extends BaseResponse {
    public List<TransportInfo> data;
    public static class TransportInfo{
        public String drugOrderId;
        public String postCompany;
        public String postNumber;
        public String id;
        public int status;
        public long createTime;
        public long updateTime;
        public String remark;
    }
}
