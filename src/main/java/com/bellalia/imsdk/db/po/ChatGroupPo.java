package com.bellalia.imsdk.db.po;

import com.alibaba.fastjson.JSON;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * One chat group (session) as the server sends it and the local table keeps it.
 */
@DatabaseTable(tableName = "chat_group")
public class ChatGroupPo implements Serializable {
    @DatabaseField(id = true)
    public String groupId;
    @DatabaseField
    public String name;
    @DatabaseField
    public String gpic;
    /** e.g. "2_3" helper-doctor, "1_2" helper-patient, "1_3" patient-doctor with the helper. */
    @DatabaseField
    public String bizType;
    /** Business state of the group's order: 0 waiting, 1 going on, 9 closed. */
    @DatabaseField
    public int bizStatus;
    /** The business param as JSON (order, patient, doctor...). */
    @DatabaseField
    public String param;
    /** The members as a JSON array of GroupInfo2Bean.Data.UserInfo. */
    @DatabaseField
    public String groupUsers;
    @DatabaseField
    public int userCount;
    /** 1 pinned, 0 not. */
    @DatabaseField
    public int top;
    @DatabaseField
    public int unreadCount;
    /** A one-line summary of the last message. */
    @DatabaseField
    public String lastMsg;
    /** Time of the last message (or of the group's creation), ms. */
    @DatabaseField
    public long updateTime;

    /** The part of param that picks the screen: orderType 2 is a health plan. */
    public static class ChatGroupParam {
        public int orderType;
    }

    /** 1 when the logged-in user is no longer among the members, else 0. */
    public int getExistState() {
        List<GroupInfo2Bean.Data.UserInfo> users = JSON.parseArray(groupUsers, GroupInfo2Bean.Data.UserInfo.class);
        if (users != null) {
            for (GroupInfo2Bean.Data.UserInfo u : users) {
                if (u.id != null && u.id.equals(ImSdk.getInstance().userId)) {
                    return 0;
                }
            }
        }
        return 1;
    }

    @Override
    public String toString() {
        return "ChatGroupPo{" + groupId + ", " + name + ", " + bizType + ", unread " + unreadCount + "}";
    }
}
