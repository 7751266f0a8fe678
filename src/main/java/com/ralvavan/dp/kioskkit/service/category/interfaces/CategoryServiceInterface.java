/*
 * Category retrievals that answer through a Callback, plus two separate invalidations: one for
 * remembered request results and one for query-level caches.
 */
package com.ralvavan.dp.kioskkit.service.category.interfaces;

import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.kioskkit.model.Category;

import java.util.List;

public interface CategoryServiceInterface {

    void retrieveCategory(String categoryId, int categoryPositionInList, Callback<Category> callback);

    void retrieveCategories(List<String> categoryIdList, int updateDistance, Callback<List<Category>> callback);

    /**
     * Paging arguments come as limit then offset here, but as offset then limit in
     * retrieveSubcategoriesInCategory.
     */
    void retrieveAllRootCategories(int updatedDistance, int limit, int offset, Callback<List<Category>> callback);

    void retrieveSubcategoriesInCategory(String categoryId, int updateDistance, int offset, int limit, Callback<List<Category>> callback);

    void retrieveCategoriesBySearchTerm(String text, int updatedDistance, Callback<List<Category>> callback);

    void retrieveNavigationMenuCategories(int updatedDistance, Callback<List<Category>> callback);

    /**
     * CategoryService clears a different cache in each of these two methods, so one does not imply
     * the other.
     */
    void invalidateRequestCache();

    void invalidateQueriesCache();
}
