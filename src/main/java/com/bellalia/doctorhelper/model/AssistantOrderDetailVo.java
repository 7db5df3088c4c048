/*
 * Order detail record whose helper methods turn numeric codes and amounts into display text.
 * Amount fields are integers in hundredths of a yuan, as the division by 100 shows. The price
 * getters convert them with BigDecimal, while getCouponContent uses integer division. The type and
 * status getters map codes to fixed labels.
 */
package com.bellalia.doctorhelper.model;

import java.math.BigDecimal;

public class AssistantOrderDetailVo {

    public String id;
    public String number;
    public String patientId;
    public String unionId;
    public String userId;
    public String doctorId;
    public int orderType; //订单类型
    public String description; //商品描述
    public String remark;
    public int qty;
    public int price;
    public int deduction;
    public int totalAmount;
    public int payment;
    public String payNo;
    public String payTime;
    public int payStatus;
    public int payType;
    public int couponType;
    public int couponPrice;
    public String couponRecordId;
    public String packId;
    public int businessType;
    public int askTimes;
    public int helpTimes;
    public String cancelTime;
    public int status;
    public String createTime;
    public String thumbnail;
    public String goodsUnit;
    public String illCaseId;
    public String finishTime;
    public String healthybean;
    public String imGroupId;

    public String getCouponContent() {
        // Integer division drops the fraction: a couponPrice of 1550 gives "15元", and any value
        // under 100 gives "0元".
        String couponPr = String.valueOf(couponPrice / 100) + "元";
        return "使用" + couponPr + getPackTypeName() + getCouponTypeName();
    }

    public String getCouponTypeName() {
        if (couponType == 1) {
            return "体验券";
        } else {
            return "优惠券";
        }
    }

    /**
     * Only order types 1, 2 and 6 have a name. Any other type yields an empty string, which simply
     * drops out of getCouponContent.
     */
    public String getPackTypeName() {
        if (orderType == 1) {
            return "图文咨询";
        } else if (orderType == 2) {
            return "健康关怀";
        } else if (orderType == 6) {
            return "定制诊疗方案";
        } else {
            return "";
        }
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    /**
     * A status of 0 takes precedence over everything else. Otherwise a payment of 0 returns the
     * none label before payType is checked, so a zero-payment order shows none whatever its
     * payType.
     */
    public String getPayStatusAndType(){
        if(status==0){
            return "未支付";
        } else {
            if(payment==0){
                return "无";
            }
            return getPayType();
        }
    }
    public String getPayType() {
        // Codes 1, 3 and 4 share one payment label, 2 and 5 share another, and 0 means free. Any
        // other code falls through to the none label.
        if (payType == 1 || payType == 3 ||
                payType == 4) {
            return "微信支付";
        } else if (payType == 2||payType == 5) {
            return "支付宝支付";
        } else if (payType == 0) {
            return "免费无需支付";
        }
        else {
            return "无";
        }
    }

    /**
     * Dividing an integer by 100 always has an exact result, so divide needs no rounding mode. A
     * price of 1550 gives "15.5" and 1500 gives "15", and toPlainString avoids exponent notation.
     */
    public String getGoodsPrice() {
        String sCutPice= String.valueOf(price);
        BigDecimal cutp = new BigDecimal(sCutPice);
        return cutp.divide(new BigDecimal("100")).toPlainString();
    }

    /**
     * Same conversion as getGoodsPrice, applied to totalAmount.
     */
    public String getTotalPrice() {
        String sCutPice= String.valueOf(totalAmount);
        BigDecimal cutp = new BigDecimal(sCutPice);
        return cutp.divide(new BigDecimal("100")).toPlainString();
    }
    /**
     * Same conversion as getGoodsPrice, applied to payment, the amount actually paid.
     */
    public String getRealTotalPrice() {
        String sCutPice= String.valueOf(payment);
        BigDecimal cutp = new BigDecimal(sCutPice);
        return cutp.divide(new BigDecimal("100")).toPlainString();
    }
}
