/*
 * Receives an issue together with its title and a connection error in a single callback.
 */
package com.ralvavan.dp.kioskwidgets.presentation.issue;

import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.stitch.domain.model.service.error.ConnectionError;

public interface IssueAndTitleListener {

    void onIssueAndTitleGot(IssueKiosk issue, Title title, ConnectionError error);
}
