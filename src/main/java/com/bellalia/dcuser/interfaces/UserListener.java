package com.bellalia.dcuser.interfaces;

import com.bellalia.dcuser.model.bean.DcUser;

public interface UserListener {
    /** A user was stored. */
    void onUserChange(DcUser dcUser);
}
