/*
 * Holds one order as public fields, each read back unchanged through its getter. It is
 * Serializable, so an order can be written out whole with standard Java serialization.
 */
package com.bellalia.doctorhelper.model.bean;

import java.io.Serializable;

/**
 * One service-pack order of a doctor. Money fields are in fen; status "1" doing, "2" done, "3"
 * cancelled.
 */
public class OrderInfo implements Serializable {
    public String id;
    public String number;
    public String description;
    public String thumbnail;
    public String goodsUnit;
    /**
     * A String, so compare it with equals("2"), not ==.
     */
    public String status;
    public int qty;
    public int price;
    /**
     * Stored as received: nothing here computes it from qty and price.
     */
    public int totalAmount;

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public String getStatus() {
        return status;
    }

    public int getQty() {
        return qty;
    }

    public int getPrice() {
        return price;
    }

    public int getTotalAmount() {
        return totalAmount;
    }
}
