/*
 * Issue retrievals answered through a Callback, by category, by id and from the user's library,
 * with one call to drop cached answers.
 */
package com.ralvavan.dp.kioskwidgets.manager.issue.interfaces;

import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;

import java.util.List;

public interface IssueManagerInterface {

    /**
     * Short form of the next method, without the paging and filter arguments.
     */
    void retrieveIssueKioskListForCategory(String categoryId, int rootFlags, Callback<List<IssueKiosk>> callback);

    void retrieveIssueKioskListForCategory(String categoryId, int rootFlags, int limit, int offset, String filter, Callback<List<IssueKiosk>> callback);

    void retrieveIssueKiosk(String issueId, int rootFlags, Callback<IssueKiosk> callback);

    void retrieveIssueKioskListFromUserLibrary(int rootFlags, int limit, int offset, String filter, Callback<List<IssueKiosk>> callback);

    void invalidateCaches();
}
