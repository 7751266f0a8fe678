/*
 * Listener told when an account is unlinked, with a connection error.
 */
package com.ralvavan.dp.connection.listener.account;

import com.ralvavan.stitch.domain.model.service.error.ConnectionError;

public interface OnAccountUnlinkedListener {

    void onAccountUnlinked(ConnectionError connectionError);
}
