/*
 * Response model for a paged list of grabbable orders. GrabOrderListData carries the paging
 * counters and the current page, and each GrabOrder holds order, payment and patient fields. The
 * integer codes used by the order and patient fields are listed beside each one.
 */
package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GrabOrderListResponse extends BaseResponse {
    public GrabOrderListData data;


    /**
     * One page of results: pageData lists its orders, alongside the counters pageCount, pageIndex,
     * pageSize, start and total.
     */
    public static class GrabOrderListData {
        public int pageCount;
        public int pageIndex;
        public int pageSize;
        public int start;
        public int total;
        public List<GrabOrder> pageData;
    }

    /**
     * Time fields differ in type: payTime is an int, while createTime, refundTime and finishTime
     * are longs. payStatus and status are separate codes, so each must be read on its own.
     */
    public static class GrabOrder implements Serializable {
        public PatientBean patient;

        public String id;
        public String number;
        public String unionId;
        public String merchant;
        public String unionName;
        public String userId;
        public String doctorId;
        public String doctorName;
        //1-图文咨询，2-健康关怀，3-视频咨询，4-家庭医生，5-重症二次诊疗
        public int orderType;
        public String description;
        public String remark;
        public int qty;
        public int price;
        public int deduction;
        public int totalAmount;
        public int payment;
        public String payNo;
        public int payTime;
        //0-未支付，1-已支付，2-退款中，3-已退款，9-已取消
        public int payStatus;
        //1-微信支付，2-支付宝支付，0-无金额支付
        public int payType;
        public int couponType;
        public int couponPrice;
        public String couponRecordId;
        public long createTime;
        public String refundRemark;
        public long refundTime;
        public int merchantType;
        public int healthybean;
        public int needPay;
        //0-未抢单 1-已抢单 9-取消
        public int status;
        public String thumbnail;
        public String goodsUnit;
        public long finishTime;

        /**
         * Patient attached to the order, nested inside GrabOrder as a static class with only
         * public fields and no logic.
         */
        public static class PatientBean {

            public String id;
            public String userId;
            public String bindFamilyUserId;
            public String name;
            public int age;
            public String headPic;
            //0-未知，1-男，2-女，
            public int sex;
            public String telephone;
            //1-身份证，2-护照，3-港澳通行证，4-台胞证，
            public int idType;
            public String idNum;
            public String area;
            //自己-1，父母-2，配偶-3，子女-4，
            public int relatedType;
        }
    }
}
