package com.bellalia.doctorunion.model.bean;

import java.io.Serializable;

/** A disease label a member is filed under. */
public class DiseaseLabel implements Serializable {
    public String id;
    public String name;
}
