/*
 * Web view element that hands the actions it receives to the reader's global listener; it handles
 * only go-to-web actions and ignores all others.
 */
package com.ralvavan.dp.reader.layoutelements.webview;

import android.content.Context;

import com.ralvavan.dp.reader.layoutelements.LayoutElement;
import com.ralvavan.dp.reader.model.LayoutElementDescription;
import com.ralvavan.dp.reader.model.actions.AveActionDescription;
import com.ralvavan.dp.reader.model.actions.AveActionGoToWeb;
import com.ralvavan.dp.reader.sdk.AVEReaderContext;

/**
 * A web view element: performs the actions its page sends.
 */
public class LEWebView extends LayoutElement<LayoutElementDescription> {

    public LEWebView(Context context, AVEReaderContext readerContext, LayoutElementDescription description) {
        super(context, readerContext, description);
    }

    public void performOnAveAction(AveActionDescription action) {
        if (action instanceof AveActionGoToWeb) {
            // The element passes itself so the listener knows which element asked to open the
            // page.
            _readerContext.getReaderGlobalListener().performGoToWeb(this, (AveActionGoToWeb) action);
        }
    }
}
