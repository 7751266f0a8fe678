/*
 * Declares category retrievals answered through a Callback. It mirrors CategoryServiceInterface
 * and adds overloads without paging arguments, plus initialize, setCategoryService and a third
 * invalidation. KioskKitManagerFactory calls setCategoryService right after it creates its
 * implementation.
 */
package com.ralvavan.dp.kioskwidgets.manager.category.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.kioskkit.model.Category;
import com.ralvavan.dp.kioskkit.service.category.interfaces.CategoryServiceInterface;

import java.util.List;

public interface CategoryManagerInterface {

    void initialize(Context context);

    void setCategoryService(CategoryServiceInterface categoryService);

    void retrieveCategory(@NonNull String categoryId, int categoryPositionInList, @NonNull Callback<Category> callback);

    void retrieveCategories(@NonNull List<String> categoryIdList, int updateDistance, @NonNull Callback<List<Category>> callback);

    void retrieveAllRootCategories(int updatedDistance, @NonNull Callback<List<Category>> callback);

    /**
     * Paging comes as limit then offset here, but as offset then limit in the paged
     * retrieveSubcategoriesInCategory, as in the service interface.
     */
    void retrieveAllRootCategories(int updatedDistance, int limit, int offset, @NonNull Callback<List<Category>> callback);

    void retrieveSubcategoriesInCategory(@NonNull String categoryId, int updateDistance, @NonNull Callback<List<Category>> callback);

    void retrieveSubcategoriesInCategory(@NonNull String categoryId, int updateDistance, int offset, int limit, @NonNull Callback<List<Category>> callback);

    void retrieveCategoriesBySearchTerm(@NonNull String text, int updatedDistance, @NonNull Callback<List<Category>> callback);

    void retrieveNavigationMenuCategories(int updatedDistance, @NonNull Callback<List<Category>> callback);

    void invalidateRequestCache();

    void invalidateQueriesCache();

    /**
     * invalidateCaches sits beside the narrower invalidateRequestCache and invalidateQueriesCache;
     * the service offers only those two.
     */
    void invalidateCaches();
}
