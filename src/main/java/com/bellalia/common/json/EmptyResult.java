package com.bellalia.common.json;

/**
 * The envelope of any answer without its data.
 */
public class EmptyResult {
    public int resultCode;
    public String resultMsg;
}
