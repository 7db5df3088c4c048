package com.bellalia.imsdk.net;

import android.content.Context;

import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.service.ImRequestManager;

import java.util.List;

/**
 * Makes chat groups and fetches them; the answer goes to the callback that was set.
 */
public class SessionGroup {
    private SessionGroupCallback callback;
    private SessionGroupCallbackNew callbackNew;

    /** A group in the creation format; type is 1 when the group was made now, 0 when it existed. */
    public interface SessionGroupCallback {
        void onGroupInfo(GroupInfo2Bean.Data data, int type);

        void onGroupInfoFailed(String msg);
    }

    /** A group as the local table keeps it; type is 0 (fetched, not made). */
    public interface SessionGroupCallbackNew {
        void onGroupInfo(ChatGroupPo po, int type);

        void onGroupInfoFailed(String msg);
    }

    /** context is the screen asking; the requests run on the app's context. */
    public SessionGroup(Context context) {
    }

    public void setCallback(SessionGroupCallback callback) {
        this.callback = callback;
    }

    public void setCallbackNew(SessionGroupCallbackNew callbackNew) {
        this.callbackNew = callbackNew;
    }

    /** A group of the user and userIds under bizType, the one they already share if any. */
    public void createGroup(List<String> userIds, String bizType) {
        createHelpGroup(userIds, bizType, null, false);
    }

    /**
     * Like createGroup, with a name (null: the others' names) and forceNew to always make a new
     * group.
     */
    public void createHelpGroup(List<String> userIds, String bizType, String name, boolean forceNew) {
        ImRequestManager.createGroup(userIds, bizType, name, forceNew, new ImRequestManager.Result<GroupInfo2Bean.Data>() {
            @Override
            public void onResult(GroupInfo2Bean.Data data, String error) {
                if (error != null) {
                    if (callback != null) {
                        callback.onGroupInfoFailed(error);
                    }
                    return;
                }
                new ChatGroupDao().saveOldGroupInfo(data);
                if (callback != null) {
                    callback.onGroupInfo(data, data.created);
                }
            }
        });
    }

    /** Fetches the group, keeps it in the local table and hands it to the new-format callback. */
    public void getGroupInfoNew(String groupId) {
        ImRequestManager.groupInfo(groupId, new ImRequestManager.Result<ChatGroupPo>() {
            @Override
            public void onResult(ChatGroupPo po, String error) {
                if (error == null && po != null) {
                    new ChatGroupDao().save(po);
                    if (callbackNew != null) {
                        callbackNew.onGroupInfo(po, 0);
                    }
                } else if (callbackNew != null) {
                    callbackNew.onGroupInfoFailed(error == null ? "会话不存在" : error);
                }
            }
        });
    }
}
