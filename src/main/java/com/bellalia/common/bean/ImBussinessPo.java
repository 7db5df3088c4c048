package com.bellalia.common.bean;

import java.io.Serializable;

/**
 * The business part of a chat group (the group's "param" JSON): the order and people a service-pack
 * or health-plan chat belongs to.
 */
public class ImBussinessPo implements Serializable {
    public String patientId;
    public String patientUserId;
    public String doctorId;
    public String asstId;
    public String orderId;
    public String orderSourceType;
    public int sourceId;
    public int sourceType;
    public String imGroupId;
    /** When the order was paid, in ms. */
    public long payTime;
    public int unfinishedCount;
}
