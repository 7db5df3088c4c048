package com.bellalia.net.response;

import com.bellalia.net.bean.ResponseBean;

/**
 * Hands over every answer the server gave, whatever its resultCode.
 */
public abstract class SimpleResponseCallback<T> extends ResponseCallBack<T> {

    public abstract void onSuccessful(String responseInfo, ResponseBean<T> response);

    @Override
    public void onResponse(String responseInfo, ResponseBean<T> response) {
        onSuccessful(responseInfo, response);
    }
}
