/*
 * Reads and writes the chat_message rows of the logged-in user's local database through ORMLite.
 * save writes by msgId, so saving a message again replaces its row. listBefore pages history
 * backward by the (sendTime, seq) pair, and maxSeq gives the highest seq a group holds. Builder
 * SQLExceptions are rethrown as unchecked IllegalStateException.
 */
package com.bellalia.imsdk.db.dao;

import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.ImDbHelper;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * The logged-in user's chat messages on this device.
 */
public class ChatMessageDao {
    private final RuntimeExceptionDao<ChatMessagePo, String> dao;

    public ChatMessageDao() {
        // The database is picked by the ImSdk app and userId at construction and kept in a final
        // field, so a DAO made before the user changes stays on the previous user's tables.
        dao = ImDbHelper.get(ImSdk.getInstance().app, ImSdk.getInstance().userId).getRuntimeExceptionDao(ChatMessagePo.class);
    }

    public ChatMessagePo queryForId(String msgId) {
        return dao.queryForId(msgId);
    }

    public void save(ChatMessagePo po) {
        dao.createOrUpdate(po);
    }

    public void clearMsgInGroup(String groupId) {
        try {
            DeleteBuilder<ChatMessagePo, String> db = dao.deleteBuilder();
            db.where().eq("groupId", new SelectArg(groupId));
            db.delete();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The last limit messages of the group before the one sent at the time (ms) with the server's
     * counter seq, oldest first (ties in the server's order); deleted ones left out.
     */
    public List<ChatMessagePo> listBefore(String groupId, long before, long seq, long limit) {
        try {
            QueryBuilder<ChatMessagePo, String> qb = dao.queryBuilder();
            Where<ChatMessagePo, String> w = qb.where();
            // Keyset cursor: a row counts when it was sent earlier, or in the same ms with a lower
            // seq, so rows sharing a sendTime are neither skipped nor repeated across pages.
            w.and(w.eq("groupId", new SelectArg(groupId)), w.or(w.lt("sendTime", new SelectArg(before)),
                    w.and(w.eq("sendTime", new SelectArg(before)), w.lt("seq", new SelectArg(seq)))),
                    w.ne("status", new SelectArg(ChatMessagePo.STATUS_DELETED)));
            qb.orderBy("sendTime", false).orderBy("seq", false).limit(limit);
            List<ChatMessagePo> list = dao.query(qb.prepare());
            // Newest-first order plus limit keeps the rows nearest the cursor; reversing makes
            // them oldest first. E.g. rows (90,3), (100,5), (100,7) with before 100, seq 7 and
            // limit 2 come out of the query as (100,5), (90,3) and are returned as (90,3),
            // (100,5).
            Collections.reverse(list);
            return list;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server's highest change counter among the group's messages here, 0 when none. */
    public long maxSeq(String groupId) {
        try {
            QueryBuilder<ChatMessagePo, String> qb = dao.queryBuilder();
            qb.where().eq("groupId", new SelectArg(groupId));
            // Unlike listBefore, this has no status filter, so rows with STATUS_DELETED count too.
            ChatMessagePo last = dao.queryForFirst(qb.orderBy("seq", false).prepare());
            return last == null ? 0 : last.seq;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
