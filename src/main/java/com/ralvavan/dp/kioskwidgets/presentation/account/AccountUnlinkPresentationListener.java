/*
 * Receives the result of an account unlink as a connection error.
 */
package com.ralvavan.dp.kioskwidgets.presentation.account;

import com.ralvavan.stitch.domain.model.service.error.ConnectionError;

public interface AccountUnlinkPresentationListener {

    void onAccountUnlinked(ConnectionError connectionError);
}
