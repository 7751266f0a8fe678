/*
 * Contract for a cancellable file downloader that reports its progress to registered listeners.
 */
package com.ralvavan.framework.utils.net;

import com.ralvavan.framework.utils.net.exceptions.HttpException;

import java.io.IOException;

public interface IHttpDownloadUtils {

    interface ProgressListener {
        void onStart(long fileSize);

        /**
         * Sizes are ints here, while onStart takes a long.
         */
        void onProgress(int downloadedSize, int fileSize, float percent);

        void onFinish(int downloadedSize, int fileSize, boolean downloadSucceed);
    }

    /**
     * Extends IOException, so callers catching IOException also catch the out-of-space case.
     */
    class NotEnoughSpaceDiskException extends IOException {
        public NotEnoughSpaceDiskException(String message) {
            super(message);
        }
    }

    void addProgressListener(ProgressListener listener);

    void removeProgressListener(ProgressListener listener);

    boolean isCanceled();

    void cancel();

    void setFileSize(long fileSize);

    void downloadFile(String url, String folder, String name) throws IOException, HttpException;
}
