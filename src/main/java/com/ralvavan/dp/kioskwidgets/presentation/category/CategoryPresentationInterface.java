/*
 * Contract for the category presentation: setters inject the issue, title and category managers,
 * and three retrieve methods load a category's contents for a listener.
 */
package com.ralvavan.dp.kioskwidgets.presentation.category;

import android.support.annotation.NonNull;

import com.ralvavan.dp.kioskkit.model.enums.CategoryTypeOfItems;
import com.ralvavan.dp.kioskwidgets.manager.category.interfaces.CategoryManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.issue.interfaces.IssueManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.title.TitleManagerInterface;

public interface CategoryPresentationInterface {

    void setIssueManager(@NonNull IssueManagerInterface imi);

    void setTitleManager(@NonNull TitleManagerInterface tmi);

    void setCategoryManager(@NonNull CategoryManagerInterface cmi);

    /**
     * Loads one kind of item, chosen by items, and reports it through a CategoryItemsListener.
     */
    void retrieveCategoryItems(@NonNull String categoryId, @NonNull CategoryTypeOfItems items, int rootFlags, CategoryItemsListener listener);

    void retrieveCategoryAndItems(@NonNull String categoryId, int rootFlags, CategoryAndItemsListener listener);

    /**
     * Paged form taking a limit and an offset; the shorter overload takes neither.
     */
    void retrieveCategoryAndItems(@NonNull String categoryId, int rootFlags, int limit, int offset, CategoryAndItemsListener listener);
}
