/*
 * Creates and owns the books.db schema through ORMLite: onCreate builds the book_data table from
 * BookData's annotations, onUpgrade rebuilds it, and getBookDataDao hands out one cached DAO per
 * helper until close clears it.
 */
package com.evvenix.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evvenix.database.data.BookData;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite helper of the novel shelf database (books.db). Each getHelper gives the caller its own
 * helper, which the caller closes when done.
 */
public class BookDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "books.db";
    private static final int DATABASE_VERSION = 1;

    private Dao<BookData, Integer> bookDataDao;

    public BookDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static BookDatabaseHelper getHelper(Context context) {
        // Returns a new instance on every call, never a shared one; building it on the application
        // context keeps it from holding an activity alive.
        return new BookDatabaseHelper(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, BookData.class);
        } catch (SQLException e) {
            // SQLException is checked, so it is wrapped to be thrown from these overrides.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // true ignores errors when the table is missing; old book rows are dropped, not
            // migrated.
            TableUtils.dropTable(connectionSource, BookData.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public Dao<BookData, Integer> getBookDataDao() throws SQLException {
        if (bookDataDao == null) {
            bookDataDao = getDao(BookData.class);
        }
        return bookDataDao;
    }

    @Override
    public void close() {
        super.close();
        // Cleared so that a later getBookDataDao on this helper fetches a fresh DAO instead of one
        // tied to the closed connection.
        bookDataDao = null;
    }
}
