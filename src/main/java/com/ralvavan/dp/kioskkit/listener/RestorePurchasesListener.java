/*
 * Callbacks for restoring purchases: the full list of transactions once it is retrieved, a report
 * for each transaction with its progress out of the total, a failure for a transaction with its
 * error, and one final call. Each of these calls except the per-transaction report carries a
 * ConnectionError.
 */
package com.ralvavan.dp.kioskkit.listener;

import com.ralvavan.stitch.domain.model.service.error.ConnectionError;
import com.ralvavan.store.inapp.model.TransactionData;

import java.util.List;

public interface RestorePurchasesListener {

    void onAllTransactionsRetrieved(List<TransactionData> purchases, ConnectionError error);

    void onTransactionRestoring(TransactionData transactionData, int progress, int total);

    void onTransactionRestoringFailed(TransactionData transactionData, int progress, int total, ConnectionError error);

    void onAllTransactionsRestored(ConnectionError error);
}
