package com.bellalia.postlibrary.model;

import java.io.Serializable;

/**
 * A union a new post goes to, by id.
 */
public class UnionPlatForm implements Serializable {
    public String platformId;

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }
}
