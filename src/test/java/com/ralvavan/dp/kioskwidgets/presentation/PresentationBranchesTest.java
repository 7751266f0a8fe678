/*
 * Tests that drive the issue and category presentations with doubles of their managers, then
 * compare what their listeners heard, in order, with the expected list. The doubles answer
 * synchronously, before the request returns. So the order of `_heard` is the order of the listener
 * calls.
 */
package com.ralvavan.dp.kioskwidgets.presentation;

import static org.junit.Assert.assertEquals;

import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.kioskkit.model.Category;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.dp.kioskkit.model.enums.CategoryTypeOfItems;
import com.ralvavan.dp.kioskwidgets.manager.category.interfaces.CategoryManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.issue.interfaces.IssueManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.title.TitleManagerInterface;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.dp.kioskwidgets.presentation.category.CategoryAndItemsListener;
import com.ralvavan.dp.kioskwidgets.presentation.category.CategoryPresentationImpl;
import com.ralvavan.dp.kioskwidgets.presentation.issue.IssuePresentationImpl;
import com.ralvavan.stitch.domain.model.service.error.ConnectionError;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The presentations' branches, with doubles of the managers that answer each request with the
 * given deliveries: (data, flags) pairs.
 */
public class PresentationBranchesTest {

    private static final ConnectionError NO_ERROR = new ConnectionError(ConnectionError.ConnectionErrorType.NoError);
    /**
     * Both listeners of a test write here. JUnit runs each test on a new instance, so the list
     * starts empty.
     */
    private final List<String> _heard = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private static <T> T answering(Class<T> type, final Object... deliveries) {
        // Any method called on the double takes its last argument as the callback. The double
        // returns null, so only methods returning void or a reference type can be doubled this
        // way.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            Callback<Object> callback = (Callback<Object>) args[args.length - 1];
            // The deliveries are read two at a time, as (data, flags) pairs. For example, (issue,
            // 0x10000, null, 0) makes two calls: the issue with flags 0x10000, then null with
            // flags 0. An odd count of deliveries throws on the missing flags.
            for (int i = 0; i < deliveries.length; i += 2) {
                callback.callback(deliveries[i], (Integer) deliveries[i + 1], NO_ERROR);
            }
            return null;
        });
    }

    @Test
    public void issueAndTitleSkipDeliveriesFlagged0x10000AndReportAMissingIssue() {
        IssueKiosk issue = new IssueKiosk("i", "No1", "b", "T", "c", null, null, null);
        IssuePresentationImpl presentation = new IssuePresentationImpl();
        // The issue manager answers twice, but the assertion expects a single report, naming No1
        // from the first, flagged delivery.
        presentation.setIssueManager(answering(IssueManagerInterface.class, issue, 0x10000, null, 0));
        presentation.setTitleManager(answering(TitleManagerInterface.class, new Title("t", "b", "Tt", "c", null), 0));
        presentation.retrieveIssueAndTitleOnce("i", (got, title, error) -> _heard.add(got.getName() + "/" + title.getName()));

        IssuePresentationImpl missing = new IssuePresentationImpl();
        // Both deliveries here are null, and no title manager is set. The listener prints `got`
        // itself rather than its name, so the null report reads "null/null".
        missing.setIssueManager(answering(IssueManagerInterface.class, null, 0x10000, null, 0));
        missing.retrieveIssueAndTitleOnce("x", (got, title, error) -> _heard.add(got + "/" + title));
        assertEquals(Arrays.asList("No1/Tt", "null/null"), _heard);
    }

    @Test
    public void categoryAndItemsPassesNullIssueAndTitleListsWithTheirErrors() {
        CategoryAndItemsListener listener = new CategoryAndItemsListener() {
            public void categoryGot(Category category, int flags, ConnectionError error) { _heard.add("category " + (category != null ? category.getName() : null)); }
            public void issuesGot(Category category, List<IssueKiosk> issues, int flags, ConnectionError error) { _heard.add("issues " + issues); }
            public void titlesGot(Category category, List<Title> titles, int flags, ConnectionError error) { _heard.add("titles " + titles); }
            public void subCategoriesGot(Category category, List<Category> sub, int flags, ConnectionError error) { _heard.add("sub"); }
        };
        CategoryPresentationImpl issues = new CategoryPresentationImpl();
        // The category arrives twice, as C and then null. The expected order puts the issues
        // between the two category reports, so the issues are asked for and answered inside the
        // first delivery.
        issues.setCategoryManager(answering(CategoryManagerInterface.class, new Category("c", "C", null, CategoryTypeOfItems.ISSUE, false), 0, null, 0));
        issues.setIssueManager(answering(IssueManagerInterface.class, null, 0));
        issues.retrieveCategoryAndItems("c", 0, listener);

        CategoryPresentationImpl titles = new CategoryPresentationImpl();
        titles.setCategoryManager(answering(CategoryManagerInterface.class, new Category("c", "C", null, CategoryTypeOfItems.TITLE, false), 0));
        titles.setTitleManager(answering(TitleManagerInterface.class, null, 0));
        titles.retrieveCategoryAndItems("c", 0, listener);
        // No "sub" entry is expected, because subCategoriesGot is never called in either case.
        assertEquals(Arrays.asList("category C", "issues null", "category null", "category C", "titles null"), _heard);
    }
}
