/*
 * Holds the parsed central directory entries of a remote zip, in directory order.
 */
package com.ralvavan.utils.web.stream.model;

import java.util.List;

/**
 * A remote zip's central directory.
 */
public class ZipModel {

    private final List<FileHeader> _headers;

    public ZipModel(List<FileHeader> headers) {
        _headers = headers;
    }

    public List<FileHeader> getLocalFileHeaderList() {
        return _headers;
    }

    /**
     * Sum of the compressed sizes; 0 for an empty directory.
     */
    public long getCompressedSizeTotal() {
        long total = 0;
        for (FileHeader header : _headers) {
            total += header.getCompressedSize();
        }
        return total;
    }
}
