/*
 * Keeps one ORMLite open helper per application context and creates the DoctorBean table on first
 * open. A schema version change drops that table and builds it again.
 */
package com.bellalia.doctorhelper.ui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bellalia.doctorhelper.model.DoctorBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's local database (ORMLite): the cached contact list.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "doctor_helper.db";
    private static final int DB_VERSION = 1;
    /**
     * Shared by every caller; getInstance is synchronized, so two threads cannot each build one.
     */
    private static DatabaseHelper instance;
    private final Context appContext;

    private DatabaseHelper(Context appContext) {
        super(appContext, DB_NAME, null, DB_VERSION);
        this.appContext = appContext;
    }

    /** The helper of the running application (a new one when the application is new). */
    public static synchronized DatabaseHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compared by reference, so a different application object gets a fresh helper instead of
        // one bound to the old context.
        if (instance == null || instance.appContext != app) {
            instance = new DatabaseHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // "IfNotExists" keeps a repeated call from failing, which onUpgrade relies on when it
            // calls back into onCreate.
            TableUtils.createTableIfNotExists(connectionSource, DoctorBean.class);
        } catch (SQLException e) {
            // The override cannot throw the checked SQLException, so it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // ignoreErrors is true, so a missing table does not stop the upgrade. All cached rows
            // are lost, then onCreate recreates the empty table.
            TableUtils.dropTable(connectionSource, DoctorBean.class, true);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        onCreate(database, connectionSource);
    }
}
