/*
 * Base view for reader layout elements, typed by the description it displays. It holds the reader
 * context so subclasses can reach reader-wide services such as the global listener.
 */
package com.ralvavan.dp.reader.layoutelements;

import android.content.Context;
import android.widget.FrameLayout;

import com.ralvavan.dp.reader.model.LayoutElementDescription;
import com.ralvavan.dp.reader.sdk.AVEReaderContext;

/**
 * A view that shows a layout element's description in the reader.
 */
public class LayoutElement<T extends LayoutElementDescription> extends FrameLayout {

    protected final AVEReaderContext _readerContext;
    protected final T _description;

    public LayoutElement(Context context, AVEReaderContext readerContext, T description) {
        super(context);
        _readerContext = readerContext;
        _description = description;
    }

    public T getDescription() {
        return _description;
    }
}
