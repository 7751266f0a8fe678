/*
 * Action of type goToWeb carrying the URL to open; the constructor fixes the type string.
 */
package com.ralvavan.dp.reader.model.actions;

/**
 * Opens a web page.
 */
public class AveActionGoToWeb extends AveActionDescription {

    public static final String TYPE = "goToWeb";

    private final String _url;

    public AveActionGoToWeb(String url) {
        super(TYPE);
        _url = url;
    }

    public String getUrl() {
        return _url;
    }
}
