/*
 * Follows one restore: its start with the number of purchases to restore, progress per item out of
 * a total, then completion.
 */
package com.ralvavan.dp.kioskwidgets.presentation.restore;

import com.ralvavan.stitch.domain.model.service.error.ConnectionError;

public interface RestoreProgressionListener {

    void onRestoreStart(int purchasesToRestore, ConnectionError error);

    void onProgress(boolean restored, int progress, int total);

    void onPurchasesRestored(ConnectionError error);
}
