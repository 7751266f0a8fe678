/*
 * Read-only wrapper over one IssueKiosk in the last-read list. Each getter reads through to the
 * wrapped issue, so later changes to that issue show here.
 */
package com.ralvavan.afdptemplatenextgen.library.view.lastread;

import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;

/**
 * One recently read issue.
 */
public class LastReadItemDto {

    private final IssueKiosk _issueKiosk;

    public LastReadItemDto(IssueKiosk issueKiosk) {
        _issueKiosk = issueKiosk;
    }

    public String getId() {
        return _issueKiosk.getId();
    }

    public IssueKiosk getIssueKiosk() {
        return _issueKiosk;
    }

    public String getLastAccess() {
        return _issueKiosk.getLastAccess();
    }
}
