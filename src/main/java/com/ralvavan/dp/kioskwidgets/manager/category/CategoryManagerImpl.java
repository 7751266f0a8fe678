/*
 * Forwards every category query and cache invalidation to a CategoryServiceInterface; results come
 * back only through the supplied callbacks, never as return values. The service is meant to be set
 * once with setCategoryService, and every retrieve and invalidate method dereferences it directly,
 * so that call must come first. Overloads without paging arguments pass -1 for both limit and
 * offset.
 */
package com.ralvavan.dp.kioskwidgets.manager.category;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.kioskkit.model.Category;
import com.ralvavan.dp.kioskkit.service.category.interfaces.CategoryServiceInterface;
import com.ralvavan.dp.kioskwidgets.manager.category.interfaces.CategoryManagerInterface;

import java.util.List;

public class CategoryManagerImpl implements CategoryManagerInterface {

    protected static final String LOG_TAG = "CategoryPresenter";

    protected Context _context;
    protected CategoryServiceInterface _categoryService;

    public CategoryManagerImpl(Context context) {
        _context = context;
    }

    @Override
    public void initialize(Context context) {
        _context = context;
    }

    @Override
    public void setCategoryService(CategoryServiceInterface categoryService) {
        // The first call wins: later calls leave the existing service in place and only print the
        // stack trace of an exception that is built but never thrown.
        if (_categoryService == null) {
            _categoryService = categoryService;
        } else {
            Exception exception = new RuntimeException("KioskKit Category Service " + _categoryService.getClass() + " has already been set. Set this service only once when application is starting.");
            exception.printStackTrace();
        }
    }

    @Override
    public void retrieveCategory(@NonNull String categoryId, int categoryPositionInList, @NonNull Callback<Category> callback) {
        // With no service set yet, this throws NullPointerException; the same holds for every
        // forwarding method below.
        _categoryService.retrieveCategory(categoryId, categoryPositionInList, callback);
    }

    @Override
    public void retrieveCategories(@NonNull List<String> categoryIdList, int updateDistance, @NonNull Callback<List<Category>> callback) {
        _categoryService.retrieveCategories(categoryIdList, updateDistance, callback);
    }

    @Override
    public void retrieveAllRootCategories(int updatedDistance, @NonNull Callback<List<Category>> callback) {
        // Passes -1 for limit and offset; how -1 is read is left to the service.
        retrieveAllRootCategories(updatedDistance, -1, -1, callback);
    }

    @Override
    public void retrieveAllRootCategories(int updatedDistance, int limit, int offset, @NonNull Callback<List<Category>> callback) {
        _categoryService.retrieveAllRootCategories(updatedDistance, limit, offset, callback);
    }

    @Override
    public void retrieveSubcategoriesInCategory(@NonNull String categoryId, int updateDistance, @NonNull Callback<List<Category>> callback) {
        // Also passes -1 twice, but this overload orders paging as offset then limit, the reverse
        // of retrieveAllRootCategories, so callers must watch argument order.
        retrieveSubcategoriesInCategory(categoryId, updateDistance, -1, -1, callback);
    }

    @Override
    public void retrieveSubcategoriesInCategory(@NonNull String categoryId, int updateDistance, int offset, int limit, @NonNull Callback<List<Category>> callback) {
        _categoryService.retrieveSubcategoriesInCategory(categoryId, updateDistance, offset, limit, callback);
    }

    @Override
    public void retrieveCategoriesBySearchTerm(@NonNull String text, int updatedDistance, @NonNull Callback<List<Category>> callback) {
        _categoryService.retrieveCategoriesBySearchTerm(text, updatedDistance, callback);
    }

    @Override
    public void retrieveNavigationMenuCategories(int updatedDistance, @NonNull Callback<List<Category>> callback) {
        _categoryService.retrieveNavigationMenuCategories(updatedDistance, callback);
    }

    @Override
    public void invalidateRequestCache() {
        _categoryService.invalidateRequestCache();
    }

    @Override
    public void invalidateQueriesCache() {
        _categoryService.invalidateQueriesCache();
    }

    @Override
    public void invalidateCaches() {
        // The request cache is cleared first, then the queries cache; each goes through the
        // overridable methods above.
        invalidateRequestCache();
        invalidateQueriesCache();
    }

}
