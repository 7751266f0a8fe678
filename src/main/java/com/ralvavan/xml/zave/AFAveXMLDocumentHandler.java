/*
 * SAX handler: the root element's attributes fill the comic, and each later page element adds a
 * page in document order.
 */
package com.ralvavan.xml.zave;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds an {@link AFAveComic}: the root element's attributes, then each page element's number,
 * caption and image.
 */
public class AFAveXMLDocumentHandler extends DefaultHandler {

    private AFAveComic _comic;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (_comic == null) {
            _comic = new AFAveComic();
            for (int i = 0; i < attributes.getLength(); i++) {
                _comic.setAttribute(attributes.getQName(i), attributes.getValue(i));
            }
        } else if ("page".equals(qName)) {
            // Without a number the page takes its position, e.g. the third page element gets 3; a
            // non-numeric number makes parseInt throw NumberFormatException.
            String number = attributes.getValue("number");
            _comic.getPages().add(new AFAvePage(number != null ? Integer.parseInt(number) : _comic.getPages().size() + 1,
                    attributes.getValue("caption"), attributes.getValue("image")));
        }
    }

    /**
     * Null before any element has been parsed.
     */
    public AFAveComic getComic() {
        return _comic;
    }
}
