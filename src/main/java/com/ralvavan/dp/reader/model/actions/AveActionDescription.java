package com.ralvavan.dp.reader.model.actions;

/**
 * An action of the reader, read from an actions XML.
 */
public class AveActionDescription {

    private final String _type;

    public AveActionDescription(String type) {
        _type = type;
    }

    public String getType() {
        return _type;
    }
}
