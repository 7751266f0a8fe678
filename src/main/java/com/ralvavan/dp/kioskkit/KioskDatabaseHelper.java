/*
 * ORMLite open helper for the kiosk SQLite database. When the database is first created it makes
 * the category, title and issue tables, and KioskKitController builds its DAOs on this helper's
 * connection source.
 */
package com.ralvavan.dp.kioskkit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.ralvavan.dp.kioskkit.model.Category;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;

import java.sql.SQLException;

/**
 * The kiosk database: categories, titles and issues.
 */
class KioskDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Package-visible so that KioskKitController can find and delete the same file by name.
     */
    static final String DATABASE_NAME = "kiosk.db";
    private static final int DATABASE_VERSION = 1;

    KioskDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource source) {
        try {
            TableUtils.createTable(source, Category.class);
            TableUtils.createTable(source, Title.class);
            TableUtils.createTable(source, IssueKiosk.class);
        } catch (SQLException e) {
            // onCreate cannot throw SQLException, so a failed table creation surfaces as an
            // unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource source, int oldVersion, int newVersion) {
    }
}
