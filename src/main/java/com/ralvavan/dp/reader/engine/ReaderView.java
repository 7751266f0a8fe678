/*
 * Frame layout that holds one LayoutContainer at a time and replaces it whenever another page is
 * shown; it opens on the first page.
 */
package com.ralvavan.dp.reader.engine;

import android.content.Context;
import android.widget.FrameLayout;

import com.ralvavan.dp.reader.engine.navigation.LayoutContainer;
import com.ralvavan.dp.reader.model.Page;

import java.util.List;

/**
 * Shows an issue's pages, one at a time.
 */
public class ReaderView extends FrameLayout {

    private final List<Page> _pages;
    private LayoutContainer _current;

    public ReaderView(Context context, List<Page> pages) {
        super(context);
        _pages = pages;
        // The page list must not be empty, because index 0 is shown at once.
        showPage(0);
    }

    public void showPage(int index) {
        // Clearing first keeps only one page view in the layout.
        removeAllViews();
        _current = new LayoutContainer(getContext(), _pages.get(index));
        addView(_current);
    }

    public LayoutContainer getCurrentLayoutContainer() {
        return _current;
    }
}
