/*
 * Told when purchases have been restored, along with a connection error.
 */
package com.ralvavan.dp.kioskwidgets.presentation.restore;

import com.ralvavan.stitch.domain.model.service.error.ConnectionError;

public interface RestorePresentationListener {

    void onPurchasesRestored(ConnectionError error);
}
