package com.bellalia.common.http;

/**
 * An answer whose data is a text (or a number read as text).
 */
public class StringResponse extends BaseResponse {
    public String data;
}
