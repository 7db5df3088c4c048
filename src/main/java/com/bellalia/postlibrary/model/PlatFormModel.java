package com.bellalia.postlibrary.model;

import java.io.Serializable;

/**
 * A union a post is published to.
 */
public class PlatFormModel implements Serializable {
    public String platformId;
    public String platformName;

    public String getPlatformId() {
        return platformId;
    }

    public String getPlatformName() {
        return platformName;
    }
}
