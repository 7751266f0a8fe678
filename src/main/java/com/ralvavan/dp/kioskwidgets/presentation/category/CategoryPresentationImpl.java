/*
 * Fetches the contents of a kiosk category by routing requests to the issue, title or category
 * manager and relaying each manager callback to a listener. retrieveCategoryItems picks the
 * manager from an item type the caller gives. retrieveCategoryAndItems first loads the category
 * itself and then picks the manager from the category's own item type, reporting the category and
 * then its items through two listener calls. Managers are injected once at startup by setters that
 * keep their first value and print a stack trace on later calls.
 */
package com.ralvavan.dp.kioskwidgets.presentation.category;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.kioskkit.model.Category;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.dp.kioskkit.model.enums.CategoryTypeOfItems;
import com.ralvavan.dp.kioskwidgets.manager.category.interfaces.CategoryManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.issue.interfaces.IssueManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.title.TitleManagerInterface;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.stitch.domain.model.service.error.ConnectionError;

import java.util.List;

public class CategoryPresentationImpl implements CategoryPresentationInterface {

    private IssueManagerInterface _issueManager;

    private TitleManagerInterface _titleManager;

    private CategoryManagerInterface _categoryManager;

    @Override
    public void setIssueManager(@NonNull final IssueManagerInterface imi) {
        if (_issueManager == null) {
            _issueManager = imi;
        } else {
            Throwable expt = new RuntimeException("KioskKit Issue Manager " + _issueManager.getClass() + " has already been set. Set this manager only once when application is starting.");
            expt.printStackTrace();
        }
    }

    @Override
    public void setTitleManager(@NonNull final TitleManagerInterface tmi) {
        if (_titleManager == null) {
            _titleManager = tmi;
        } else {
            Throwable expt = new RuntimeException("KioskKit Title Manager " + _titleManager.getClass() + " has already been set. Set this manager only once when application is starting.");
            expt.printStackTrace();
        }
    }

    @Override
    public void setCategoryManager(@NonNull final CategoryManagerInterface cmi) {
        if (_categoryManager == null) {
            _categoryManager = cmi;
        } else {
            Throwable expt = new RuntimeException("KioskKit Category Manager " + _categoryManager.getClass() + " has already been set. Set this manager only once when application is starting.");
            expt.printStackTrace();
        }
    }

    @Override
    public void retrieveCategoryItems(@NonNull final String categoryId, @NonNull final CategoryTypeOfItems items, int rootFlags, final CategoryItemsListener listener) {
        if (CategoryTypeOfItems.ISSUE.equals(items)) {
            // rootFlags is forwarded unchanged, and the manager's resultFlags is passed straight
            // to the listener together with a list that may be null.
            _issueManager.retrieveIssueKioskListForCategory(categoryId, rootFlags, new Callback<List<IssueKiosk>>() {
                @Override
                public void callback(@Nullable List<IssueKiosk> issues, int resultFlags, @NonNull ConnectionError error) {
                    if (listener != null) {
                        listener.issuesGot(issues, resultFlags, error);
                    }
                }
            });
        } else if (CategoryTypeOfItems.TITLE.equals(items)) {
            _titleManager.retrieveTitlesInCategoryID(categoryId, rootFlags, new Callback<List<Title>>() {
                @Override
                public void callback(@Nullable List<Title> titles, int resultFlags, @NonNull ConnectionError error) {
                    if (listener != null) {
                        listener.titlesGot(titles, resultFlags, error);
                    }
                }
            });
        } else if (CategoryTypeOfItems.CATEGORY.equals(items)) {
            _categoryManager.retrieveSubcategoriesInCategory(categoryId, rootFlags, new Callback<List<Category>>() {
                @Override
                public void callback(@Nullable List<Category> categories, int resultFlags, @NonNull ConnectionError error) {
                    if (listener != null) {
                        listener.subCategoriesGot(categories, resultFlags, error);
                    }
                }
            });
        }
    }

    @Override
    public void retrieveCategoryAndItems(@NonNull String categoryId, int rootFlags, final CategoryAndItemsListener listener) {
        // Delegates with -1 for both limit and offset, leaving their handling to the managers.
        retrieveCategoryAndItems(categoryId, rootFlags, -1, -1, listener);
    }

    @Override
    public void retrieveCategoryAndItems(@NonNull final String categoryId, final int rootFlags, final int limit, final int offset, final CategoryAndItemsListener listener) {
        // The category is requested first. Its item type, not a caller argument, decides which
        // list is fetched next, so the item request always waits for this callback.
        _categoryManager.retrieveCategory(categoryId, rootFlags, new Callback<Category>() {
            @Override
            public void callback(@Nullable final Category category, int resultFlags, @NonNull ConnectionError error) {
                // The listener hears about the category before any item request starts, including
                // when category is null and error describes the failure.
                if (listener != null) {
                    listener.categoryGot(category, resultFlags, error);
                }

                // A null category ends the chain: no item request is made, and categoryGot is the
                // only call the listener receives.
                if (category != null) {
                    // If the category's type is none of ISSUE, TITLE or CATEGORY, no item request
                    // is made, and categoryGot is again the listener's only call.
                    if (CategoryTypeOfItems.ISSUE.equals(category.getTypeOfItems())) {
                        // Each item callback also hands the listener the category captured from
                        // the outer callback, so items arrive paired with their parent.
                        _issueManager.retrieveIssueKioskListForCategory(categoryId, rootFlags, limit, offset, null, new Callback<List<IssueKiosk>>() {
                            @Override
                            public void callback(@Nullable List<IssueKiosk> issues, int resultFlags, @NonNull ConnectionError error) {
                                // Like titles and subcategories, a null list reaches the
                                // listener with its error.
                                if (listener != null) {
                                    listener.issuesGot(category, issues, resultFlags, error);
                                }
                            }
                        });
                    } else if (CategoryTypeOfItems.TITLE.equals(category.getTypeOfItems())) {
                        _titleManager.retrieveTitlesInCategoryID(categoryId, rootFlags, limit, offset, new Callback<List<Title>>() {
                            @Override
                            public void callback(@Nullable List<Title> titles, int resultFlags, @NonNull ConnectionError error) {
                                if (listener != null) {
                                    listener.titlesGot(category, titles, resultFlags, error);
                                }
                            }
                        });
                    } else if (CategoryTypeOfItems.CATEGORY.equals(category.getTypeOfItems())) {
                        _categoryManager.retrieveSubcategoriesInCategory(categoryId, rootFlags, offset, limit, new Callback<List<Category>>() {
                            @Override
                            public void callback(@Nullable List<Category> subCategories, int resultFlags, @NonNull ConnectionError error) {
                                if (listener != null) {
                                    listener.subCategoriesGot(category, subCategories, resultFlags, error);
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
