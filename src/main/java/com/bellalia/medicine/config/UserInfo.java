package com.bellalia.medicine.config;

import android.content.Context;

import com.bellalia.dcuser.model.data.DcUserDB;

/**
 * The logged-in user as the medicine module sees it, read from the stored user each time.
 */
public class UserInfo {
    private static final UserInfo INSTANCE = new UserInfo();

    public static UserInfo getInstance(Context context) {
        return INSTANCE;
    }

    /** The session token the server handed out at login. */
    public String getSesstion() {
        return DcUserDB.getCommonUser().token;
    }

    public String getId() {
        return DcUserDB.getCommonUser().userId;
    }
}
