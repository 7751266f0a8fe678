/*
 * Keeps one shared manager that pulls entries of a remote zip archive into a local destination
 * directory on demand. The constructor sends a HEAD request to check for range support. If the
 * local ZaveFile is not yet marked downloaded, it compares the compressed size of entries already
 * on disk with the remote total, then either prepares the directory or marks it downloaded.
 * getRemoteZip lazily builds and caches a RemoteZip for the current url and refreshes the archive
 * size. getFile streams one entry through it and feeds byte increments to the global progress
 * listener. initialize or initializePoorInstance must run before getInstance, and cancel clears
 * the shared instance again.
 */
package com.ralvavan.utils.web.stream;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ralvavan.dp.connection.request.manager.RequestManager;
import com.ralvavan.framework.utils.net.BaseHttpFileDownloader;
import com.ralvavan.utils.web.stream.exception.NotInitializedException;
import com.ralvavan.utils.web.stream.model.FileHeader;
import com.ralvavan.utils.web.stream.util.ZaveStreamDownloadManager;
import com.ralvavan.utils.zave.ZaveFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.IOUtils;

public class ZaveStreamManager {

    /**
     * Holds the application context, so the shared instance does not keep the caller's context
     * alive; used for local error broadcasts.
     */
    private Context _context;
    /**
     * Computed once in the constructor and false for an empty url; gates start and every remote
     * lookup below.
     */
    private boolean _streamable;
    private String _url;
    private String _baseUrl;
    private String _zaveDestination;
    private RemoteZip _zip;
    /**
     * Bytes counted as downloaded: seeded from entries already on disk, then raised by each
     * increment reported in getFile.
     */
    private long _totalSize;
    /**
     * Total compressed size of the remote archive, rewritten on every getRemoteZip call.
     */
    private long _zaveSize;
    private StreamGlobalProgressListener _progressListener;
    private boolean _enableManager;
    /**
     * Each initialize call replaces it without cancelling the previous instance.
     */
    private static ZaveStreamManager _instance;
    private ZaveFile _zaveFile;
    private ZaveStreamDownloadManager _downloadManager;
    private static File _cacheDir;

    private ZaveStreamManager(Context context, String url, String destination, boolean disableAutomaticDownload) {
        _context = context.getApplicationContext();
        _zaveDestination = destination;
        _url = url;
        _baseUrl = url;
        // The empty-url check comes first so the poor instance makes no network call; otherwise
        // the constructor blocks on a HEAD request.
        _streamable = !url.isEmpty() && isStreamable(_url);
        _enableManager = disableAutomaticDownload;
        _totalSize = 0;
        _zaveSize = 0;
        _progressListener = null;
        _zaveFile = new ZaveFile(_zaveDestination, null);

        if (!_zaveFile.isDownloaded()) {
            try {
                // Null only for an empty url, and the return then also skips initmanager below.
                RemoteZip remote = getRemoteZip();
                if (remote == null)
                    return;
                // getRemoteZip has just set _zip, so the local header list can be read. Example:
                // remote total 1000, local entries summing 600 leads to start(); a sum of exactly
                // 1000 marks the archive downloaded.
                _totalSize = downloadedFileCompressedSize();
                if (_totalSize != remote.getTotalSize()) //count with all downloaded files
                    start();
                else
                    _zaveFile.markAsDownloaded();
            } catch (MalformedURLException | FileNotFoundException e) {
                e.printStackTrace();
            }
            // Also reached after the exceptions above are logged.
            if (disableAutomaticDownload) // Need to download files.db first to launch it thanks to the initmanager method
                initmanager();
        }
    }

    /**
     * Check if the url is streamable (HTTP server seems to accept random access or no compression)
     *
     * @param url     the asset URL to check before starting the download
     * @return true only if the url can be streamed from the server without entirely downloading the zip asset
     */
    public static boolean isStreamable(String url) {
        boolean ret;
        try {
            // Any IOException, a non-2xx reply or a network failure, makes the url count as not
            // streamable.
            ret = isAllowingRange(url);
        } catch (IOException e) {
            // an error side to answer a range header, meaning that the resource isn't streamable
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Sends a synchronous HEAD with a fresh OkHttpClient. It returns true when either
     * Accept-Ranges lookup equals "bytes", or when the lowercased header dump contains
     * "accept-ranges" at all, whatever the value.
     */
    private static boolean isAllowingRange(String url) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request req = new Request.Builder()
                .url(url)
                .head()
                .build();
        Response resp = client.newCall(req).execute();
        if (!resp.isSuccessful()) {
            IOUtils.closeQuietly(resp);
            throw new IOException("Unexpected code " + resp);
        }
        long contentLength = Long.valueOf(resp.header("content-length", "0"));
        if (contentLength <= 0) {
            IOUtils.closeQuietly(resp);
        }

        // FIXME does it works with all kind of HTTP server ? (apache, jetty, etc ...)
        boolean result = resp.header("Accept-Ranges", "none").equals("bytes") || resp.header("accept-ranges", "none").equals("bytes") || resp.headers().toString().toLowerCase().contains("accept-ranges");
        IOUtils.closeQuietly(resp);

        return result;
    }

    /**
     * Always builds a new instance, which runs the blocking checks and downloads in the
     * constructor.
     */
    public static ZaveStreamManager initialize(Context context, String url, String destination, boolean disableAutomaticDownload) {
        _instance = new ZaveStreamManager(context, url, destination, disableAutomaticDownload);
        return _instance;
    }

    /**
     * Creates an instance only when none exists. Its empty url makes it non-streamable, and
     * getRemoteZip returns null for it.
     */
    public static ZaveStreamManager initializePoorInstance(Context context) {
        if(_instance == null)
            _instance = new ZaveStreamManager(context, "", "", false);
        return _instance;
    }

    public static ZaveStreamManager getInstance() throws NotInitializedException {
        if (_instance == null) {
            throw new NotInitializedException("ZaveStreamManager isn't initialized");
        }

        return _instance;
    }

    /**
     * files.db is fetched first, because the download manager's constructor loads its queue from
     * that file in the destination. Registering it as observer lets the remote zip start and stop
     * it through update.
     */
    private void initmanager() {
        if (_enableManager) {
            blockingDownload(_zaveDestination + "/files.db");
            try {
                _downloadManager = new ZaveStreamDownloadManager(this);
                getRemoteZip().setObserver(_downloadManager);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when the url is not streamable; otherwise ensures the directory and the
     * ".streamable" marker exist.
     */
    public void start() throws MalformedURLException, FileNotFoundException {
        if (!isStreamable())
            return;

        createDestinationDir();
        createStreamableFile();
    }

    /**
     * create the root directory of where will be downloaded part of the zip
     */
    private void createDestinationDir() {
        File destinationFolder = new File(_zaveDestination);
        if (!destinationFolder.exists()) {
            destinationFolder.mkdirs();
        }
    }

    private void createStreamableFile() {
        // An existing marker is left as is; a failed creation is only logged.
        File streamFile = new File(_zaveDestination + File.separator + ".streamable");
        if (!streamFile.exists()) {
            try {
                streamFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Get part of the URL with given filepath
     *
     * @param filepath path to search in the zip
     */
    public InputStream getFile(String filepath) {
        return getFile(new File(filepath));
    }

    /**
     * Get part of the URL with given filepath
     *
     * @param file File to search in the zip
     */
    public InputStream getFile(File file) {
        // Returns the RemoteZip stream, or null on any IOException. SocketTimeoutException extends
        // InterruptedIOException, so its catch must come before that one, and the plain
        // IOException catch must come last. Timeouts and generic I/O errors go out as a local
        // broadcast with RequestManager keys, while socket, unknown-host and interrupted errors
        // return null silently.
        try {
            return getRemoteZip().getStream(file, new StreamProgressListener() {
                @Override
                public void onFileDownload(long increment) {
                    // Example: _totalSize 600 and an increment of 50 reports (650, _zaveSize).
                    _totalSize += increment;
                    if (_progressListener != null) {
                        _progressListener.onFileDownload(_totalSize, _zaveSize);
                    }
                }
            });
        } catch (SocketTimeoutException ste) {
            Intent intent = new Intent(RequestManager.INTENT_NAME_ERROR);
            intent.putExtra(RequestManager.INTENT_TYPE_ERROR, ste);
            intent.putExtra(RequestManager.INTENT_VOLLEY_ERROR, ste);
            LocalBroadcastManager.getInstance(_context).sendBroadcast(intent);
        } catch (SocketException se) {
            // ignored
        } catch (UnknownHostException uhe) {
            // ignored
        } catch (InterruptedIOException ioe) {
            // ignored
        } catch (IOException e) {
            Intent intent = new Intent(RequestManager.INTENT_NAME_ERROR);
            intent.putExtra(RequestManager.INTENT_TYPE_ERROR, e);
            intent.putExtra(RequestManager.INTENT_VOLLEY_ERROR, e);
            LocalBroadcastManager.getInstance(_context).sendBroadcast(intent);
        }
        return null;
    }

    public void markAsDownloaded() {
        _zaveFile.markAsDownloaded();
    }

    /**
     * Relies on getFile to fetch the entry, and closes its stream. Returns the local path whether or
     * not that succeeded.
     */
    public File blockingDownload(String path) {
        // closeQuietly accepts the null that getFile returns on failure.
        IOUtils.closeQuietly(getFile(path));
        return new File(path);
    }

    /**
     * Returns null for an empty url. It rebuilds the RemoteZip when the url differs from the
     * cached one. If reading the size total fails, the previous _zaveSize stays in place.
     */
    public RemoteZip getRemoteZip() throws MalformedURLException {
        if (TextUtils.isEmpty(_url)) {
            return null;
        }
        if (_zip == null) {
            _zip = new RemoteZip(_url, getZaveId(), _zaveDestination);
        } else if (!_zip.getUrl().equals(_url)) {
            _zip = new RemoteZip(_url, getZaveId(), _zaveDestination);
        }
        try {
            _zaveSize = _zip.getZipModel().getCompressedSizeTotal();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return _zip;
    }

    public boolean remoteFileExists(String fileName) {
        RemoteZip remote = null;
        // Without streaming the remote archive is never consulted.
        if (!_streamable) {
            return false;
        }
        try {
            remote = getRemoteZip();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return remote.fileExists(fileName);
    }

    public boolean isRemoteDirectory(String dirName) {
        RemoteZip remote = null;
        if (!_streamable) {
            return false;
        }
        try {
            remote = getRemoteZip();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return remote.isDirectory(dirName);
    }

    public long getRemoteFileLength(String fileName) {
        RemoteZip remote = null;

        if (!_streamable) {
            // Falls back to the local file length, which File.length reports as 0 for a missing
            // file.
            return new File(fileName).length();
        }
        try {
            remote = getRemoteZip();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return remote.fileLength(fileName);
    }

    /**
     * Lists the temp directory from buildTmpPath and returns the last path that contains input, or
     * null when the directory is missing or nothing matches.
     */
    public String localFileExistsAsTmp(String input) {
        String tmpPath = buildTmpPath();
        File file = new File(tmpPath);
        String result = null;
        File[] files = file.listFiles();
        if (files == null)
            return null;
        for (int i = 0; i < files.length; ++i) {
            File f = files[i];
            if (f.getPath().contains(input) || f.getPath().equals(input))
                result = f.getPath();
        }
        return result;
    }

    /**
     * True when either the remote archive has the entry or a temp copy matches.
     */
    public boolean tmpOrRemoteFileExists(String fileName) throws MalformedURLException {
        boolean result = false;
        if (remoteFileExists(fileName) || !TextUtils.isEmpty(localFileExistsAsTmp(fileName))) {
            result = true;
        }
        return result;
    }

    /**
     * Collects local paths of non-directory entries that are absent on disk. Names that resolve
     * outside the destination, such as "../x", are skipped. An empty list means every entry is
     * present.
     */
    public ArrayList<String> checkDownloadIntegrity() {
        ArrayList<String> unrecoverMissingFiles = new ArrayList<String>();
        RemoteZip remote = null;
        try {
            remote = getRemoteZip();
            List<FileHeader> headers = remote.getAllFilesHeader();
            for (FileHeader header : headers) {
                if (!header.isDirectory()) {
                    File currentFile = new File(_zaveDestination + File.separator + header.getFileName());
                    if (isInDestination(currentFile) && !currentFile.exists()) {
                        unrecoverMissingFiles.add(currentFile.getPath());
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return unrecoverMissingFiles;
    }

    /**
     * Compares canonical paths. The separator is appended to the base so that, for a base
     * "/sd/book", a path "/sd/book2/a" is rejected. A canonicalisation error counts as outside.
     */
    private boolean isInDestination(File file) {
        try {
            String base = new File(_zaveDestination).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds a sibling path of the destination's parent from the url's md5. Example:
     * "/sd/zaves/book1" gives "/sd/zaves." followed by the hash. The destination must contain a
     * separator, otherwise substring throws.
     */
    public String buildTmpPath() {
        String uuid = BaseHttpFileDownloader.md5(_url);
        int last = _zaveDestination.lastIndexOf(File.separator);
        String root = _zaveDestination.substring(0, last);
        return root + "." + uuid;
    }

    /**
     * Sum of the compressed sizes of the files already downloaded
     */
    public long downloadedFileCompressedSize() {
        // Stays 0 until getRemoteZip has built _zip.
        long res = 0;
        List<FileHeader> list = null;
        try {
            if (_zip != null && _zip.getZipModel() != null) {
                list = _zip.getZipModel().getLocalFileHeaderList();
            }
            if (list != null)
                for (FileHeader f : list) {
                    if (new File(_zaveDestination + File.separator + f.getFileName()).exists())
                        res += f.getCompressedSize();
                }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    public void notifyProgress() {
        if (_progressListener != null) {
            _progressListener.onFileDownload(_totalSize, _zaveSize);
        }
    }

    /**
     * Stops the background manager and drops the zip, the listener and the shared instance;
     * getInstance throws afterwards.
     */
    public void cancel() {
        cancelManager();
        _downloadManager = null;
        _zip = null;
        _progressListener = null;
        _instance = null;
    }

    public void cancelManager() {
        if(_downloadManager != null)
            _downloadManager.cancel();
    }

    public String getZaveDestination() {
        return _zaveDestination;
    }

    public String getUrl() {
        return _url;
    }

    public boolean isStreamable() {
        return _streamable;
    }

    /**
     * Takes the last "/" segment of the destination, e.g. "/sd/zaves/book1" gives "book1"; passed
     * to RemoteZip as its id.
     */
    public String getZaveId() {
        String [] split = _zaveDestination.split("/");
        return split[split.length - 1];
    }

    public Context getContext() {
        return _context;
    }

    public ZaveStreamDownloadManager getDownloadManager() {
        return _downloadManager;
    }

    public void setGlobalProgressListener(StreamGlobalProgressListener listener) {
        // Reports the current counters immediately, so listener must not be null.
        _progressListener = listener;
        _progressListener.onFileDownload(_totalSize, _zaveSize);
    }

    public void setProgressFinish() {
        if (_progressListener != null) {
            // (1, 1) signals completion as a full ratio, whatever the real byte counts.
            _progressListener.onFileDownload(1, 1);
        }
    }

    public interface StreamGlobalProgressListener {
        void onFileDownload(long downloadedBytes, long totalLength);
    }

    public interface StreamProgressListener {
        void onFileDownload(long increment);
    }

}
