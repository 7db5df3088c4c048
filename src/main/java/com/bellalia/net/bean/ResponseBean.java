package com.bellalia.net.bean;

import java.io.Serializable;

/**
 * The server's answer: resultCode 1 is success, data its payload, resultMsg/errorMsg what went wrong.
 */
public class ResponseBean<T> implements Serializable {
    public int resultCode;
    public String resultMsg;
    public String errorMsg;
    public T data;

    public boolean isSuccess() {
        return resultCode == 1;
    }
}
