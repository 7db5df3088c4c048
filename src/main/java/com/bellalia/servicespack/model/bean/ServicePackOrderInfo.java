package com.bellalia.servicespack.model.bean;

import com.bellalia.servicespack.doctor.bean.ServicePackPatient;

import java.io.Serializable;
import java.util.List;

/**
 * A service-pack order: the pack (name, price in fen, valid duration days from startTime ms), its
 * service items, the patient and the order's group chat.
 */
public class ServicePackOrderInfo implements Serializable {
    public String packageName;
    public int sellingPrice;
    public long startTime;
    public int duration;
    public String imGroupId;
    public ServicePackPatient patient;
    public List<OrderDetailInfo> detailList;
}
