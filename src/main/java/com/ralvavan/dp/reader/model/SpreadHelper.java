package com.ralvavan.dp.reader.model;

public class SpreadHelper {

    /**
     * The index in the issue of the page shown at that place of its spread.
     */
    public static int getPageIndex(Page page, int indexInSpread) {
        return page.getIndex() - page.getIndexInSpread() + indexInSpread;
    }

    /**
     * The caption to show for the page; its number when it has none.
     */
    public static String getPageCaptionForDisplay(Page page, int indexInSpread) {
        String caption = page.getCaption();
        return caption != null && !caption.isEmpty() ? caption : String.valueOf(getPageIndex(page, indexInSpread) + 1);
    }
}
