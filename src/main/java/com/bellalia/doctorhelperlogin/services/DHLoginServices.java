/*
 * Provides a LoginServices implementation registered with ARouter, so that other modules can get
 * it by its route path instead of by class. Every method body is either empty or returns false or
 * null.
 */
package com.bellalia.doctorhelperlogin.services;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.router.services.LoginServices;

/**
 * Lookups by route resolve only if the path string is exactly the same as the one callers use.
 */
@Route(path = "/services_login1366884424/services/common/Login")
public class DHLoginServices implements LoginServices {

    @Override
    public void init(Context context) {

    }

    @Override
    public boolean checkGuestLogin(Context context) {
        return false;
    }

    @Override
    public boolean isGuest() {
        return false;
    }

    @Override
    public void updateSelfUserName(String userId) {

    }

    @Override
    public void updateSelfUserRealName(String userId) {

    }

    @Override
    public void updateSelfSex(String sex) {

    }

    @Override
    public void updateSelfArea(String provinceCodes, String cityCodes) {

    }

    @Override
    public void updateSelfBirthday(String birthday) {

    }

    @Override
    public void updateSelfBasic(String userRealName, String sex, String age, String provinceCodes, String cityCodes) {

    }

    @Override
    public String getDoctorInviteId() {
        return null;
    }

    @Override
    public boolean patientSourceIsDoctorInvite() {
        return false;
    }
}
