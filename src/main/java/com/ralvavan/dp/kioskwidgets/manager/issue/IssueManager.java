/*
 * Answers issue queries from KioskKitController, each through a ResultCache keyed by the query's
 * arguments, so a repeated request is answered from memory until invalidateCaches. Keys start with
 * category, issue or library, so the three kinds of query never share an entry.
 */
package com.ralvavan.dp.kioskwidgets.manager.issue;

import android.content.Context;

import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.kioskkit.KioskKitController;
import com.ralvavan.dp.kioskwidgets.manager.ResultCache;
import com.ralvavan.dp.kioskwidgets.manager.issue.interfaces.IssueManagerInterface;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Issues from the kiosk database.
 */
public class IssueManager implements IssueManagerInterface {

    private final KioskKitController _controller;
    private final ResultCache _cache = new ResultCache();

    public IssueManager(Context context) {
        _controller = KioskKitController.getInstance(context);
    }

    @Override
    public void retrieveIssueKioskListForCategory(String categoryId, int rootFlags, Callback<List<IssueKiosk>> callback) {
        // The short form passes -1 for limit and offset and a null filter, so it shares the key
        // "category/<id>/-1/-1" with an explicit call that uses those values.
        retrieveIssueKioskListForCategory(categoryId, rootFlags, -1, -1, null, callback);
    }

    @Override
    public void retrieveIssueKioskListForCategory(final String categoryId, int rootFlags, final int limit, final int offset, String filter, Callback<List<IssueKiosk>> callback) {
        // The key holds only the category id, limit and offset, so calls that differ in rootFlags
        // or filter get the same cached answer.
        _cache.answer("category/" + categoryId + "/" + limit + "/" + offset, new Callable<List<IssueKiosk>>() {
            @Override
            public List<IssueKiosk> call() {
                return _controller.getIssuesInCategory(categoryId, limit, offset);
            }
        }, callback);
    }

    @Override
    public void retrieveIssueKiosk(final String issueId, int rootFlags, Callback<IssueKiosk> callback) {
        _cache.answer("issue/" + issueId, new Callable<IssueKiosk>() {
            @Override
            public IssueKiosk call() {
                return _controller.getIssue(issueId);
            }
        }, callback);
    }

    @Override
    public void retrieveIssueKioskListFromUserLibrary(int rootFlags, final int limit, final int offset, String filter, Callback<List<IssueKiosk>> callback) {
        // Library answers stay cached until invalidateCaches, even after AccountService or
        // RestoreService change the library through the controller.
        _cache.answer("library/" + limit + "/" + offset, new Callable<List<IssueKiosk>>() {
            @Override
            public List<IssueKiosk> call() {
                return _controller.getLibraryIssues(limit, offset);
            }
        }, callback);
    }

    @Override
    public void invalidateCaches() {
        _cache.clear();
    }
}
