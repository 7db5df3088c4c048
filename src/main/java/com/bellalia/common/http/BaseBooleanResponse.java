package com.bellalia.common.http;

/**
 * An answer whose data is a yes or no.
 */
public class BaseBooleanResponse extends BaseResponse {
    public boolean data;
}
