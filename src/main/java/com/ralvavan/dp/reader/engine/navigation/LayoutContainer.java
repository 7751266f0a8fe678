/*
 * Image view that shows one page's image file, decoded in full and scaled to fit inside the view
 * while keeping its proportions.
 */
package com.ralvavan.dp.reader.engine.navigation;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ralvavan.dp.reader.model.Page;

/**
 * Shows one page of the issue.
 */
public class LayoutContainer extends ImageView {

    private final Page _page;

    public LayoutContainer(Context context, Page page) {
        super(context);
        _page = page;
        setScaleType(ScaleType.FIT_CENTER);
        setImageBitmap(BitmapFactory.decodeFile(page.getImagePath()));
    }

    public Page getPageModel() {
        return _page;
    }

    /**
     * Taken from the page model; ReaderActivity builds every page with 0.
     */
    public int getCurrentPageIndexInSpread() {
        return _page.getIndexInSpread();
    }
}
