/*
 * Keeps a one-table SQLite store of read topic ids. addTopicStatus upserts an id with the current
 * time, and getTopicStatusMap looks up a batch of ids in chunks and returns the ones it finds.
 * Both go through one lazily created, process-wide open helper built on the application context.
 */
package com.evvenix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;

/**
 * Remembers which topics the user has opened (table topic_status of status.db), so lists can show
 * read titles in another colour.
 */
public class StatusDBTask {
    private static final String DB_NAME = "status.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_TOPIC = "topic_status";
    private static final String COL_ID = "topic_id";
    private static final String COL_TIME = "read_time";
    // Largest number of ids per IN (...) query, below SQLite's variable limit.
    private static final int CHUNK = 500;

    /**
     * Shared by all calls; helper() creates it on first use and nothing here closes it.
     */
    private static StatusDbHelper sHelper;

    private static class StatusDbHelper extends SQLiteOpenHelper {
        StatusDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_TOPIC + " (" + COL_ID + " TEXT PRIMARY KEY, "
                    + COL_TIME + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table, so read marks are lost, not migrated.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_TOPIC);
            onCreate(db);
        }
    }

    /**
     * synchronized so that two threads asking at once cannot build two helpers; the application
     * context keeps the helper from holding on to an activity.
     */
    private static synchronized StatusDbHelper helper(Context context) {
        if (sHelper == null) {
            sHelper = new StatusDbHelper(context.getApplicationContext());
        }
        return sHelper;
    }

    /**
     * Marks topic id as read.
     */
    public static void addTopicStatus(Context context, String id) {
        if (context == null || id == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COL_ID, id);
        values.put(COL_TIME, System.currentTimeMillis());
        // CONFLICT_REPLACE makes marking an id that is already read overwrite its row with the new
        // time instead of failing on the primary key.
        helper(context).getWritableDatabase().insertWithOnConflict(TABLE_TOPIC, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns id -> true for each of ids that is marked read; unread ids are not in the map.
     */
    public static HashMap<String, Boolean> getTopicStatusMap(Context context, List<String> ids) {
        HashMap<String, Boolean> map = new HashMap<String, Boolean>();
        if (context == null || ids == null || ids.isEmpty()) {
            return map;
        }
        SQLiteDatabase db = helper(context).getReadableDatabase();
        // Splits the ids into windows of CHUNK, e.g. 1200 ids give queries of 500, 500 and 200
        // ids, each with one ? per id.
        for (int start = 0; start < ids.size(); start += CHUNK) {
            List<String> part = ids.subList(start, Math.min(ids.size(), start + CHUNK));
            StringBuilder in = new StringBuilder();
            String[] args = new String[part.size()];
            for (int i = 0; i < part.size(); i++) {
                in.append(i == 0 ? "?" : ",?");
                // The ids are bound as arguments, not spliced into the SQL, so any text in an id
                // is matched literally.
                args[i] = String.valueOf(part.get(i));
            }
            Cursor c = db.query(TABLE_TOPIC, new String[]{COL_ID}, COL_ID + " IN (" + in + ")", args,
                    null, null, null);
            try {
                while (c.moveToNext()) {
                    // Only ids present in the table come back, so each found id maps to true and
                    // the rest stay absent; a duplicate id in the input just sets the same key
                    // again.
                    map.put(c.getString(0), true);
                }
            } finally {
                c.close();
            }
        }
        return map;
    }
}
