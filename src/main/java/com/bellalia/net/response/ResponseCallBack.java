package com.bellalia.net.response;

import com.bellalia.net.bean.ResponseBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives one request's outcome on the main thread: onStart, then onResponse or onFailure, then
 * onFinish. T, the type of the answer's data, is read from the subclass's type argument.
 */
public abstract class ResponseCallBack<T> {

    public void onStart() {
    }

    /** The request did not get a usable answer (code -1: no connection or unreadable answer). */
    public void onFailure(int code, String message, String responseInfo, ResponseBean<T> response) {
    }

    /** responseInfo is the raw JSON of the answer. */
    public abstract void onResponse(String responseInfo, ResponseBean<T> response);

    public void onFinish() {
    }

    public Type getDataType() {
        Type t = getClass().getGenericSuperclass();
        while (!(t instanceof ParameterizedType)) {
            if (!(t instanceof Class) || t == Object.class) {
                return Object.class;
            }
            t = ((Class<?>) t).getGenericSuperclass();
        }
        return ((ParameterizedType) t).getActualTypeArguments()[0];
    }
}
