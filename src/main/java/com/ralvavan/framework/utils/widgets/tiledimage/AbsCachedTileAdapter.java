package com.ralvavan.framework.utils.widgets.tiledimage;

import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * A tile adapter that keeps the tiles it was given back, by key, and lends their bitmaps for reuse.
 */
public abstract class AbsCachedTileAdapter implements TileAdapter {

    protected final int _tileSize;
    protected final float _downscale;

    private final SparseArray<Bitmap> _cache = new SparseArray<>();

    public AbsCachedTileAdapter(int tileSize, float downscale) {
        _tileSize = tileSize;
        _downscale = downscale;
    }

    protected abstract int getCacheKey(int col, int row);

    /**
     * The cached tile at col, row, or null.
     */
    @Override
    public Bitmap claim(int col, int row) {
        int key = getCacheKey(col, row);
        Bitmap cached = _cache.get(key);
        _cache.remove(key);
        return cached;
    }

    /**
     * Gives a tile back to the cache.
     */
    public void release(int col, int row, Bitmap tile) {
        if (tile != null) {
            _cache.put(getCacheKey(col, row), tile);
        }
    }

    /**
     * A cached bitmap of that size to reuse, taken out of the cache, or null.
     */
    protected Bitmap getRecyclable(int width, int height) {
        for (int i = 0; i < _cache.size(); i++) {
            Bitmap bitmap = _cache.valueAt(i);
            if (bitmap.isMutable() && bitmap.getWidth() == width && bitmap.getHeight() == height) {
                _cache.removeAt(i);
                return bitmap;
            }
        }
        return null;
    }
}
