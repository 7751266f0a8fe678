/*
 * Loads an issue and then the title it belongs to, and reports both to a listener in a single
 * call. The issue callback starts the title request using the issue's title bundle ID, and both
 * requests pass the same flag value 259. A result whose flags have bit 0x10000 set is not
 * reported. If no issue is available, the listener gets null for both issue and title.
 */
package com.ralvavan.dp.kioskwidgets.presentation.issue;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.dp.kioskwidgets.manager.issue.interfaces.IssueManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.title.TitleManagerInterface;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.stitch.domain.model.service.error.ConnectionError;

public class IssuePresentationImpl implements IssuePresentationInterface {

    private IssueManagerInterface _issueManager;

    private TitleManagerInterface _titleManager;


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
    public void retrieveIssueAndTitleOnce(@NonNull String issueId, @Nullable final IssueAndTitleListener listener) {
        _issueManager.retrieveIssueKiosk(issueId, 259, new Callback<IssueKiosk>() {
            // This field lives across calls of this callback, so if the callback runs again with
            // null data, the issue from an earlier call is still used.
            IssueKiosk _tmpIssueKiosk;

            @Override
            public void callback(@Nullable IssueKiosk data, int resultFlags, @NonNull ConnectionError error) {
                if (data != null)
                    _tmpIssueKiosk = data;

                // The title is requested only when an issue is held and bit 0x10000 of resultFlags
                // is clear; with the bit set, nothing happens for this call.
                if (_tmpIssueKiosk != null && (resultFlags & 0x10000) == 0) {
                    _titleManager.retrieveTitleByBundleID(_tmpIssueKiosk.getTitleBundleId(), 259, new Callback<Title>() {
                        // Same pattern as the issue: a title from an earlier call survives a later
                        // null result, and the title stays null if none has arrived yet.
                        Title _tmpTitle;

                        @Override
                        public void callback(@Nullable Title data, int resultFlags, @NonNull ConnectionError error) {
                            if (data != null)
                                _tmpTitle = data;

                            if ((resultFlags & 0x10000) == 0 && listener != null) {
                                listener.onIssueAndTitleGot(_tmpIssueKiosk, _tmpTitle, error);
                            }
                        }
                    });
                } else if ((resultFlags & 0x10000) == 0 && listener != null) {
                    // Reached when no issue is held and the bit is clear: the listener gets a null
                    // issue and a null title plus the error.
                    listener.onIssueAndTitleGot(null, null, error);
                }
            }
        });
    }
}
