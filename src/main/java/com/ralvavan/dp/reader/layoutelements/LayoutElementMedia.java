package com.ralvavan.dp.reader.layoutelements;

import com.ralvavan.dp.reader.model.LayoutElementDescription;

/**
 * A media element of the reader.
 */
public class LayoutElementMedia {

    public interface MediaEventListener {
        void onMediaEvent(int eventCode, LayoutElementDescription description, int progress);
    }
}
