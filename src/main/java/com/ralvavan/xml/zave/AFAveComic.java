package com.ralvavan.xml.zave;

import com.ralvavan.xml.screen.AveComic;

import java.util.Vector;

/**
 * A zave comic: its attributes and pages.
 */
public class AFAveComic extends AveComic {

    private final Vector<AFAvePage> _pages = new Vector<>();

    public Vector<AFAvePage> getPages() {
        return _pages;
    }
}
