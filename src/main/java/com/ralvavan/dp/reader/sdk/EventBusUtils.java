/*
 * Passes a media event synchronously to every media listener held by a reader context's global
 * listener.
 */
package com.ralvavan.dp.reader.sdk;

import com.ralvavan.dp.reader.layoutelements.LayoutElementMedia;
import com.ralvavan.dp.reader.model.LayoutElementDescription;

public class EventBusUtils {

    /**
     * Delivers a layout element's event to the reader's media listeners.
     */
    public static void dispatchLEEvent(AVEReaderContext readerContext, int eventCode, LayoutElementDescription description, int progress) {
        // Listeners run on the caller's thread, in the order the global listener returns them.
        for (LayoutElementMedia.MediaEventListener listener : readerContext.getReaderGlobalListener().getMediaListeners()) {
            listener.onMediaEvent(eventCode, description, progress);
        }
    }
}
