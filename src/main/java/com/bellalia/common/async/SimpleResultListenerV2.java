package com.bellalia.common.async;

/**
 * Like SimpleResultListener, with the server's message on success too.
 */
public interface SimpleResultListenerV2 {
    void onSuccess(String msg);

    void onError(String msg);
}
