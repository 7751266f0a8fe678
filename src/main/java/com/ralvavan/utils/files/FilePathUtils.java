/*
 * Gets a file name from a path or URI string. getFileNameProper prefers the last path segment of
 * the parsed Uri and keeps getFileName's result only if parsing throws.
 */
package com.ralvavan.utils.files;

import android.net.Uri;

public class FilePathUtils
{

	private static String getFileName(String path)
	{
		// The start index is the slash itself, so the result keeps it: "/a/b.txt" gives
		// substring(2, 4) = "/b".
		int firstIndex = Math.max(0, path.lastIndexOf("/"));
		int lastIndex;
		if (path.lastIndexOf(".") != -1)
		{
			lastIndex = path.lastIndexOf(".");
		}
		else
		{
			lastIndex = path.length();
		}
		//prevent fail if the name doesn't contains "/" first and "." after

		if (lastIndex < firstIndex)
		{
			return path.substring(firstIndex, path.length());
		}
		return path.substring(firstIndex, lastIndex);
	}

	public static String getFileNameProper(String path)
	{
		String fileName = getFileName(path);
		String fileUri = null;
		try
		{
			if (path.startsWith("/"))
			{
				// A bare absolute path gets a file scheme so Uri.parse splits it into path
				// segments; "/a/b.txt" yields "b.txt", keeping the extension.
				fileUri = "file://" + path;
			}
			else
			{
				fileUri = path;
			}
			Uri uri = Uri.parse(fileUri);
			fileName = uri.getLastPathSegment();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return fileName;


	}
}
