package com.ralvavan.dp.reader.model;

/**
 * A page of an issue: its place in the issue and in its spread, caption and image file.
 */
public class Page {

    private final int _index;
    private final int _indexInSpread;
    private final String _caption;
    private final String _imagePath;

    public Page(int index, int indexInSpread, String caption, String imagePath) {
        _index = index;
        _indexInSpread = indexInSpread;
        _caption = caption;
        _imagePath = imagePath;
    }

    public int getIndex() {
        return _index;
    }

    public int getIndexInSpread() {
        return _indexInSpread;
    }

    public String getCaption() {
        return _caption;
    }

    public String getImagePath() {
        return _imagePath;
    }
}
