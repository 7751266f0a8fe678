package com.ralvavan.utils.zave;

import java.io.File;
import java.io.IOException;

/**
 * A zave unpacked in a folder; a mark file in that folder tells it is fully downloaded.
 */
public class ZaveFile {

    private static final String DOWNLOADED_MARK = ".downloaded";

    private final File _folder;

    public ZaveFile(String folder, byte[] key) {
        _folder = new File(folder);
    }

    public boolean isDownloaded() {
        return new File(_folder, DOWNLOADED_MARK).exists();
    }

    public void markAsDownloaded() {
        try {
            _folder.mkdirs();
            new File(_folder, DOWNLOADED_MARK).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
