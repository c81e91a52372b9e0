/*
 * Wraps one writable SQLiteDatabase, opened through EdgeComputeDbHelper on the application context
 * from ApplicationHolder. insert returns -1 and query returns null when SQLite throws an
 * SQLException, while execSql lets exceptions reach its caller.
 */
package com.taobao.android.behavix.datacollector.collector.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.taobao.android.behavix.ApplicationHolder;

public final class SqliteStore {

    private SQLiteDatabase database;

    public SqliteStore() {
        EdgeComputeDbHelper dbHelper = new EdgeComputeDbHelper(ApplicationHolder.getApplication());
        try {
            // Opening a new file runs EdgeComputeDbHelper.onCreate; a SQLiteException here is
            // caught, which leaves database null.
            database = dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
        }
    }

    public final void execSql(String sql, Object[] paras) {
        database.execSQL(sql, paras);
    }

    public final long insert(String tableName, ContentValues cv) {
        try {
            // CONFLICT_NONE makes this a plain INSERT, so a constraint violation fails the row and
            // yields -1 instead of replacing an existing row.
            return database.insertWithOnConflict(tableName, "", cv, SQLiteDatabase.CONFLICT_NONE);
        } catch (SQLException e) {
        }

        return -1;
    }

    public final Cursor query(String sql) {
        try {
            // Runs the SQL with no bind arguments, so any values must already be written into the
            // string.
            return database.rawQuery(sql, null);
        } catch (SQLException e) {
        }
        return null;
    }
}
