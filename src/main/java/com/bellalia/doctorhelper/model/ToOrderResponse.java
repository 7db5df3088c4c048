/*
 * Response for the drug purchase page holding shipping fee values, a prescription id and a map
 * from string keys to lists of drug detail beans. Each detail bean can format its integer price as
 * a decimal string and works out a display flag from its supplier name and stock.
 */
package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseResponse;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * 拿药订单购买页
 */

public class ToOrderResponse extends BaseResponse {
    public ToOrder data;

    public static class ToOrder {
        public int postFee;
        public int postFreeLimit;
        public String prescriptionId;
        /**
         * Each key maps to its own list of detail beans, so one response can group several sets of
         * drugs.
         */
        public HashMap<String, List<ToOrderDetailBean>> details;

        public static class ToOrderDetailBean {
            public Object method;
            public String packSpecification;
            public int costPrice;
            public String title;
            public String periodTime;
            public String unit;
            public String specification;
            public int store;
            public int originNumber;
            public int times;
            public int number;
            public Object periodNum;
            public Object remark;
            public int price;
            public String quantity;
            public String drugId;

            /** 供应商 */
            public String drugFactory;
            public String manufacturer;
            public String patients;

            public String supplierGoodsId;
            public String supplierName;

            // 图片URL
            public String imageUrl;

            /**
             * Treats price as hundredths and divides exactly by 100. For example, 1250 gives
             * "12.5", 300 gives "3" and 5 gives "0.05". No rounding mode is needed because
             * dividing by 100 always ends.
             */
            public String getGoodsPrice() {
                String priceStr = String.valueOf(price);
                BigDecimal priceNum = new BigDecimal(priceStr);
                priceNum = priceNum.divide(new BigDecimal("100"));
                return priceNum.toPlainString();
            }

            /**
             * Returns true for one fixed supplier name whatever the stock. Otherwise it returns
             * true only when store is zero or less: store 0 gives true and store 3 gives false.
             * The literal-first equals lets a null supplierName fall through to the stock check.
             */
            public boolean isDisplayQH(){
                if("玄关健康".equals(supplierName)){
                    return true;
                }else{
                    return (store > 0) ?false :true;
                }
            }

        }
    }
}
