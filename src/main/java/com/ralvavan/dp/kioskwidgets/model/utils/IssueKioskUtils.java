/*
 * Builds a kiosk issue's cover source pair: a remote URL sized to the requested width, and a local
 * file URI when a copy of the cover is already in the app cache.
 */
package com.ralvavan.dp.kioskwidgets.model.utils;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;

import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.framework.utils.net.BaseHttpFileDownloader;
import com.ralvavan.stitch.domain.model.service.CoverUrl;

import java.io.File;

public class IssueKioskUtils {

    /**
     * The issue's cover for that size: its file in the app's cache when there, and its URL.
     */
    public static CoverUrl getCoverURLFromBestSource(Context context, IssueKiosk issue, Point size) {
        String requested = issue.getCoverUrl();
        // A width of zero or less leaves the URL as it is; a width of 300 appends width=300 as a
        // query parameter.
        if (requested != null && size.x > 0) {
            requested = Uri.parse(requested).buildUpon().appendQueryParameter("width", String.valueOf(size.x)).build().toString();
        }
        String cached = null;
        if (issue.getCoverUrl() != null) {
            // The file is named from the md5 of the unsized URL, so the cache lookup does not
            // depend on the requested size.
            File file = new File(context.getCacheDir(), "covers/" + BaseHttpFileDownloader.md5(issue.getCoverUrl()));
            if (file.exists()) {
                cached = Uri.fromFile(file).toString();
            }
        }
        // cached stays null when the issue has no cover URL or no cached file exists.
        return new CoverUrl(cached, requested);
    }
}
