package com.bellalia.common.http;

import java.io.Serializable;

/**
 * The envelope of the server's answers: resultCode 1 is success.
 */
public class BaseResponse implements Serializable {
    public String resultCode;
    public String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public boolean isSuccess() {
        return "1".equals(resultCode);
    }
}
