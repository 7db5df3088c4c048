package com.bellalia.imsdk.entity;

import java.util.List;

/**
 * A group as the server answers its creation (the older group format: gid, gname, userList).
 */
public class GroupInfo2Bean {

    public static class Data {
        public String gid;
        public String gname;
        public String gpic;
        public String bizType;
        public int bizStatus;
        public String param;
        public List<UserInfo> userList;
        /** 1 when the server made the group now, 0 when it already existed. */
        public int created;

        public static class UserInfo {
            public String id;
            public String name;
            public String pic;
            /** 1 patient, 2 assistant, 3 doctor. */
            public int userType;
        }
    }
}
