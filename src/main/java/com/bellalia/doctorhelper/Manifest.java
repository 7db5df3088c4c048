/*
 * Holds the app's custom permission names as string constants. Each name is the package name
 * followed by .permission. and the permission's own name.
 */
package com.bellalia.doctorhelper;

public final class Manifest {
  public static final class permission {
    /**
     * These names are all push related, and each must match its permission string exactly.
     */
    public static final String JPUSH_MESSAGE="com.bellalia.doctorhelper.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE="com.bellalia.doctorhelper.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG="com.bellalia.doctorhelper.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER="com.bellalia.doctorhelper.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER="com.bellalia.doctorhelper.permission.PUSH_WRITE_PROVIDER";
  }
}
