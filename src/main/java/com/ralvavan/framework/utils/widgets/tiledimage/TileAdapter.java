package com.ralvavan.framework.utils.widgets.tiledimage;

import android.graphics.Bitmap;

/**
 * The tiles of an image at one scale.
 */
public interface TileAdapter {

    int getTotalPixelWidth();

    int getTotalPixelHeight();

    Bitmap claim(int col, int row);
}
