/*
 * The operations another module calls to check the guest and login state and to update the
 * signed-in user's profile fields; ARouter supplies the implementation, looked up by this
 * interface.
 */
package com.bellalia.router.services;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The login module's service, looked up through ARouter.
 */
public interface LoginServices extends IProvider {
    boolean checkGuestLogin(Context context);

    boolean isGuest();

    void updateSelfUserName(String userId);

    void updateSelfUserRealName(String userId);

    void updateSelfSex(String sex);

    void updateSelfArea(String provinceCodes, String cityCodes);

    void updateSelfBirthday(String birthday);

    void updateSelfBasic(String userRealName, String sex, String age, String provinceCodes, String cityCodes);

    String getDoctorInviteId();

    boolean patientSourceIsDoctorInvite();
}
