/*
 * Carries a pending order's drugs as response data, plus state that only the page uses. Each
 * DrugsBean holds server fields, a check flag and a row view type, and has helpers that format
 * prices kept in cents, sum price and count over its sectionDrugs, map the manage type text to an
 * RX or OTC tag, build a usage line, and test whether any supplier is both in stock and valid.
 * SuppliersBean carries per-supplier price, stock and selection. PostInfosBean carries
 * per-supplier postage and free-shipping thresholds.
 */
package com.bellalia.doctorunion.model;

import android.text.TextUtils;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;

import java.math.BigDecimal;
import java.util.List;

/**
 * 待下单的药品
 */
public class ToOrderVO2 extends BaseResponse {
    public List<DrugsBean>drugs;//所有的药品
    public boolean hasPrescriptionDrug;
    public String prescriptionId;
    public List<PostInfosBean> postInfos;

    public static class DrugsBean {


        //从后台获取的数据 处方中药品需要的数据
        public String drugId;//药品id
        public String generalName;//药品通用名
        public String manufacturer;//生产商
        public String packSpecification;//包装规格
        public String specification;//规格
        public String unit;//单位
        public int number;//药品个数
        public int valid;//判断当前选择的供应商是否可用 0=可用；1=不可用
        public String title;//药品的商品名称
        public String patients;
        public String times;
        public String quantity;
        public String periodTime;
        public String periodNum;
        public String method;//途径
        public String remark;
        public String drugFormCode;
        public boolean hasRx;//处方
        public String manageTypeText;//处方药、非处方药等
        public boolean isDisplayLink; // 是否在手机上展示说明书内容
        public List<SuppliersBean> suppliers;
        public String imageUrl;
        public List<DrugsBean> sectionDrugs;//同提供商的药品列表

        //页面自己使用的数据
        public boolean check;//是否选中掉

        //显示类型  0  表示 供应商 1=表示确认购买的药品   2表示药品
        public int itemViewType;

        public String supplierName;//供应商名称
        public int costPrice;//成本价
        public String id;           //药品id
        public String supplierGoodsId;//供应商商品id
        public int price;   //单位为分 见方法： getGoodsPrice
        public int useDays;//使用天数

        /**
         * Converts price from cents to a two-decimal string, e.g. 1250 becomes 12.5 after dividing
         * by 100 and is formatted as "12.50". String.valueOf of an int always gives digits, so
         * this result is never null.
         */
        public String getGoodsPrice() {
            String pricetr = String.valueOf(price);
            if (TextUtils.isEmpty(pricetr)) {
                return null;
            }

            BigDecimal original = new BigDecimal(pricetr);
            BigDecimal divide = original.divide(new BigDecimal("100"));
            return String.format("%.2f", divide.doubleValue());
        }

        /**
         * Sums price times number over sectionDrugs, in cents. For example, entries (500, 2) and
         * (300, 1) give 1000 + 300 = 1300. An empty section gives 0.
         */
        public int getSectionTotalPrice() {
            if (MiscUitl.isEmpty(sectionDrugs)) {
                return 0;
            }
            int totalPrice = 0;
            for (int j = 0; j < sectionDrugs.size(); j++) {
                DrugsBean drugsBean = sectionDrugs.get(j);
                totalPrice = totalPrice + (drugsBean.price * drugsBean.number);
            }
            return totalPrice;
        }

        /**
         * Counts units rather than entries: entries with number 2 and 1 give 3. An empty section
         * gives 0.
         */
        public int getSectionTotalCount() {
            if (MiscUitl.isEmpty(sectionDrugs)) {
                return 0;
            }
            int totalCount = 0;
            for (int j = 0; j < sectionDrugs.size(); j++) {
                DrugsBean drugsBean = sectionDrugs.get(j);
                totalCount = totalCount + drugsBean.number;
            }
            return totalCount;
        }

        /**
         * An empty manage type gives "", which the adapter treats as no tag. Only the exact text
         * 处方药 maps to RX; any other non-empty text maps to OTC.
         */
        public String getDrugType() {
            if (TextUtils.isEmpty(manageTypeText)) {
                return "";
            }
            if ("处方药".equals(manageTypeText)) {
                return "RX";
            }
            return "OTC";
        }

        /**
         * Builds the usage line in a fixed order: patients, then periodNum and periodTime (only
         * when both are set), then times with its suffix, two spaces, and then the per-dose
         * quantity and unit (only when both are set). isEmpty records whether any part was added,
         * so a bean with none of them returns the "not set" text instead of the bare prefix.
         * Example: times "3", quantity "2" and unit "片" give the prefix followed by "3次，  1次2片".
         */
        public String getDrugUsage() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("用法用量：");
            boolean isEmpty = true;
            if (!TextUtils.isEmpty(patients)) {
                isEmpty = false;
                stringBuilder.append(patients);
            }
            if (!TextUtils.isEmpty(periodNum) && !TextUtils.isEmpty(periodTime)) {
                isEmpty = false;
                stringBuilder.append(periodNum);
                stringBuilder.append(periodTime);
            }
            if (!TextUtils.isEmpty(times)) {
                isEmpty = false;
                stringBuilder.append(times);
                stringBuilder.append("次，");
            }
            stringBuilder.append("  ");
            if (!TextUtils.isEmpty(quantity)) {
                if (!TextUtils.isEmpty(unit)) {
                    isEmpty = false;
                    stringBuilder.append("1次");
                    stringBuilder.append(quantity);
                    stringBuilder.append(unit);
                }
            }

            if (isEmpty) {
                return "用法用量：未设置";
            } else {
                return stringBuilder.toString();
            }
        }

        // 有库存且可选（valid == 0）的供应商存在时返回 true
        public boolean hasStock() {
            if (MiscUitl.isEmpty(suppliers)) {
                return false;
            }
            for (int i = 0; i < suppliers.size(); i++) {
                int valid = suppliers.get(i).valid;
                int store = suppliers.get(i).store;
                // A supplier counts only when its store is positive and its valid is 0. The
                // adapter repeats this same test when it picks which suppliers to list.
                if (store > 0 && valid ==  0) {
                    return true;
                }
            }
            return false;
        }

        /**
         * One supplier's offer for a drug. The adapter lists these per drug, and the checked one
         * supplies the supplierName sent to the cart.
         */
        public static class SuppliersBean {

            public int platformPrice;//平台基准价
            //0  证明是支持结算的  1证明是不支持结算的
            public int valid;
            //供应商商品id
            public String supplierGoodsId;
            public int store;//库存
            public String salePrice;//当前是药品销售价
            public String id;           //药品id
            public String goodsId;           //药品id
            public String supplierName;//供应商名称
            public int costPrice;//成本价
            public int profit;     //  平台扣掉供应商供货和供应商推广药品费用后,剩余佣金
            public int supplierCoId;        //提供商人的id 对应传给后台的suppliercoid
            public boolean check;            //供应商是否选中

            /**
             * salePrice arrives as a string of cents, e.g. "999" gives "9.99". An empty or null
             * value returns null. A non-numeric string makes the BigDecimal constructor throw
             * NumberFormatException.
             */
            public String getGoodsPrice() {
                if (TextUtils.isEmpty(salePrice)) {
                    return null;
                }
                BigDecimal original = new BigDecimal(salePrice);
                BigDecimal divide = original.divide(new BigDecimal("100"));
                return String.format("%.2f", divide.doubleValue());
            }

        }


    }

    /**
     * 供应商单独的总运费信息
     */
    public static class PostInfosBean {
        public int postFee;       //同提供商基础运费
        public int postFreeLimit;    //同提供商免运费金额 最低满足金额
        public String supplierName;

    }
}
