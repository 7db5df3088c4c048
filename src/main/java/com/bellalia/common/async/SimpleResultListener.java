package com.bellalia.common.async;

/**
 * The outcome of a request that brings back nothing but success or an error message.
 */
public interface SimpleResultListener {
    void onSuccess();

    void onError(String err);
}
