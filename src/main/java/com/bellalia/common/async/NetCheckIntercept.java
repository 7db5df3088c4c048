package com.bellalia.common.async;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.router.proxy.CommonPaths;

/**
 * Result codes that every screen handles the same way.
 */
public class NetCheckIntercept {
    /** The token is no longer valid. */
    public static final String TOKEN_ERROR = "1030102";

    /** True when the code was handled here: a bad token drops the stored user and opens the login screen. */
    public static boolean onIntercept(String resultCode, String resultMsg) {
        if (TOKEN_ERROR.equals(resultCode)) {
            BellaLiaApplication app = BellaLiaApplication.getUniqueInstance();
            ToastUtil.showToast(app, resultMsg);
            DcUserDB.getUserHandle().edit(DcUserDB.USER_KEY).delete().commit();
            CommonPaths.Activity_Login.create().start(app);
            return true;
        }
        return false;
    }
}
