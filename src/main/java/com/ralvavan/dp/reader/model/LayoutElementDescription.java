package com.ralvavan.dp.reader.model;

import java.io.Serializable;

/**
 * The description of an element laid out on a page.
 */
public class LayoutElementDescription implements Serializable {

    private String _id;

    public String getId() {
        return _id;
    }

    public void setId(String id) {
        _id = id;
    }
}
