package com.ralvavan.utils.greendroid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ralvavan.utils.Debug;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSDCache {

	/**
	 * Every decode shares these options. getBitmap is synchronized, so the 8192-byte inTempStorage
	 * buffer serves one decode at a time.
	 */
	private BitmapFactory.Options defaultOptions = new BitmapFactory.Options();

	protected String diskCacheDirectory;
	private boolean isDiskCacheEnabled;

	public ImageSDCache() {
		// Always Decode and Scale (filter = true) the image for the cache.
		defaultOptions.inDither = true;
		// noinspection deprecation
		defaultOptions.inScaled = true;
		defaultOptions.inPurgeable = true;
		defaultOptions.inTempStorage = new byte[8192];
	}

	public static String getFileNameFromUrl(String url) {
		String fileName = url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
		// Names are capped at 200 characters, so keys that agree in their first 200 mapped
		// characters share one file.
		fileName = fileName.substring(0, Math.min(fileName.length(), 200));
		return fileName;
	}

	/**
	 * Redirects ImageSDCache to use an alternate path.
	 *
	 * @param dir
	 *            A directory into which all Bitmaps will be saved
	 */
	private void setRootDir(String dir) {
		diskCacheDirectory = dir;
		File directory = new File(diskCacheDirectory);
		// The .nomedia marker is written only when mkdirs creates the directory, not when it
		// already existed.
		if (directory.mkdirs()) {
			File nomediaFile = new File(diskCacheDirectory, ".nomedia");
			try {
				nomediaFile.createNewFile();
			} catch (IOException e) {
				Log.e("ImageSDCache", "Failed creating .nomedia file");
			}
		}
		isDiskCacheEnabled = directory.exists();
	}

	/**
	 * @return The current Directory
	 */
	public String getDiskCacheDirectory() {
		return diskCacheDirectory;
	}

	private File getFileForKey(String key) {
		return new File(diskCacheDirectory + "/" + getFileNameForKey(key));
	}

	public String getFileNameForKey(String key) {
		return getFileNameFromUrl(key);
	}

	/**
	 * Gets a Bitmap from the Cache
	 *
	 * @param key
	 *            The key or file name
	 * @return A Bitmap, or null if the Bitmap is not in the Cache
	 */
	public synchronized Bitmap getBitmap(String key) {
		String imagePath = diskCacheDirectory + "/" + getFileNameForKey(key);
		// Reads whether or not the disk cache is enabled, and gives null when the file is absent
		// or cannot be decoded.
		return BitmapFactory.decodeFile(imagePath, defaultOptions);
	}

	/**
	 * Places a Bitmap in the Cache (Basically saving it to the SDCard)
	 *
	 * @param key
	 *            The key or file name
	 * @param bmp
	 *            The Bitmap to be put into the Cache
	 */
	public synchronized void put(String key, Bitmap bmp) {
		if (isDiskCacheEnabled) {
			try {
				FileOutputStream fos = new FileOutputStream(new File(diskCacheDirectory + "/" + getFileNameForKey(key)));
				// PNG is lossless, so the quality value 100 does not change the output.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks if the key is in the Cache.
	 *
	 * @param key
	 *            The key or file name
	 * @return true if the item was in the Cache
	 */
	public synchronized boolean containsKey(String key) {
		return isDiskCacheEnabled && getFileForKey(key).exists();
	}

	/**
	 * Removes the value from the cache.
	 *
	 * @param key The key associated with the value to be removed
	 */
	public synchronized void remove(String key) {
		if (isDiskCacheEnabled) {
			File file = getFileForKey(key);
			if (file.exists())
				file.delete();
		}
	}

	public boolean isDiskCacheEnabled() {
		return isDiskCacheEnabled;
	}

	public void setDiskCacheEnabled(String diskCacheDirectory) {
		// A null or empty directory disables the cache, and put, containsKey, remove and clear
		// then do nothing on disk.
		if (diskCacheDirectory == null || diskCacheDirectory.length() <= 0) {
			isDiskCacheEnabled = false;
		} else {
			setRootDir(diskCacheDirectory);
		}
	}

	/**
	 * Clears the Cache of all Images. Deletes all files under the cache
	 * storage directory.
	 */
	public synchronized void clear() {
		if (isDiskCacheEnabled) {
			File directory = new File(diskCacheDirectory);
			// listFiles gives null when the directory is missing or unreadable. Only direct
			// children are deleted, and File.delete fails on non-empty subdirectories.
			File[] list = directory.listFiles();
			if (list == null)
				return;
			for (File f : list)
				f.delete();
		}
		if (Debug.LOGENABLED) {
			Log.d("ImageSDCache", "Cache cleared");
		}
	}
}
