/*
 * Parameter bean holding a code type, a wxType and a nested WxServiceParam, each private behind
 * plain getters and setters.
 */
package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseModel;

public class WxQrCodeParam extends BaseModel {
    private int codeType;
    private int wxType;
    /**
     * Holds a WxServiceParam object, not text, and stays null until setParamJson is called.
     */
    private WxServiceParam paramJson;


    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public int getWxType() {
        return wxType;
    }

    public void setWxType(int wxType) {
        this.wxType = wxType;
    }

    public WxServiceParam getParamJson() {
        return paramJson;
    }

    public void setParamJson(WxServiceParam paramJson) {
        this.paramJson = paramJson;
    }
}
