/*
 * Thin wrappers over Apache Commons IO, plus a close that swallows IOException.
 */
package com.ralvavan.framework.utils.io;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static String byteCountToDisplaySize(long size) {
        // Rounds down to whole units: 1536 gives 1 KB.
        return org.apache.commons.io.FileUtils.byteCountToDisplaySize(size);
    }

    public static void closeQuietly(Closeable closeable) {
        // Null is accepted, so finally blocks can close streams that were never opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    public static void deleteDirectory(String path) throws IOException {
        org.apache.commons.io.FileUtils.deleteDirectory(new File(path));
    }
}
