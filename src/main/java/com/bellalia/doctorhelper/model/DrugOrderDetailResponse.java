/*
 * Response wrapper for a drug order. DrugOrderDetail holds the delivery address, prescription id
 * and link, status, pay type and integer price fields. Its details map groups ToOrderDetailBean
 * lists under string keys, reusing the item type from ToOrderResponse.
 */
package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseResponse;

import java.util.HashMap;
import java.util.List;

public class DrugOrderDetailResponse extends BaseResponse {
    public DrugOrderDetail data;
    public static class DrugOrderDetail {
        public HashMap<String,List<ToOrderResponse.ToOrder.ToOrderDetailBean>> details;

        public String id;
        public String receiver;
        public String mobile;
        public String province;
        public String city;
        public String country;
        public String addrDetail;
        public String remark;

        public int drugPrice;
        public int totalPrice;

        public int postFee;
        public String prescriptionId;
        public String prescriptionUrl;
        public int status;
        public String createTime;
        public int payType;
    }
}
