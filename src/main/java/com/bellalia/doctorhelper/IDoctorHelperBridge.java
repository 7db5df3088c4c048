/*
 * Adds three light app handlers to IDcBridge; each takes the request and the response it may write
 * into, and DoctorHelperBridge implements all three.
 */
package com.bellalia.doctorhelper;

import com.bellalia.common.lightbridge.LightAppNativeRequest;
import com.bellalia.common.lightbridge.LightAppNativeResponse;
import com.bellalia.common.lightbridge.callback.IDcBridge;

public interface IDoctorHelperBridge extends IDcBridge{
    /**
     * 跳转患者完整档案
     */
    void viewFullProfile(LightAppNativeRequest request, LightAppNativeResponse response);


    /**
     * 注销当前账号
     */
    void logoutPatient(LightAppNativeRequest request, LightAppNativeResponse response);

    /**
     *获取当前账号身份信息
     */
    void getIdentity(LightAppNativeRequest request, LightAppNativeResponse response);
}
