/*
 * Immutable record of one zip directory entry as RemoteZip parses it.
 */
package com.ralvavan.utils.web.stream.model;

/**
 * One entry of a zip's central directory.
 */
public class FileHeader {

    private final String _fileName;
    /**
     * Zip method code: 8 is deflate, which RemoteZip inflates; other codes are copied as stored.
     */
    private final int _compressionMethod;
    private final long _compressedSize;
    private final long _uncompressedSize;
    /**
     * Where the entry's local header starts in the archive, not where its data starts.
     */
    private final long _localHeaderOffset;

    public FileHeader(String fileName, int compressionMethod, long compressedSize, long uncompressedSize, long localHeaderOffset) {
        _fileName = fileName;
        _compressionMethod = compressionMethod;
        _compressedSize = compressedSize;
        _uncompressedSize = uncompressedSize;
        _localHeaderOffset = localHeaderOffset;
    }

    public String getFileName() {
        return _fileName;
    }

    /**
     * A name ending in a slash marks a directory entry, e.g. pages/.
     */
    public boolean isDirectory() {
        return _fileName.endsWith("/");
    }

    public int getCompressionMethod() {
        return _compressionMethod;
    }

    public long getCompressedSize() {
        return _compressedSize;
    }

    public long getUncompressedSize() {
        return _uncompressedSize;
    }

    public long getLocalHeaderOffset() {
        return _localHeaderOffset;
    }
}
