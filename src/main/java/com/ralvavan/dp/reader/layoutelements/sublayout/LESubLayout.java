package com.ralvavan.dp.reader.layoutelements.sublayout;

/**
 * A sub-layout element of the reader.
 */
public class LESubLayout {

    public interface SubLayoutEventListener {
    }
}
