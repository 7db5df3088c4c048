/*
 * Reads and writes the groups table of the per-user database through an ORMLite DAO that throws
 * unchecked exceptions. Saving from server data keeps the local unread count, pin flag and update
 * time of an existing group. The list query combines business types, excluded ids and extra ids
 * into one sorted select.
 */
package com.bellalia.imsdk.db.dao;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.ImDbHelper;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * The user's chat groups on this device.
 */
public class ChatGroupDao {
    private final RuntimeExceptionDao<ChatGroupPo, String> dao;

    /** The logged-in user's groups. */
    public ChatGroupDao() {
        // Reads the SDK's application and userId at construction, so it opens the database of
        // whoever is logged in at that moment.
        this(ImSdk.getInstance().app, ImSdk.getInstance().userId);
    }

    public ChatGroupDao(Context context, String userId) {
        dao = ImDbHelper.get(context, userId).getRuntimeExceptionDao(ChatGroupPo.class);
    }

    public ChatGroupPo queryForId(String groupId) {
        return dao.queryForId(groupId);
    }

    public void save(ChatGroupPo po) {
        // Inserts a new row or replaces the one with the same groupId.
        dao.createOrUpdate(po);
    }

    /** Keeps a group given in the creation format; what only this device knows (unread, pin) stays. */
    public void saveOldGroupInfo(GroupInfo2Bean.Data data) {
        ChatGroupPo po = queryForId(data.gid);
        // Only a new group gets the current time as updateTime; an existing one keeps its time,
        // unreadCount and top.
        if (po == null) {
            po = new ChatGroupPo();
            po.groupId = data.gid;
            po.updateTime = System.currentTimeMillis();
        }
        po.name = data.gname;
        po.gpic = data.gpic;
        po.bizType = data.bizType;
        po.bizStatus = data.bizStatus;
        po.param = data.param;
        po.groupUsers = JSON.toJSONString(data.userList);
        // A null user list counts as 0 users.
        po.userCount = data.userList == null ? 0 : data.userList.size();
        save(po);
    }

    public void setUnreadZero(String groupId) {
        ChatGroupPo po = queryForId(groupId);
        // Skips the write when the group is absent or its count is already zero.
        if (po != null && po.unreadCount != 0) {
            po.unreadCount = 0;
            dao.update(po);
        }
    }

    public void setTopFlag(String groupId, int top) {
        ChatGroupPo po = queryForId(groupId);
        if (po != null) {
            po.top = top;
            dao.update(po);
        }
    }

    public void deleteById(String groupId) {
        dao.deleteById(groupId);
    }

    /**
     * Groups of the given business types, less exceptIds (may be null), plus the groups ids; pinned
     * ones first, then the latest.
     */
    public List<ChatGroupPo> listExceptOr(String[] bizTypes, String[] exceptIds, String[] ids) {
        try {
            QueryBuilder<ChatGroupPo, String> qb = dao.queryBuilder();
            Where<ChatGroupPo, String> w = qb.where();
            // bizTypes must be non-null because args reads its length. and(2) and or(2) join the
            // last two clauses: types {a}, except {g1}, ids {g2} gives (bizType IN a AND groupId
            // NOT IN g1) OR groupId IN g2, so listed ids come back whatever their type.
            w.in("bizType", args(bizTypes));
            if (exceptIds != null && exceptIds.length > 0) {
                w.notIn("groupId", args(exceptIds)).and(2);
            }
            if (ids != null && ids.length > 0) {
                w.in("groupId", args(ids)).or(2);
            }
            // false means descending, so higher top values come first, then the newest updateTime.
            qb.orderBy("top", false).orderBy("updateTime", false);
            return dao.query(qb.prepare());
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The values as statement arguments. */
    static Object[] args(String[] values) {
        Object[] args = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            // Each value is bound as a statement argument rather than written into the SQL text.
            args[i] = new SelectArg(values[i]);
        }
        return args;
    }
}
