/*
 * Tests ZaveStreamManager, which reads entries of a zip-based zave archive from a LocalServer by
 * HTTP range requests into a local folder and can then fetch the remaining entries. open serves a
 * freshly zipped archive, initializes the manager on zaves/z1 and routes its progress into
 * _progress. fetchedOrder rebuilds the fetch order from the Range headers the server recorded. The
 * tests also cover the streamability probe, ReflowProvider and the error paths.
 */
package com.ralvavan.utils.web.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.ralvavan.dp.connection.request.manager.RequestManager;
import com.ralvavan.testutil.LocalServer;
import com.ralvavan.utils.web.stream.exception.NotInitializedException;
import com.ralvavan.utils.web.stream.model.FileHeader;
import com.ralvavan.utils.zave.ZaveFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZaveStreamTest {

    private final Application _app = RuntimeEnvironment.getApplication();
    private LocalServer _server;
    private File _folder;
    /**
     * Last values reported by the global progress listener: [0] bytes downloaded, [1] total size.
     */
    private final long[] _progress = new long[2];

    @Before
    public void serveZave() throws Exception {
        // The first test checks that a LocalServer(false) is rejected by isStreamable; this true
        // flavour is accepted.
        _server = new LocalServer(true);
        _folder = new File(_app.getFilesDir(), "zaves/z1");
    }

    @After
    public void stop() {
        _server.close();
    }

    /**
     * Entries alternate name and content. With withFilesDb, the SQLite index from filesDb is
     * appended as files.db and the manager is told to use it.
     */
    private ZaveStreamManager open(boolean withFilesDb, Object... entries) throws Exception {
        List<Object> all = new ArrayList<>(Arrays.asList(entries));
        if (withFilesDb) {
            all.add("files.db");
            all.add(filesDb());
        }
        String url = _server.put("/z1.zave", LocalServer.zip(false, all.toArray()));
        ZaveStreamManager zave = ZaveStreamManager.initialize(_app, url, _folder.getPath(), withFilesDb);
        zave.setGlobalProgressListener((downloaded, total) -> {
            _progress[0] = downloaded;
            _progress[1] = total;
        });
        return zave;
    }

    /** files.db ordering: c.txt on page 5, then b.txt on page 9; a.txt belongs to no page. */
    private byte[] filesDb() throws Exception {
        File db = new File(_app.getCacheDir(), "files.db");
        SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(db, null);
        sql.execSQL("create table Info (version integer)");
        sql.execSQL("insert into Info values (1)");
        sql.execSQL("create table Page (id integer, zavePageId integer)");
        sql.execSQL("create table File (id integer, path text, offset integer, length integer)");
        sql.execSQL("create table Dependency (pageId integer, fileId integer, priority integer)");
        sql.execSQL("insert into Page values (10, 5), (20, 9)");
        sql.execSQL("insert into File values (1, 'a.txt', 0, 0), (2, 'b.txt', 0, 0), (3, 'c.txt', 0, 0)");
        sql.execSQL("insert into Dependency values (10, 3, 0), (20, 2, 0)");
        sql.close();
        return Files.readAllBytes(db.toPath());
    }

    /**
     * Walks the recorded Range headers in request order. It names each entry whose 30-byte local
     * file header was requested, e.g. bytes=0-29 for an entry at offset 0. Ranges for entry data
     * match nothing, so the result lists entries in the order their headers were fetched.
     */
    private String fetchedOrder(ZaveStreamManager zave) throws Exception {
        StringBuilder order = new StringBuilder();
        for (String range : _server.ranges) {
            for (FileHeader header : zave.getRemoteZip().getAllFilesHeader()) {
                if (range.equals("bytes=" + header.getLocalHeaderOffset() + "-" + (header.getLocalHeaderOffset() + 29))) {
                    order.append(header.getFileName()).append(' ');
                }
            }
        }
        return order.toString().trim();
    }

    /** A server that answers one HEAD request for a zave of 3 GB, with ranges. */
    private static String bigZave(ServerSocket server) {
        // Reads and ignores at most 4096 bytes of a single request, then sends headers only. The
        // Content-Length of 3000000000 lies beyond Integer.MAX_VALUE (2147483647), so the probe is
        // tested on a length outside the int range.
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                socket.getInputStream().read(new byte[4096]);
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 3000000000\r\nAccept-Ranges: bytes\r\nConnection: close\r\n\r\n".getBytes("US-ASCII"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/big.zave";
    }

    @Test
    public void streamsSingleEntriesByRangeAndListsTheMissingOnes() throws Exception {
        assertTrue(ZaveStreamManager.isStreamable(_server.put("/probe", new byte[1])));
        try (ServerSocket big = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            assertTrue(ZaveStreamManager.isStreamable(bigZave(big)));
        }
        try (LocalServer plain = new LocalServer(false)) {
            assertFalse(ZaveStreamManager.isStreamable(plain.put("/probe", new byte[1])));
        }
        // 1000 NUL characters, each replaced by "beta", give a 4000-character entry.
        String beta = new String(new char[1000]).replace("\0", "beta");
        ZaveStreamManager zave = open(false, "a.txt", "alpha", "sub/b.txt", beta, "../escape.txt", "x");
        try (InputStream in = zave.getFile(new File(_folder, "sub/b.txt"))) {
            assertArrayEquals(beta.getBytes("UTF-8"), LocalServer.readAll(in));
        }
        // Streaming b must leave other entries unwritten. Progress then shows b's compressed size
        // over the archive's total size, and only a.txt is listed missing, not ../escape.txt.
        assertFalse(new File(_folder, "a.txt").exists());
        for (FileHeader header : zave.getRemoteZip().getAllFilesHeader()) {
            if (header.getFileName().equals("sub/b.txt")) {
                assertEquals(header.getCompressedSize(), _progress[0]);
            }
        }
        assertEquals(zave.getRemoteZip().getTotalSize(), _progress[1]);
        assertEquals(Arrays.asList(new File(_folder, "a.txt").getPath()), zave.checkDownloadIntegrity());

        // Fetching a.txt through the String overload and closing the stream leaves nothing
        // missing.
        zave.getFile(new File(_folder, "a.txt").getPath()).close();
        assertTrue(zave.checkDownloadIntegrity().isEmpty());
    }

    @Test
    public void launchFetchesTheRestInThePageOrderOfFilesDb() throws Exception {
        ZaveStreamManager zave = open(true, "a.txt", "alpha", "b.txt", "beta", "c.txt", "gamma");
        zave.getDownloadManager().launch();
        // launch works in the background, so the test polls every 20 ms for up to 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!new ZaveFile(_folder.getPath(), null).isDownloaded() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(new ZaveFile(_folder.getPath(), null).isDownloaded());
        // files.db comes first, then a.txt, which no page needs, then c.txt for page 5 before
        // b.txt for page 9.
        assertEquals("files.db a.txt c.txt b.txt", fetchedOrder(zave));
    }

    @Test
    public void reflowProviderServesTheZavesFiles() throws Exception {
        // open is needed only to serve and initialize the zave; the URI is the provider authority
        // followed by the entry's absolute path.
        open(false, "page.html", "<p>hello</p>");
        Robolectric.setupContentProvider(ReflowProvider.class, "com.ralvavan.proto.fanga.store.reflow");
        Uri uri = Uri.parse("content://com.ralvavan.proto.fanga.store.reflow" + new File(_folder, "page.html").getPath());
        try (InputStream in = _app.getContentResolver().openInputStream(uri)) {
            assertEquals("<p>hello</p>", new String(LocalServer.readAll(in), "UTF-8"));
        }
    }

    @Test
    public void errorsBroadcastAMissingZaveIsNotDownloadedAndAnUninitializedManagerThrows() throws Exception {
        try {
            // Called before open, so no manager exists yet in this test.
            ZaveStreamManager.getInstance();
            throw new AssertionError("initialized");
        } catch (NotInitializedException expected) {
            // as it should
        }
        ZaveStreamManager zave = open(false, "a.txt", "alpha");
        final List<Intent> errors = new ArrayList<>();
        LocalBroadcastManager.getInstance(_app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                errors.add(intent);
            }
        }, new IntentFilter(RequestManager.INTENT_NAME_ERROR));
        // With the archive gone, getFile returns null and one error intent goes out. Idling the
        // main looper delivers it before the count is checked.
        _server.remove("/z1.zave");
        assertEquals(null, zave.getFile(new File(_folder, "a.txt")));
        LocalServer.idleMainLooper();
        assertEquals(1, errors.size());

        String missing = new File(_app.getFilesDir(), "zaves/missing").getPath();
        ZaveStreamManager.initialize(_app, _server.url("/missing.zave"), missing, false);
        assertFalse(new ZaveFile(missing, null).isDownloaded());
    }
}
