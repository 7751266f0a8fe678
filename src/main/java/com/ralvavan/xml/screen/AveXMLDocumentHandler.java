/*
 * SAX handler: the first element started, the root, creates the comic and copies its attributes by
 * qualified name.
 */
package com.ralvavan.xml.screen;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds an {@link AveComic} from the attributes of the document's root element.
 */
public class AveXMLDocumentHandler extends DefaultHandler {

    private AveComic _comic;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Later elements are ignored; getComic returns null until a parse has started an element.
        if (_comic == null) {
            _comic = new AveComic();
            for (int i = 0; i < attributes.getLength(); i++) {
                _comic.setAttribute(attributes.getQName(i), attributes.getValue(i));
            }
        }
    }

    public AveComic getComic() {
        return _comic;
    }
}
