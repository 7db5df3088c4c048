/*
 * Parameter bean holding a code type, unionId, doctor id and wxType behind getters and setters.
 * WxQrCodeParam nests this bean as paramJson and repeats the codeType and wxType fields, so the
 * two values can be set at both levels.
 */
package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseModel;

public class WxServiceParam extends BaseModel{

    /**
     * Until their setters run, the int fields default to 0 and the String fields to null.
     */
    private int codeType;
    private String unionId;
    private String doctorId;
    private int wxType;

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public int getWxType() {
        return wxType;
    }

    public void setWxType(int wxType) {
        this.wxType = wxType;
    }
}
