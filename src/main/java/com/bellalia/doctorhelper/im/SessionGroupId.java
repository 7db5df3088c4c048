/*
 * Holds the string keys that classify sessions: three bizType codes for chat kinds and two fixed
 * group ids for system sessions, plus getters that return each set as an array.
 */
package com.bellalia.doctorhelper.im;

public class SessionGroupId {
    public final static String gtype_helper2patient = "1_2";
    public final static String gtype_helper2doctor = "2_3";
    public final static String gtype_helper2patient2doctor = "1_3";
    public final static String system_feedback = "pub_003";//用户反馈
    public final static String system_notification = "GROUP_002";//系统通知

    public static String[] getBizTypes() {
        return new String[]{
                SessionGroupId.gtype_helper2doctor,
                SessionGroupId.gtype_helper2patient,
                SessionGroupId.gtype_helper2patient2doctor};
    }

    public static String[] getIds() {
        return new String[]{
                SessionGroupId.system_feedback
                , SessionGroupId.system_notification
        };
    }

    /**
     * Returns null rather than an empty array, so callers must check for null.
     */
    public static String[] getExceptIds() {
        return null;
    }
}
