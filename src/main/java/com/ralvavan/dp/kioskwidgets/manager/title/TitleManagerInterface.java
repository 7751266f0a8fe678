/*
 * Title retrievals answered through a Callback, by category with or without paging and by bundle
 * id, plus invalidateCaches to drop remembered answers.
 */
package com.ralvavan.dp.kioskwidgets.manager.title;

import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.kioskkit.model.Title;

import java.util.List;

public interface TitleManagerInterface {

    void retrieveTitlesInCategoryID(String categoryId, int rootFlags, Callback<List<Title>> callback);

    void retrieveTitlesInCategoryID(String categoryId, int rootFlags, int limit, int offset, Callback<List<Title>> callback);

    void retrieveTitleByBundleID(String bundleId, int rootFlags, Callback<Title> callback);

    void invalidateCaches();
}
