/*
 * Answers title queries from KioskKitController through its own ResultCache, so repeated requests
 * reuse the first answer until invalidateCaches. Keys start with category or title, and rootFlags
 * never enters a key.
 */
package com.ralvavan.dp.kioskwidgets.manager.title;

import android.content.Context;

import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.kioskkit.KioskKitController;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.dp.kioskwidgets.manager.ResultCache;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Titles from the kiosk database.
 */
public class TitleManager implements TitleManagerInterface {

    private final KioskKitController _controller;
    private final ResultCache _cache = new ResultCache();

    public TitleManager(Context context) {
        _controller = KioskKitController.getInstance(context);
    }

    @Override
    public void retrieveTitlesInCategoryID(String categoryId, int rootFlags, Callback<List<Title>> callback) {
        // Passes -1 for both limit and offset, which gives the key "category/<id>/-1/-1" in the
        // full form.
        retrieveTitlesInCategoryID(categoryId, rootFlags, -1, -1, callback);
    }

    @Override
    public void retrieveTitlesInCategoryID(final String categoryId, int rootFlags, final int limit, final int offset, Callback<List<Title>> callback) {
        // A limit of 5 and an offset of 10 for category c1 give the key "category/c1/5/10".
        _cache.answer("category/" + categoryId + "/" + limit + "/" + offset, new Callable<List<Title>>() {
            @Override
            public List<Title> call() {
                return _controller.getTitlesInCategory(categoryId, limit, offset);
            }
        }, callback);
    }

    @Override
    public void retrieveTitleByBundleID(final String bundleId, int rootFlags, Callback<Title> callback) {
        // If the controller returns null for a bundle id, that null is cached, and every later
        // call gets null with NotFound until invalidateCaches.
        _cache.answer("title/" + bundleId, new Callable<Title>() {
            @Override
            public Title call() {
                return _controller.getTitleByBundleId(bundleId);
            }
        }, callback);
    }

    @Override
    public void invalidateCaches() {
        _cache.clear();
    }
}
