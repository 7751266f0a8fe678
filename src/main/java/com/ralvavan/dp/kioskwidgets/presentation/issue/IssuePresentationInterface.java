/*
 * Contract for the issue presentation: inject the issue and title managers, then fetch an issue
 * with its title once. The listener may be null, as its annotation allows.
 */
package com.ralvavan.dp.kioskwidgets.presentation.issue;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralvavan.dp.kioskwidgets.manager.issue.interfaces.IssueManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.title.TitleManagerInterface;

public interface IssuePresentationInterface {

    void setIssueManager(@NonNull IssueManagerInterface imi);

    void setTitleManager(@NonNull TitleManagerInterface tmi);

    void retrieveIssueAndTitleOnce(@NonNull String issueId, @Nullable IssueAndTitleListener listener);
}
