/*
 * Restores purchases by asking AppStoreBilling for the purchased SKUs, wrapping each one in a
 * TransactionData and marking the matching issue as in the library. The listener hears, in order:
 * the full list, then one success or failure per purchase with its index and the total, then a
 * final completion. Everything runs on the calling thread.
 */
package com.ralvavan.dp.kioskkit.service.restore;

import android.content.Context;

import com.ralvavan.dp.kioskkit.KioskKitController;
import com.ralvavan.dp.kioskkit.listener.RestorePurchasesListener;
import com.ralvavan.dp.kioskkit.service.restore.interfaces.RestoreServiceInterface;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.stitch.domain.model.service.error.ConnectionError;
import com.ralvavan.store.inapp.AppStoreBilling;
import com.ralvavan.store.inapp.model.TransactionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the app store for the user's purchases and puts each purchased issue in the library.
 */
public class RestoreService implements RestoreServiceInterface {

    private final KioskKitController _controller;

    public RestoreService(Context context) {
        _controller = KioskKitController.getInstance(context);
    }

    @Override
    public void restore(RestorePurchasesListener listener) {
        List<TransactionData> purchases = new ArrayList<>();
        for (String sku : AppStoreBilling.getInstance().queryPurchasedSkus()) {
            purchases.add(new TransactionData(sku));
        }
        ConnectionError noError = new ConnectionError(ConnectionError.ConnectionErrorType.NoError);
        listener.onAllTransactionsRetrieved(purchases, noError);
        // With three SKUs where only the second has no issue, the listener gets restoring at 0 of
        // 3, failed at 1 of 3 and restoring at 2 of 3, in that order.
        for (int i = 0; i < purchases.size(); i++) {
            TransactionData purchase = purchases.get(i);
            IssueKiosk issue = _controller.getIssueBySku(purchase.getSku());
            if (issue == null) {
                listener.onTransactionRestoringFailed(purchase, i, purchases.size(),
                        new ConnectionError(ConnectionError.ConnectionErrorType.NotFound, "no product found for sku " + purchase.getSku()));
            } else {
                issue.setInLibrary(true);
                // updateIssue hands the changed issue back to the controller to store.
                _controller.updateIssue(issue);
                listener.onTransactionRestoring(purchase, i, purchases.size());
            }
        }
        // Completion reports NoError even when some purchases failed; failures show up only in the
        // per-purchase calls.
        listener.onAllTransactionsRestored(noError);
    }
}
