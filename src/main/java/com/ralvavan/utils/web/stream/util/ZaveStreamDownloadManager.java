/*
 * Prefetches zip entries in the background, one at a time, on a low-priority thread, with entry
 * paths queued per page id. The queue is filled at construction. If files.db opens, it takes files
 * linked to no page onto page 0, then each page's files by priority. Otherwise it falls back to
 * the remote zip's header list on page 0. The thread only works after launch and while _run is
 * set, and the RemoteZip observer callback toggles it. next prefers the page chosen by
 * setPageIndex, and fetching means opening and closing a stream through InputStreamFactory for
 * each missing local file. When the queue runs dry, stop retries any missing files and marks the
 * ZaveStreamManager downloaded.
 */
package com.ralvavan.utils.web.stream.util;

import android.database.Cursor;
import android.util.Log;

import com.ralvavan.utils.crypto.InputStreamFactory;
import com.ralvavan.utils.web.stream.ZaveStreamManager;
import com.ralvavan.utils.web.stream.model.FileHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class ZaveStreamDownloadManager implements Observer {


    /**
     * Sentinel positions for add; any other pos is a list index.
     */
    public static final int FIRST = -1;

    public static final int LAST = -2;

    private Manager _manager;
    /**
     * Page id to ordered queue of entry paths; paths are removed as they are consumed, and a page
     * is removed once empty.
     */
    private ConcurrentHashMap<Integer, LinkedList<String>> _pagesAndContent;
    /**
     * Page that next serves first.
     */
    private AtomicInteger _pageIndex;
    private ZaveStreamManager _zsm;
    /**
     * While false the thread idles in 100 ms sleeps instead of fetching.
     */
    private AtomicBoolean _run;
    /**
     * start does nothing until launch sets this.
     */
    private AtomicBoolean _launched = new AtomicBoolean(false);
    /**
     * Set only by DbLoader after a successful query; update and the integrity pass in stop require
     * it.
     */
    private boolean _initialized = false;

    static {
        // Loads the native library behind the org.sqlite SQLiteDatabase used by DbLoader.
        System.loadLibrary("sqliteX");
    }

    public ZaveStreamDownloadManager(ZaveStreamManager zsm) {

        _zsm = zsm;
        _pagesAndContent = new ConcurrentHashMap<>();
        _pageIndex = new AtomicInteger(0);
        load();
        _run = new AtomicBoolean(false);
        // Created but not started; start replaces it with a fresh thread because a Thread cannot
        // be started twice.
        _manager = new Manager();

    }

    public void load() {
        DbLoader loader = new DbLoader(_zsm.getZaveDestination() + File.separator + "files.db");
        if (loader.openDatabase()) {
            loader.bindData(this);
        } else {
            // The fallback never sets _initialized.
            this.bindData(this);
        }
    }

    /**
     * Queues every header, directories included, onto page 0 in archive order; needs a non-null
     * remote zip.
     */
    public void bindData(ZaveStreamDownloadManager zsdm) {
        //NON LIB ORDER PATH
        try {
            List<FileHeader> list = _zsm.getRemoteZip().getZipModel().getLocalFileHeaderList();
            for (FileHeader f : list) {
                // suppose we do not have resources.arsc order
                zsdm.add(0, f.getFileName(), ZaveStreamDownloadManager.LAST);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the page list on first use. A numeric pos goes through LinkedList.add(index, ...),
     * which throws if pos exceeds the list size.
     */
    public void add(int pageId, String content, int pos) {
        LinkedList<String> list = _pagesAndContent.get(pageId);
        if (list == null) {
            list = new LinkedList<>();
            _pagesAndContent.put(pageId, list);
        }
        if (pos == FIRST) {
            list.addFirst(content);
        } else if (pos == LAST) {
            list.add(content);
        } else {
            list.add(pos, content);
        }
    }

    /**
     * Starts a new thread only when none is alive, and only after launch while not already
     * running.
     */
    public void start() {

        if (!_run.get() && _launched.get()) {
            if (!_manager.isAlive()) {
                _manager = new Manager();
                _manager.setPriority(Thread.MIN_PRIORITY);
                _manager.start();
            }
            _run.set(true);
        }

    }

    /**
     * isLib true, as from cancel, skips the integrity pass. Otherwise, once the queue is empty and
     * the database was read, each missing file is fetched again until _run goes false. The archive
     * is marked downloaded only if a second check finds nothing missing.
     */
    public void stop(boolean isLib) {
        if (_pagesAndContent.isEmpty() && _initialized && !isLib) {
            ArrayList<String> res = _zsm.checkDownloadIntegrity();
            if (!res.isEmpty()) {
                for (String path: res) {
                    if(!isLib && _run.get()) {
                        InputStream is = InputStreamFactory.getInstance().createInputStream(new File(path));
                        if(is != null)
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                    } else  {
                        break;
                    }
                }
            }
            if (!isLib && _zsm.checkDownloadIntegrity().size() == 0) {
                _zsm.markAsDownloaded();
            }
        }

        if (_run.get()) {
            _run.set(false);
        }

    }

    /**
     * Takes from the current page first. Otherwise it scans page ids upward, wrapping to 0 once
     * past the highest queued page id. Example: pages {0,1,2}, index 5 wraps to page 0. An empty
     * queue calls stop(false) and returns null, which ends the Manager thread.
     */
    public String next() {
        String result = null;
        TreeSet<Integer> set = new TreeSet<>(_pagesAndContent.keySet());
        int i = _pageIndex.get();

        if (!set.isEmpty()) {
            // The current page is served from its head, and an emptied page is dropped.
            if (set.contains(i)) {
                LinkedList<String> list = _pagesAndContent.get(i);
                result = list.poll();
                if (list.isEmpty()) {
                    _pagesAndContent.remove(i);
                }
            } else {
                while (result == null) {
                    if (i > set.last()) {
                        i = 0;
                    }
                    LinkedList<String> list = _pagesAndContent.get(i);
                    // Gaps in page ids are stepped over. Example: pages {0,3} and index 1 tries 1
                    // and 2, then takes from 3.
                    if (list == null) {
                        i++;
                        continue;
                    }
                    if (list.isEmpty() || list.size() == -1) {
                        _pagesAndContent.remove(i);
                    } else {
                        result = list.pollFirst();
                        if (list.isEmpty()) {
                            _pagesAndContent.remove(i);
                        }
                    }
                }
            }
        } else {
            stop(false);
        }
        return result;
    }

    /**
     * The Manager thread is told to stop through its own flag, so a sleeping thread exits after
     * waking. The queue is set to null, so this instance must not be used after cancel.
     */
    public void cancel() {
        stop(true);
        if (_manager != null) {
            _manager.interrupt.set(true);
            _manager = null;
        }
        if (_zsm != null) {
            _zsm = null;
        }
        _pagesAndContent.clear();
        _pagesAndContent = null;
    }

    @Override
    public void update(Observable observable, Object data) {
        if(!_initialized) {
            return;
        }
        if ((boolean) data) {
            start();
        } else {
            if (!_pagesAndContent.isEmpty()) {
                stop(false);
            }
        }
    }

    public void setPageIndex(int i) {
        if (_pageIndex.get() != i)
            _pageIndex.set(i);
    }

    /**
     * Loops until its interrupt flag is set, taking one path per turn while _run is true.
     */
    private class Manager extends Thread {

        AtomicBoolean interrupt = new AtomicBoolean(false);

        @Override
        public void run() {
            try {
                super.run();
                while (!interrupt.get()) {
                    if (!_run.get()) {
                        sleep(100);
                    } else {
                        String path = next();
                        // null means the queue is empty, and next has already called stop.
                        if (path == null) {
                            break;
                        }
                        File f = new File(_zsm.getZaveDestination() + File.separator + path);
                        // Existing files and paths resolving outside the destination are skipped.
                        if (isInDestination(f) && !f.exists()) {
                            // Opening the stream performs the fetch, so it is closed at once. A
                            // null stream raises the NullPointerException, which is logged as a
                            // lost connection.
                            InputStream is = InputStreamFactory.getInstance().createInputStream(f.getPath());
                            try {
                                is.close();
                            } catch (NullPointerException e) {
                                Log.e("ZSDM", "CONNECTION LOST");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            continue;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Enables start, which stays a no-op until this has run, and starts at once.
     */
    public void launch () {
        _launched.set(true);
        start();
    }

    /**
     * Same canonical-prefix test as ZaveStreamManager uses, based on the manager's current
     * destination.
     */
    private boolean isInDestination(File file) {
        try {
            String base = new File(_zsm.getZaveDestination()).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Single-use reader of files.db; bindData always closes the database when it finishes.
     */
    public class DbLoader {

        private SQLiteDatabase mDatabase;
        private String mDbName;

        public DbLoader(String dbname) {
            this.mDbName = dbname;
        }

        /**
         * open database
         *
         * @return true if open is success, otherwise false
         */
        public boolean openDatabase() {
            // A missing file, a failed open or a failing version query all close the database and
            // return false.
            try {
                if (!checkDataBase()) {
                    throw new FileNotFoundException(mDbName + " file not exists");
                }
                //open the database
                mDatabase = SQLiteDatabase.openDatabase(mDbName, null, SQLiteDatabase.OPEN_READONLY);
                checkDatabaseVersion();

            } catch (Exception e) {
                e.printStackTrace();
                if (mDatabase != null)
                    mDatabase.close();
                mDatabase = null;
            }
            return mDatabase != null;
        }

        /**
         * Check if the database exist
         *
         * @return true if it exists, false if it doesn't
         */
        private boolean checkDataBase() {
            File dbFile = new File(mDbName);
            return dbFile.exists();
        }

        /**
         * Only checks that the Info query runs; the version value is not read. The rethrow makes
         * openDatabase fail.
         */
        public void checkDatabaseVersion() {
            Cursor cursor = null;
            try {
                cursor = mDatabase.rawQuery(SELECT_VERSION, new String[0]);
                //no exception
                _initialized = true;
                cursor.close();
            } catch (Exception e) {
                Log.e("ZSDM", "Wrong version of database");
                if (cursor != null)
                    cursor.close();
                throw e;
            }
        }

        /**
         * close the database
         */
        public void closeDatabase() {
            mDatabase.close();
        }

        /**
         * add the files listed in the database to the given manager
         *
         * @param zsdm the manager receiving the files per page
         */
        public void bindData(ZaveStreamDownloadManager zsdm) {

            Cursor cursor = null;
            try {
                // suppose we do not have resources.arsc order
                cursor = mDatabase.rawQuery(SELECT_OTHER_FILES,
                        new String[0]
                );
                while (cursor.moveToNext()) {
                    String location = cursor.getString(cursor.getColumnIndex("path"));
                    zsdm.add(0, location, ZaveStreamDownloadManager.LAST);
                }
                cursor.close();

                cursor = mDatabase.rawQuery(SELECT_FILES_PER_PAGE,
                        new String[0]);
                while (cursor.moveToNext()) {
                    int pageId = cursor.getInt(cursor.getColumnIndex("zavePageId"));
                    String location = cursor.getString(cursor.getColumnIndex("path"));
                    zsdm.add(pageId, location, ZaveStreamDownloadManager.LAST);
                }
                _initialized = true;

            } catch (Exception e) {
                Log.e("ZSDM", "Database 'file.db' not found");
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
    }
    /**
     * Pages join their files through Dependency; bindData reads only the zavePageId and path
     * columns.
     */
    private static final String SELECT_FILES_PER_PAGE = "select zavePageId, priority, path, offset, length from Page " +
            "inner join Dependency on Page.id = Dependency.pageId " +
            "inner join File on Dependency.fileId = File.id " +
            "Order by zavePageId, priority";

    private static final String SELECT_VERSION ="select version from Info";

    /**
     * Files with no Dependency row, queued on page 0 ahead of the paged ones.
     */
    private static final String SELECT_OTHER_FILES = "select * from file where id not in (select fileid from dependency)";
}
