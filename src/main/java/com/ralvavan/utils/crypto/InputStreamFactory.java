/*
 * Opens a file as a stream, using the local file when it exists and ZaveStreamManager's getFile
 * otherwise, through one shared instance.
 */
package com.ralvavan.utils.crypto;

import com.ralvavan.utils.web.stream.ZaveStreamManager;
import com.ralvavan.utils.web.stream.exception.NotInitializedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Opens an issue's files: from the device when there, else streamed from the remote zave.
 */
public class InputStreamFactory {

    private static final InputStreamFactory sInstance = new InputStreamFactory();

    public static InputStreamFactory getInstance() {
        return sInstance;
    }

    /**
     * Wraps the path in a File and defers to the File overload.
     */
    public InputStream createInputStream(String path) {
        return createInputStream(new File(path));
    }

    public InputStream createInputStream(File file) {
        try {
            if (file.exists()) {
                return new FileInputStream(file);
            }
            return ZaveStreamManager.getInstance().getFile(file);
        } catch (FileNotFoundException | NotInitializedException e) {
            return null;
        }
    }
}
