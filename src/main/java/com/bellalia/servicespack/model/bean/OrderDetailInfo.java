package com.bellalia.servicespack.model.bean;

import java.io.Serializable;

/** One service item of a pack order: its name and how many times it is given. */
public class OrderDetailInfo implements Serializable {
    public String name;
    public int times;
    public String unit;
}
