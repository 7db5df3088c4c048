/*
 * Provides an overridable goChatGroup hook that receives a context and a group id.
 */
package com.bellalia.postlibrary.base;

import android.content.Context;

public class HelperAction {
    public void goChatGroup(Context context, String groupId) {
    }

}
