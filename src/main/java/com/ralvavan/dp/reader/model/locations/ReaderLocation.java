package com.ralvavan.dp.reader.model.locations;

import java.io.Serializable;

/**
 * A place in the reader: its type (0 page, 1 anchor, 2 scene, 3 element, 4 article), the
 * location and the reader's id.
 */
public class ReaderLocation implements Serializable {

    private final int _locationType;
    private String _readerId;
    private String _location;

    public ReaderLocation(int locationType) {
        _locationType = locationType;
    }

    public static ReaderLocation createReaderLocationFromInteger(String locationType) {
        return new ReaderLocation(Integer.parseInt(locationType.trim()));
    }

    public int getLocationType() {
        return _locationType;
    }

    public String getReaderId() {
        return _readerId;
    }

    public void setReaderId(String readerId) {
        _readerId = readerId;
    }

    public String getLocation() {
        return _location;
    }

    public void setLocation(String location) {
        _location = location;
    }
}
