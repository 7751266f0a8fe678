/*
 * Serves category queries from KioskKitController and remembers each answer in a ResultCache,
 * under a string key built from the query's arguments. Each retrieve method answers through its
 * callback before returning, and it runs the query only when its key is not cached yet.
 * invalidateRequestCache drops the remembered answers, while invalidateQueriesCache clears the
 * controller's object caches and leaves these answers in place, so changed data needs both calls
 * to reach callers.
 */
package com.ralvavan.dp.kioskkit.service.category;

import android.content.Context;

import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.kioskkit.KioskKitController;
import com.ralvavan.dp.kioskkit.model.Category;
import com.ralvavan.dp.kioskkit.service.category.interfaces.CategoryServiceInterface;
import com.ralvavan.dp.kioskwidgets.manager.ResultCache;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Categories from the kiosk database; each result is remembered until invalidateRequestCache.
 */
public class CategoryService implements CategoryServiceInterface {

    private final KioskKitController _controller;
    /**
     * One cache per service instance; each method's keys start with a different prefix, so entries
     * from different methods never collide.
     */
    private final ResultCache _results = new ResultCache();

    public CategoryService(Context context) {
        _controller = KioskKitController.getInstance(context);
    }

    @Override
    public void retrieveCategory(final String categoryId, int categoryPositionInList, Callback<Category> callback) {
        // The key holds only the id, so categoryPositionInList doesn't change which answer comes
        // back.
        _results.answer("category/" + categoryId, new Callable<Category>() {
            @Override
            public Category call() {
                return _controller.getCategory(categoryId);
            }
        }, callback);
    }

    @Override
    public void retrieveCategories(final List<String> categoryIdList, int updateDistance, Callback<List<Category>> callback) {
        // The key uses List.toString, so the list ["a", "b"] gives "categories/[a, b]"; the same
        // ids in another order form a new key and query again.
        _results.answer("categories/" + categoryIdList, new Callable<List<Category>>() {
            @Override
            public List<Category> call() {
                return _controller.getCategories(categoryIdList);
            }
        }, callback);
    }

    @Override
    public void retrieveAllRootCategories(int updatedDistance, final int limit, final int offset, Callback<List<Category>> callback) {
        // A limit of 10 and an offset of 20 give the key "roots/10/20", so each page is cached
        // separately.
        _results.answer("roots/" + limit + "/" + offset, new Callable<List<Category>>() {
            @Override
            public List<Category> call() {
                return _controller.getRootCategories(limit, offset);
            }
        }, callback);
    }

    @Override
    public void retrieveSubcategoriesInCategory(final String categoryId, int updateDistance, final int offset, final int limit, Callback<List<Category>> callback) {
        // Unlike the roots key, this one puts offset before limit, which matches the argument
        // order of getSubcategories.
        _results.answer("children/" + categoryId + "/" + offset + "/" + limit, new Callable<List<Category>>() {
            @Override
            public List<Category> call() {
                return _controller.getSubcategories(categoryId, offset, limit);
            }
        }, callback);
    }

    @Override
    public void retrieveCategoriesBySearchTerm(final String text, int updatedDistance, Callback<List<Category>> callback) {
        // The search text goes into the key unchanged, so texts that differ only in case or
        // spacing are cached apart.
        _results.answer("search/" + text, new Callable<List<Category>>() {
            @Override
            public List<Category> call() {
                return _controller.searchCategories(text);
            }
        }, callback);
    }

    @Override
    public void retrieveNavigationMenuCategories(int updatedDistance, Callback<List<Category>> callback) {
        _results.answer("menu", new Callable<List<Category>>() {
            @Override
            public List<Category> call() {
                return _controller.getNavigationMenuCategories();
            }
        }, callback);
    }

    @Override
    public void invalidateRequestCache() {
        _results.clear();
    }

    @Override
    public void invalidateQueriesCache() {
        _controller.clearObjectCaches();
    }
}
