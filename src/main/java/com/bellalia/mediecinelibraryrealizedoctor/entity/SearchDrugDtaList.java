package com.bellalia.mediecinelibraryrealizedoctor.entity;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * A page of the server's supplier goods (each with its drug as goods).
 */
public class SearchDrugDtaList extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public int total;
        public List<SupplierGoods> pageData;
    }

    public static class SupplierGoods {
        public String id;
        public String supplierName;
        public String salePrice;
        public int store;
        public int valid;
        /** How many a plan holds; 0 in search results. */
        public int num;
        public Goods goods;
    }

    public static class Goods {
        public String drugId;
        public String title;
        public String generalName;
        public String manufacturer;
        public String specification;
        public String packSpecification;
        public String manageTypeText;
        public String imageUrl;
    }
}
