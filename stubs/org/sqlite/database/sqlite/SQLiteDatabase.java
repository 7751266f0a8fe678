/*
 * Each call goes to Android's built-in SQLite, whereas the real bindings ship their own SQLite
 * library.
 */
package org.sqlite.database.sqlite;

import android.database.Cursor;

/**
 * Stand-in for SQLite's Android bindings (org.sqlite.database), which run nowhere here: the calls
 * are handed on to android.database.sqlite.SQLiteDatabase.
 */
public final class SQLiteDatabase {

    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;

    private final android.database.sqlite.SQLiteDatabase _database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        _database = database;
    }

    public static SQLiteDatabase openDatabase(String path, android.database.sqlite.SQLiteDatabase.CursorFactory factory, int flags) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags));
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return _database.rawQuery(sql, selectionArgs);
    }

    public void close() {
        _database.close();
    }
}
