package com.bellalia.postlibrary.model;

import java.io.Serializable;

/**
 * A post's audio as the server hands it back; these screens show none.
 */
public class AudioModel implements Serializable {
    public String url;
    public long time;
}
