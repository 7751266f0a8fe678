/*
 * Image source giving a tile adapter per tile size and downscale, plus its size and a preview URI.
 */
package com.ralvavan.framework.utils.widgets.tiledimage;

import android.graphics.PointF;
import android.net.Uri;

/**
 * An image served as tiles.
 */
public interface TiledImageAdapter {

    TileAdapter getTileAdapter(int tileSize, float downScale);

    void getSize(PointF outSize);

    Uri getPreviewURI();

    boolean isVectorized();
}
