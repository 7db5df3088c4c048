package com.bellalia.net.response;

import android.text.TextUtils;

import com.bellalia.net.bean.ResponseBean;

/**
 * Hands over the data of a successful answer (resultCode 1); any other answer goes to onFailure
 * with the server's message. When T is a List and the answer's data is a page, data is the page's
 * list (pageData); the raw JSON still carries the page (e.g. data.total).
 */
public abstract class NormalResponseCallback<T> extends ResponseCallBack<T> {

    public abstract void onSuccessful(String responseInfo, T data);

    @Override
    public void onResponse(String responseInfo, ResponseBean<T> response) {
        if (response.isSuccess()) {
            onSuccessful(responseInfo, response.data);
        } else {
            String message = TextUtils.isEmpty(response.resultMsg) ? response.errorMsg : response.resultMsg;
            onFailure(response.resultCode, message, responseInfo, response);
        }
    }
}
