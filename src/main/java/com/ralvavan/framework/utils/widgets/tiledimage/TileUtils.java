package com.ralvavan.framework.utils.widgets.tiledimage;

import android.graphics.Rect;

public class TileUtils {

    /**
     * How many tiles of tileSize cover total pixels.
     */
    public static int getTileCount(int total, int tileSize) {
        return (total + tileSize - 1) / tileSize;
    }

    /**
     * The bounds of the tile at col, row, clamped to the image.
     */
    public static void getTileBounds(Rect out, int tileSize, int col, int row, int totalWidth, int totalHeight) {
        out.set(col * tileSize, row * tileSize, Math.min((col + 1) * tileSize, totalWidth), Math.min((row + 1) * tileSize, totalHeight));
    }
}
