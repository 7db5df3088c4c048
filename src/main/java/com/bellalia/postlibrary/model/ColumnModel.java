package com.bellalia.postlibrary.model;

import java.io.Serializable;

/**
 * A column of a union; flag marks the chosen one.
 */
public class ColumnModel implements Serializable {
    public String id;
    public String name;
    public boolean flag;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isFlag() {
        return flag;
    }
}
