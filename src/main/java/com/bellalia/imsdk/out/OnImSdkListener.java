package com.bellalia.imsdk.out;

import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.EventPL;

import java.util.List;

/**
 * What the IM module tells the app; the app overrides what it wants to hear.
 */
public class OnImSdkListener {

    /** After every poll, with the groups that changed since the last one (often none). */
    public void onGroupList(List<ChatGroupPo> list) {
    }

    /** An event the server sent this user. */
    public void onEvent(EventPL eventPL) {
    }
}
