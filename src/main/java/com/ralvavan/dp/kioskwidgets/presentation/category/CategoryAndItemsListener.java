/*
 * Callbacks for loading a category with its contents: one for the category itself and one each for
 * its issues, titles and sub-categories. Each passes the category it belongs to, result flags and
 * a connection error.
 */
package com.ralvavan.dp.kioskwidgets.presentation.category;

import com.ralvavan.dp.kioskkit.model.Category;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.stitch.domain.model.service.error.ConnectionError;

import java.util.List;

public interface CategoryAndItemsListener {

    void categoryGot(Category category, int resultFlags, ConnectionError error);

    void issuesGot(Category category, List<IssueKiosk> issues, int resultFlags, ConnectionError error);

    void titlesGot(Category category, List<Title> titles, int resultFlags, ConnectionError error);

    void subCategoriesGot(Category category, List<Category> subCategories, int resultFlags, ConnectionError error);
}
