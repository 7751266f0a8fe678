/*
 * Immutable pair of text and link; either one is null when KioskKitController's configuration
 * lacks its entry.
 */
package com.ralvavan.dp.connection.model;

/**
 * The text and link the app shares.
 */
public class SocialSharingData {

    private final String _text;
    private final String _link;

    public SocialSharingData(String text, String link) {
        _text = text;
        _link = link;
    }

    public String getText() {
        return _text;
    }

    public String getLink() {
        return _link;
    }
}
