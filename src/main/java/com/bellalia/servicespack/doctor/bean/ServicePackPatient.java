package com.bellalia.servicespack.doctor.bean;

import java.io.Serializable;

/** The patient of a service-pack order: sex "1" male, "2" female; birthday in ms, 0 unknown. */
public class ServicePackPatient implements Serializable {
    public String name;
    public String sex;
    public long birthday;
    public String headPicFileName;
}
