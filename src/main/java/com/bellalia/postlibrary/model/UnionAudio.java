package com.bellalia.postlibrary.model;

import java.io.Serializable;

/**
 * The audio of a post being sent; these screens send none.
 */
public class UnionAudio implements Serializable {
    public String url;
    public long time;
}
