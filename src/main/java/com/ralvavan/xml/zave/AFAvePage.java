package com.ralvavan.xml.zave;

/**
 * A page of a zave comic: its number, caption and image file.
 */
public class AFAvePage {

    private final int _number;
    private final String _caption;
    private final String _image;

    public AFAvePage(int number, String caption, String image) {
        _number = number;
        _caption = caption;
        _image = image;
    }

    public int getNumber() {
        return _number;
    }

    public String getCaption() {
        return _caption;
    }

    public String getImage() {
        return _image;
    }
}
