/*
 * Bound service that keeps a full-text index of document files in a private SQLite database.
 * onCreate opens the database and creates an FTS4 table of path and content, the binder's calls
 * read and write that table, and onDestroy closes it. Since only createIndex inserts, and it
 * deletes first, each path holds at most one row.
 */
package com.ralvavan.dp.reader.services.search;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Indexes documents' words in an SQLite full-text table, for search.
 */
public class DocumentsIndexManagerService extends Service {

    static final String DATABASE_NAME = "documents_index.db";

    private SQLiteDatabase _database;

    private final ISearch.Stub _binder = new ISearch.Stub() {
        @Override
        public void createIndex(String documentPath) throws RemoteException {
            try {
                String text = new String(Files.readAllBytes(new File(documentPath).toPath()), StandardCharsets.UTF_8);
                // Deleting any earlier row for the path first makes re-indexing replace the text
                // instead of adding a duplicate.
                deleteIndex(documentPath);
                _database.execSQL("INSERT INTO documents (path, content) VALUES (?, ?)", new Object[]{documentPath, text});
            } catch (IOException e) {
                // Only the message crosses the binder; the IOException's type and stack are lost.
                throw new RemoteException(e.getMessage());
            }
        }

        @Override
        public void deleteIndex(String documentPath) {
            _database.execSQL("DELETE FROM documents WHERE path = ?", new Object[]{documentPath});
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        _database = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
        _database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS documents USING fts4(path, content)");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return _binder;
    }

    @Override
    public void onDestroy() {
        _database.close();
        super.onDestroy();
    }
}
