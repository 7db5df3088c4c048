/*
 * Opens one SQLite database per user, named from the user id, and creates the group and message
 * tables on first open. get caches one helper per user id in a static map under a lock, so every
 * DAO for a user shares it.
 */
package com.bellalia.imsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * One SQLite database of groups and messages per user (im_&lt;userId&gt;.db).
 */
public class ImDbHelper extends OrmLiteSqliteOpenHelper {
    private static final Map<String, ImDbHelper> HELPERS = new HashMap<>();

    /**
     * The application context is kept, so the cached helper does not hold on to the activity that
     * asked for it.
     */
    private ImDbHelper(Context context, String userId) {
        super(context.getApplicationContext(), "im_" + userId + ".db", null, 1);
    }

    public static synchronized ImDbHelper get(Context context, String userId) {
        ImDbHelper h = HELPERS.get(userId);
        if (h == null) {
            h = new ImDbHelper(context, userId);
            HELPERS.put(userId, h);
        }
        return h;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Runs only when the database file is new; the checked SQLException is rethrown unchecked
        // because this override cannot declare it.
        try {
            TableUtils.createTable(connectionSource, ChatGroupPo.class);
            TableUtils.createTable(connectionSource, ChatMessagePo.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
