package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseModel;

/**
 * The union a QR code invites to.
 */
public class UnionDetailVO extends BaseModel {
    public String name;

    public String getName() {
        return name;
    }
}
