package com.bellalia.common.lightbridge.bean;

import java.util.ArrayList;

/**
 * Parameters of the page's getBigPhotos call: the picture urls and the one to open first.
 */
public class IMPhontos {
    public int index;
    public ArrayList<String> urls;
}
