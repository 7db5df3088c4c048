package com.bellalia.dcuser.model.bean;

import java.io.Serializable;

/**
 * The logged-in user. Each app's user class extends this and fills commonUser, the part the
 * modules read.
 */
public class DcUser implements Serializable {
    public CommonUser commonUser = new CommonUser();

    public static class CommonUser implements Serializable {
        public String token;
        public String userId;
        public String userType;
        public String headPic;
        public String name;
        public String telephone;
    }
}
