/*
 * Serves a large bitmap as downsampled tiles by decoding only the requested region with one
 * BitmapRegionDecoder built in the constructor. getTileAdapter hands out Tiler instances that
 * share that decoder, check the inherited cache first and decode missing tiles on demand; the
 * preview URI is returned as given.
 */
package com.ralvavan.framework.utils.widgets.tiledimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class BigBitmapTiledImageAdapter implements TiledImageAdapter
{
	InputStream _fullres;
	Uri _preview;
	BitmapRegionDecoder _decoder;
	public BigBitmapTiledImageAdapter(Uri preview, InputStream fullres) throws IOException
	{
		_preview = preview;
		_decoder = BitmapRegionDecoder.newInstance(fullres, false);
	}

	@NonNull
	@Override
	public TileAdapter getTileAdapter(int tileSize, float downScale)
	{
		return new Tiler(_fullres, tileSize, downScale);
	}
	@Override
	public void getSize(@NonNull PointF outSize)
	{
		outSize.set(_decoder.getWidth(), _decoder.getHeight());
	}
	@Nullable
	@Override
	public Uri getPreviewURI()
	{
		return _preview;
	}

	@Override
	public boolean isVectorized()
	{
		return false;
	}

	class Tiler extends AbsCachedTileAdapter
	{
		BitmapFactory.Options _options;
		int _tileCountH, _totalWidth, _totalHeight;

		public Tiler(InputStream dataSrc, int tileSize, float downscale)
		{
			super(tileSize, downscale);
			_options = new BitmapFactory.Options();
			// The scale becomes an integer sample size: downscale 0.5 gives 2, 0.3 gives
			// round(3.33) = 3; reported sizes and tile regions all derive from it.
			_options.inSampleSize = Math.round(1f / downscale);
			_totalWidth = _decoder.getWidth();
			_totalHeight = _decoder.getHeight();
			_tileCountH = TileUtils.getTileCount(_totalWidth, _tileSize);
		}

		@Override
		public int getTotalPixelWidth() {
			return _totalWidth / _options.inSampleSize;
		}

		@Override
		public int getTotalPixelHeight() {
			return _totalHeight / _options.inSampleSize;
		}

		@Nullable
		@Override
		public Bitmap claim(int col, int row)
		{
			Bitmap cached = super.claim(col, row);
			if(cached != null)
				return cached;
			Rect region = new Rect();
			// With tileSize 256 and sample size 2, getTileBounds gets a 512-pixel source tile, and
			// decoding at sample size 2 brings it back to 256, the size requested from
			// getRecyclable.
			int fullResTileSize = _tileSize * _options.inSampleSize;
			TileUtils.getTileBounds(region, fullResTileSize, col, row, _totalWidth, _totalHeight);
			Bitmap res = null;
			try
			{
				_options.inBitmap = getRecyclable(region.width() / _options.inSampleSize, region.height() / _options.inSampleSize);
				res = _decoder.decodeRegion(region, _options);
			}
			catch (Exception e)
			{
				Log.e("BBTIA", "Couldn't decode region : "+region+", for tile "+col+", "+row+" on image of size "+getTotalPixelWidth()+", "+getTotalPixelHeight());
				e.printStackTrace();
			}
			return res;
		}
		@Override
		protected int getCacheKey(int col, int row)
		{
			// Keys are row-major: with 4 tile columns, tile (col 1, row 2) gets key 9.
			return row*_tileCountH + col;
		}
	}
}
