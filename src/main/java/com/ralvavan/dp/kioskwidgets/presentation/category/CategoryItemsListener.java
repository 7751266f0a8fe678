/*
 * Callbacks for a category's contents when the caller already has the category: issues, titles or
 * sub-categories, each with result flags and a connection error.
 */
package com.ralvavan.dp.kioskwidgets.presentation.category;

import com.ralvavan.dp.kioskkit.model.Category;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.stitch.domain.model.service.error.ConnectionError;

import java.util.List;

public interface CategoryItemsListener {

    void issuesGot(List<IssueKiosk> issues, int resultFlags, ConnectionError error);

    void titlesGot(List<Title> titles, int resultFlags, ConnectionError error);

    void subCategoriesGot(List<Category> categories, int resultFlags, ConnectionError error);
}
