/*
 * Streams one URL into folder/name in 8 KB chunks. Listeners get onStart after the status and
 * space checks, onProgress after each chunk, and onFinish from the finally block, so onFinish
 * fires even when an exception ends the download. Cancellation is a flag polled between chunks,
 * and a cancelled download's partial file is deleted.
 */
package com.ralvavan.framework.utils.net;

import com.ralvavan.framework.utils.io.FileUtils;
import com.ralvavan.framework.utils.net.exceptions.HttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads a URL into a file with HttpURLConnection, telling its listeners the progress.
 */
public class HttpDownloadUtils extends BaseHttpFileDownloader implements IHttpDownloadUtils {

    /**
     * Copy-on-write lets listeners be added or removed while a download is iterating over them.
     */
    private final CopyOnWriteArrayList<ProgressListener> _listeners = new CopyOnWriteArrayList<>();
    private volatile boolean _canceled;
    /**
     * Size used when the server sends no Content-Length; -1 means unknown.
     */
    private long _fileSize = -1;

    public HttpDownloadUtils() {
    }

    @Override
    public void addProgressListener(ProgressListener listener) {
        _listeners.add(listener);
    }

    @Override
    public void removeProgressListener(ProgressListener listener) {
        _listeners.remove(listener);
    }

    @Override
    public boolean isCanceled() {
        return _canceled;
    }

    @Override
    public void cancel() {
        _canceled = true;
    }

    @Override
    public void setFileSize(long fileSize) {
        _fileSize = fileSize;
    }

    @Override
    public void downloadFile(String url, String folder, String name) throws IOException, HttpException {
        File dir = new File(folder);
        dir.mkdirs();
        File target = new File(dir, name);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = null;
        OutputStream out = null;
        int downloaded = 0;
        int size = -1;
        boolean succeeded = false;
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new HttpException(status);
            }
            // getContentLength is -1 when the header is missing, so the preset size takes over.
            long length = connection.getContentLength() >= 0 ? connection.getContentLength() : _fileSize;
            size = (int) length;
            // Space is checked only when the size is known and positive.
            if (length > 0 && length > dir.getUsableSpace()) {
                throw new NotEnoughSpaceDiskException("Not enough space to download " + length + " bytes");
            }
            for (ProgressListener listener : _listeners) {
                listener.onStart(length);
            }
            in = connection.getInputStream();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            // The flag is read before every read, so cancel stops the loop after the chunk in
            // progress.
            while (!_canceled && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                downloaded += read;
                // For example, 4096 of 16384 bytes gives 25.0; an unknown size reports 0.
                float percent = size > 0 ? 100f * downloaded / size : 0;
                for (ProgressListener listener : _listeners) {
                    listener.onProgress(downloaded, size, percent);
                }
            }
            // True only when the stream ended without a cancel.
            succeeded = !_canceled;
        } finally {
            FileUtils.closeQuietly(out);
            FileUtils.closeQuietly(in);
            connection.disconnect();
            if (_canceled) {
                target.delete();
            }
            // On an HTTP error, listeners see 0 bytes, size -1 and false, with no onStart before
            // it.
            for (ProgressListener listener : _listeners) {
                listener.onFinish(downloaded, size, succeeded);
            }
        }
    }
}
