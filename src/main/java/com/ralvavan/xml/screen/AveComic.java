/*
 * Map of a comic's root attributes by name; setting a name again replaces its value.
 */
package com.ralvavan.xml.screen;

import java.util.HashMap;

/**
 * A comic's description: the attributes of its root element.
 */
public class AveComic {

    private final HashMap<String, String> _attributes = new HashMap<>();

    public String getAttribute(String name) {
        return _attributes.get(name);
    }

    public void setAttribute(String name, String value) {
        _attributes.put(name, value);
    }

    /**
     * Null when the root had no title attribute.
     */
    public String getTitle() {
        return getAttribute("title");
    }
}
