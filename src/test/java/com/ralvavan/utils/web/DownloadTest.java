/*
 * Tests DownloadUrlTask downloads, UnzipService extractions and synchronous HTTPRequest calls
 * against a LocalServer inside Robolectric. The download and unzip tests share one pattern. A
 * listener appends each callback's result to _outcome, a helper blocks until the asynchronous work
 * has finished, and the assertions then read _outcome by position, mostly from its end.
 * startServer creates a new server for each test and stopServer closes it. Files go under the
 * Robolectric application's cache or files folder.
 */
package com.ralvavan.utils.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.ralvavan.exceptions.NoActiveNetworkException;
import com.ralvavan.exceptions.NoNetworkException;
import com.ralvavan.tasks.SimpleProgress;
import com.ralvavan.tasks.Task;
import com.ralvavan.testutil.LocalServer;
import com.ralvavan.utils.net.ConnectionType;
import com.ralvavan.zip.UnzipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private LocalServer _server;
    private Application _app;
    /**
     * Synchronized because callbacks may append from worker threads while the test thread reads.
     * It holds progress percents, result paths, exceptions and unzip event strings in arrival
     * order.
     */
    private final List<Object> _outcome = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() throws Exception {
        _server = new LocalServer(false);
        _app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        _server.close();
    }

    /**
     * The listener records each progress percent, the success path or the exception. The test
     * thread then waits until AsyncTask's shared pool has completed at least one more task and has
     * nothing active or queued, so this wait assumes the task runs on that pool.
     */
    private void run(DownloadUrlTask task) throws InterruptedException {
        task.setListener(new Task.TaskListener<SimpleProgress, String>() {
            public void onProgress(Task<?, SimpleProgress, String> t, SimpleProgress progress) { _outcome.add(progress.getPercent()); }
            public void onSuccess(Task<?, SimpleProgress, String> t, String path) { _outcome.add(path); }
            public void onError(Task<?, SimpleProgress, String> t, Exception e) { _outcome.add(e); }
        });
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Baseline taken before execute, so work the pool finished earlier cannot satisfy the
        // wait.
        long completed = pool.getCompletedTaskCount();
        task.execute(null);
        LocalServer.idleUntil(() -> pool.getCompletedTaskCount() > completed && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    @Test
    public void downloadsAFileWholeWithProgressTo100() throws Exception {
        byte[] content = new byte[20000];
        Arrays.fill(content, (byte) 7);
        // The test never creates the d folder, so the download itself has to produce the parent
        // folder.
        File target = new File(_app.getCacheDir(), "d/file.bin");
        run(new DownloadUrlTask(_app, _server.put("/file.bin", content), target.getPath()));
        // The last record must be the success path, and the one before it a progress of 100, so no
        // progress event may follow success.
        assertEquals(target.getPath(), _outcome.get(_outcome.size() - 1));
        assertEquals(100, _outcome.get(_outcome.size() - 2));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void errorsOfTheServerAndTheNetworkReachTheListener() throws Exception {
        File target = new File(_app.getCacheDir(), "missing.bin");
        run(new DownloadUrlTask(_app, _server.url("/missing"), target.getPath()));
        Exception notFound = (Exception) _outcome.get(_outcome.size() - 1);
        // A 404 reaches onError as an exception whose message is a fixed prefix, a newline and the
        // HTTP code.
        assertEquals("Download error\nHTTP Response Error : 404", notFound.getMessage());

        _outcome.clear();
        // Allowing only WIMAX connections yields NoActiveNetworkException even though the file
        // exists, because the active network is not of an allowed type.
        run(new DownloadUrlTask(_app, _server.put("/a", new byte[1]), target.getPath(), EnumSet.of(ConnectionType.WIMAX)));
        assertTrue(_outcome.get(_outcome.size() - 1) instanceof NoActiveNetworkException);

        _outcome.clear();
        // Every NetworkInfo is marked disconnected through its Robolectric shadow, and the network
        // stays down, so this case comes last in the test.
        for (NetworkInfo info : ((ConnectivityManager) _app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        run(new DownloadUrlTask(_app, _server.url("/a"), target.getPath()));
        assertTrue(_outcome.get(_outcome.size() - 1) instanceof NoNetworkException);
    }

    @Test
    public void cancelLeavesNoFileAndNoSuccess() throws Exception {
        File target = new File(_app.getCacheDir(), "cancelled.bin");
        DownloadUrlTask task = new DownloadUrlTask(_app, _server.put("/c", new byte[5000]), target.getPath());
        // Cancelled before execute; no target file and no success path may appear.
        task.cancel(true);
        run(task);
        assertFalse(target.exists());
        assertFalse(_outcome.contains(target.getPath()));
    }

    /**
     * Arguments alternate entry name and content; every call overwrites archive.zip in the cache
     * folder.
     */
    private File zipFile(String... namesAndContents) throws Exception {
        File zip = new File(_app.getCacheDir(), "archive.zip");
        Files.write(zip.toPath(), LocalServer.zip(true, namesAndContents));
        return zip;
    }

    private void unzip(File zip, File folder, boolean cancelAtStart) throws InterruptedException {
        unzip(Robolectric.buildService(UnzipService.class, new Intent()).create().get(), 1, zip, folder, cancelAtStart);
    }

    /**
     * A static listener records start with the entry count, progress, end with folder and error,
     * and cancelled with its error. When cancelAtStart is set it cancels on start. Either the end
     * event or the cancelled event releases the latch, and the test fails if neither arrives
     * within 10 seconds.
     */
    private void unzip(UnzipService service, int startId, File zip, File folder, boolean cancelAtStart) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        UnzipService.addListener(new UnzipService.UnzipListener() {
            public void onExtractionStartPrepare(String path) { }
            public void onExtractionStart(String path, int count) {
                _outcome.add("start " + count);
                if (cancelAtStart) {
                    UnzipService.cancel();
                }
            }
            public void onExtractionEnd(String path, String error) { _outcome.add("end " + path + " " + error); done.countDown(); }
            public void onExtractionProgress(String path, int progress, int count) { _outcome.add("progress"); }
            public void onExtractionCancelled(String path, String error) { _outcome.add("cancelled " + error); done.countDown(); }
        });
        service.onStartCommand(new Intent().putExtra(UnzipService.EXTRA_TO_UNZIP_FILE_PATH, zip.getPath()).putExtra(UnzipService.EXTRA_TARGET_PATH, folder.getPath()), 0, startId);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void unzipServiceExtractsIntoTheFolderAndSkipsEntriesLeavingIt() throws Exception {
        File folder = new File(_app.getFilesDir(), "out");
        // ../evil.txt would resolve from filesDir/out to filesDir/evil.txt. The start count still
        // counts all 3 entries, the end reports a null error, and nothing may appear at that
        // outside path.
        unzip(zipFile("a.txt", "alpha", "sub/b.txt", "beta", "../evil.txt", "x"), folder, false);
        assertEquals("start 3", _outcome.get(0));
        assertTrue(_outcome.contains("progress"));
        assertEquals("end " + folder.getPath() + " null", _outcome.get(_outcome.size() - 1));
        assertEquals("beta", new String(Files.readAllBytes(new File(folder, "sub/b.txt").toPath()), "UTF-8"));
        assertFalse(new File(_app.getFilesDir(), "evil.txt").exists());
    }

    @Test
    public void unzipServiceIsIdleWithoutAnArchiveAndRunsACommandThatComesAfterItsQueueRanDry() throws Exception {
        UnzipService service = Robolectric.buildService(UnzipService.class, new Intent()).create().get();
        // A null intent carries no archive, so the service must not be running afterwards.
        service.onStartCommand(null, 0, 1);
        assertFalse(UnzipService.isRunning());
        // Start ids 2 and 3 reuse one service instance.
        for (int startId = 2; startId <= 3; startId++) {
            File folder = new File(_app.getFilesDir(), "run" + startId);
            unzip(service, startId, zipFile("a.txt", "alpha"), folder, false);
            assertTrue(new File(folder, "a.txt").exists());
            // the worker stops the service, then finds its queue empty and ends
            for (long end = System.currentTimeMillis() + 5000; UnzipService.isRunning() && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
            }
            // An extra pause after isRunning turns false lets the worker end, so the next command
            // arrives after the queue ran dry and must still be extracted.
            Thread.sleep(200);
        }
    }

    @Test
    public void unzipCancelReportsAndRemovesTheFolder() throws Exception {
        File folder = new File(_app.getFilesDir(), "cancelled");
        unzip(zipFile("a.txt", "alpha"), folder, true);
        // The cancelled event must be the last record, carrying ERROR_MSG_CANCELLED, and the
        // target folder must be removed.
        assertEquals("cancelled " + UnzipService.ERROR_MSG_CANCELLED, _outcome.get(_outcome.size() - 1));
        assertFalse(folder.exists());
    }

    @Test
    public void httpRequestGetsAndPostsListArguments() {
        // The echo path answers with the method, the query (null when absent) and the body,
        // separated by spaces, so a bodiless GET ends in a space.
        HTTPRequest get = new HTTPRequest(_server.url("/echo?q=1"));
        get.connect();
        assertTrue(get.isSuccess());
        assertEquals("GET q=1 ", get.getResponseResult());

        HashMap<String, Object> args = new HashMap<>();
        // A list value is sent as one arg[] pair per element with percent-encoded brackets, and
        // the body begins with an ampersand.
        args.put("arg", Arrays.asList("a", "b"));
        HTTPRequest post = new HTTPRequest(_server.url("/echo"), AsyncHTTPRequest.HTTPRequestMethodType.POST, args);
        post.connect();
        assertEquals("POST null &arg%5B%5D=a&arg%5B%5D=b", post.getResponseResult());
        assertEquals("POST", post.getMethod());

        HashMap<String, Object> text = new HashMap<>();
        // Form encoding turns spaces into +, & into %26 and = into %3D, so the value cannot split
        // into extra pairs.
        text.put("q", "fish & chips=1");
        HTTPRequest encoded = new HTTPRequest(_server.url("/echo"), AsyncHTTPRequest.HTTPRequestMethodType.POST, text);
        encoded.connect();
        assertEquals("POST null &q=fish+%26+chips%3D1", encoded.getResponseResult());
    }

    @Test
    public void httpRequestErrors() {
        // A 404 gives ERROR_UNKNOW, while the status code stays readable through
        // getHttpResponseCode.
        HTTPRequest missing = new HTTPRequest(_server.url("/missing"), AsyncHTTPRequest.HTTPRequestMethodType.POST, null);
        missing.connect();
        assertFalse(missing.isSuccess());
        assertEquals(HTTPRequest.ERROR_UNKNOW, missing.getError());
        assertEquals(404, missing.getHttpResponseCode());

        HTTPRequest malformed = new HTTPRequest("not a url", AsyncHTTPRequest.HTTPRequestMethodType.GET, null);
        malformed.connect();
        assertEquals(HTTPRequest.ERROR_MALFORMED_URL, malformed.getError());
        assertNull(malformed.getResponseResult());
    }
}
