/*
 * Each getter on Method reads a field of DcUserDB.getCommonUser() on every call, so the answers
 * follow the stored user with no caching; callers go through the shared static instance.
 */
package com.bellalia.common.utils;

import android.text.TextUtils;

import com.bellalia.dcuser.model.data.DcUserDB;

/**
 * What the modules need to know of the logged-in user: JumpHelper.method.getUserId() and the like.
 */
public class JumpHelper {
    public static final Method method = new Method();

    public static class Method {
        public boolean isLogin() {
            // Logged in means a non-empty token; a null or "" token counts as logged out.
            return !TextUtils.isEmpty(DcUserDB.getCommonUser().token);
        }

        public String getUserId() {
            return DcUserDB.getCommonUser().userId;
        }

        public String getUserName() {
            return DcUserDB.getCommonUser().name;
        }

        public String getUserHeadPic() {
            return DcUserDB.getCommonUser().headPic;
        }

        public String getTelephone() {
            return DcUserDB.getCommonUser().telephone;
        }
    }
}
