/*
 * A synchronized lazy singleton wrapping SQLiteOpenHelper on the application context. getDatabase
 * returns the helper's writable database, which the helper opens on first use and then reuses. The
 * cardgroup table is created only when the database file is first made, at schema version 1.
 */
package com.pelrodex.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of the pelrodex pages (saved card groups), opened once per process.
 */
public class DbManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "pelrodex.db";
    private static final int DB_VERSION = 1;

    private static DbManager instance;

    public static synchronized DbManager getInstance(Context context) {
        if (instance == null) {
            // The application context keeps this process-lifetime helper from holding an activity.
            instance = new DbManager(context.getApplicationContext());
        }
        return instance;
    }

    private DbManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /**
     * Runs once, when the file is created; IF NOT EXISTS tolerates an existing table, and _id
     * autoincrements independently of create_time.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // create_time (seconds; milliseconds for data_version <= 2) identifies a group.
        db.execSQL("CREATE TABLE IF NOT EXISTS cardgroup ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "occupation_id TEXT, "
                + "occupation_name TEXT, "
                + "group_name TEXT, "
                + "new_name TEXT, "
                + "model_type TEXT, "
                + "group_info TEXT, "
                + "data_version INTEGER, "
                + "group_status INTEGER, "
                + "service_status INTEGER, "
                + "create_time INTEGER, "
                + "edit_time INTEGER, "
                + "plan_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
