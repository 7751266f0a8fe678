/*
 * Opens the SQLite database holding the old bookmark, note and issue tables through ORMLite, as
 * one shared helper, and hands out one cached SuperDao per table. Tables are created on first open
 * and dropped and recreated on upgrade, so upgrading discards every stored row. exists and delete
 * act on the database file directly and need no helper instance.
 */
package com.ralvavan.dp.reader.annotations.oldbookmarks.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralvavan.dp.reader.annotations.oldbookmarks.model.Bookmark;
import com.ralvavan.dp.reader.annotations.oldbookmarks.model.BookmarkIssue;
import com.ralvavan.dp.reader.annotations.oldbookmarks.model.BookmarkNote;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "AFbookmarks.db";
    /**
     * Raising this number makes the next open run onUpgrade.
     */
    private static final int DATABASE_VERSION = 22;

    /**
     * Built by the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static DatabaseHelper _instance;

    /**
     * The DAO caches are static, so they are shared by every helper instance, each one built on
     * the connection source of whichever instance first asked for it.
     */
    private static SuperDao<Bookmark, String> _bookmarkDao;
    private static SuperDao<BookmarkNote, String> _bookmarkNoteDao;
    private static SuperDao<BookmarkIssue, String> _bookmarkIssueDao;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static boolean exists(Context context) {
        return context.getDatabasePath(DATABASE_NAME).exists();
    }

    public static void delete(Context context) {
        if (exists(context)) {
            context.deleteDatabase(DATABASE_NAME);
        }
    }

    public static DatabaseHelper getInstance(Context context) {
        if (_instance == null) {
            _instance = new DatabaseHelper(context);
        }
        return _instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource source) {
        try {
            // Tables are created through the helper's own connectionSource field, not the source
            // parameter; if one creation fails, the ones after it are skipped and the error is
            // only printed.
            TableUtils.createTable(connectionSource, Bookmark.class);
            TableUtils.createTable(connectionSource, BookmarkNote.class);
            TableUtils.createTable(connectionSource, BookmarkIssue.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource source, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors from tables that do not exist; oldVersion and
            // newVersion are not consulted, so every upgrade drops all three tables.
            TableUtils.dropTable(connectionSource, Bookmark.class, true);
            TableUtils.dropTable(connectionSource, BookmarkNote.class, true);
            TableUtils.dropTable(connectionSource, BookmarkIssue.class, true);
            // The one-argument onCreate inherited from OrmLiteSqliteOpenHelper obtains a
            // connection source and calls the override above.
            onCreate(database);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public SuperDao<Bookmark, String> getBookmarkDao() {

        if (_bookmarkDao == null)
            _bookmarkDao = new SuperDao<Bookmark, String>(connectionSource, Bookmark.class);

        return _bookmarkDao;
    }

    public SuperDao<BookmarkNote, String> getBookmarkNoteDao() {

        if (_bookmarkNoteDao == null)
            _bookmarkNoteDao = new SuperDao<BookmarkNote, String>(connectionSource, BookmarkNote.class);

        return _bookmarkNoteDao;
    }

    public SuperDao<BookmarkIssue, String> getBookmarkIssueDao() {

        if (_bookmarkIssueDao == null)
            _bookmarkIssueDao = new SuperDao<BookmarkIssue, String>(connectionSource, BookmarkIssue.class);

        return _bookmarkIssueDao;
    }

}
