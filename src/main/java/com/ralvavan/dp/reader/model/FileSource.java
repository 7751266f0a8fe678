package com.ralvavan.dp.reader.model;

import java.io.Serializable;

/**
 * A file of the issue, by its path in the folder.
 */
public class FileSource implements Serializable {

    private final String _path;

    public FileSource(String path) {
        _path = path;
    }

    public String getPath() {
        return _path;
    }
}
