/*
 * Drives a purchase restoration through the restore service, reporting its progress to the caller.
 * After a successful run it invalidates the manager caches and notifies the registered listeners.
 * Listeners that are also a RestoreConsumer are recorded by their unique consumer ID, and
 * consumers that ask later through beNotifiedFromPreviousRestoration are told at most once per
 * successful restoration. SKUs that failed during the latest run are collected in a list the
 * caller can read afterwards. The managers and the restore service are set once at startup and
 * must all be present before restorePurchase runs.
 */
package com.ralvavan.dp.kioskwidgets.presentation.restore;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.kioskkit.listener.RestorePurchasesListener;
import com.ralvavan.dp.kioskkit.service.restore.interfaces.RestoreServiceInterface;
import com.ralvavan.dp.kioskwidgets.manager.issue.interfaces.IssueManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.subscription.interfaces.SubscriptionManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.title.TitleManagerInterface;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.stitch.domain.model.service.error.ConnectionError;
import com.ralvavan.store.inapp.model.TransactionData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RestorePresentationImpl implements RestorePresentationInterface {

    private static final String NO_PRODUCT_FOUND_MSG = "no product found for sku";

    private CopyOnWriteArrayList<RestorePresentationListener> _restoreListeners = new CopyOnWriteArrayList<>();
    /**
     * IDs of consumers already told about the latest successful restoration; invalidateCaches
     * empties this list.
     */
    private CopyOnWriteArrayList<String> _consumers = new CopyOnWriteArrayList<>();
    /**
     * Stays false until the first successful restoration and is never reset, so later callers of
     * beNotifiedFromPreviousRestoration are told about the latest restoration.
     */
    private boolean _canNotifyConsumers = false;

    private SubscriptionManagerInterface _subscriptionManager;
    private IssueManagerInterface _issueManager;
    private TitleManagerInterface _titleManager;
    private RestoreServiceInterface _restoreService;
    /**
     * SKUs that failed in the current run. The list is cleared at the start of each
     * restorePurchase, and getSkuListFailed returns this same list object.
     */
    private List<String> _skuListFailed = new ArrayList<>();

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
    public void setSubscriptionManager(@NonNull final SubscriptionManagerInterface smi) {
        if (_subscriptionManager == null) {
            _subscriptionManager = smi;
        } else {
            Throwable expt = new RuntimeException("KioskKit Subscription Manager " + _subscriptionManager.getClass() + " has already been set. Set this manager only once when application is starting.");
            expt.printStackTrace();
        }
    }

    @Override
    public void setRestoreServiceInterface(@NonNull final RestoreServiceInterface rsi) {
        if (_restoreService == null) {
            _restoreService = rsi;
        } else {
            Throwable expt = new RuntimeException("KioskKit Restore Service " + _restoreService.getClass() + " has already been set. Set this service only once when application is starting.");
            expt.printStackTrace();
        }
    }

    @Override
    public void restorePurchase(@NonNull final RestoreProgressionListener listener) {
        _skuListFailed.clear();

        _restoreService.restore(new RestorePurchasesListener() {
            @Override
            public void onTransactionRestoringFailed(TransactionData transactionData, int progress, int total, ConnectionError error) {
                _skuListFailed.add(transactionData.getSku());
                // progress is passed on plus one, so progress 0 with total 3 is reported as 1 of
                // 3. Failed and restored steps share this counting and are told apart by the
                // boolean.
                listener.onProgress(false, progress + 1, total);
            }

            @Override
            public void onAllTransactionsRetrieved(List<TransactionData> purchases, ConnectionError error) {
                // A null purchase list counts as zero, so onRestoreStart always receives a number.
                int allPurchasesToRestore = (purchases != null ? purchases.size() : 0);
                listener.onRestoreStart(allPurchasesToRestore, error);
            }

            @Override
            public void onTransactionRestoring(TransactionData transactionData, int progress, int total) {
                listener.onProgress(true, progress + 1, total);
            }

            @Override
            public void onAllTransactionsRestored(ConnectionError error) {
                // The caller's own listener hears the result first, whatever the error; the steps
                // below run only when the error type is NoError.
                listener.onPurchasesRestored(error);

                if (error.getType() == ConnectionError.ConnectionErrorType.NoError) {
                    _issueManager.retrieveIssueKioskListFromUserLibrary(259, -1, -1, null, new Callback<List<IssueKiosk>>() {
                        @Override
                        public void callback(@Nullable List<IssueKiosk> issueKiosks, int resultFlags, @NonNull ConnectionError error) {
                        }
                    });
                    _canNotifyConsumers = true;
                    // invalidateCaches empties _consumers before notifyListeners runs, so every
                    // RestoreConsumer listener is recorded again for this restoration. Such a
                    // listener is then not told a second time through
                    // beNotifiedFromPreviousRestoration.
                    invalidateCaches();
                    notifyListeners(error);
                }
            }
        });
    }

    @Override
    public List<String> getSkuListFailed() {
        return _skuListFailed;
    }

    @Override
    public void addListener(@NonNull final RestorePresentationListener listener) {
        // A listener already in the list is not added twice, so it is notified only once per
        // restoration.
        if (!_restoreListeners.contains(listener)) {
            _restoreListeners.add(listener);
        }
    }

    @Override
    public void removeListener(@Nullable final RestorePresentationListener listener) {
        if (_restoreListeners != null) {
            _restoreListeners.remove(listener);
        }
    }

    private void notifyListeners(ConnectionError error) {
        for (RestorePresentationListener listener : _restoreListeners) {
            listener.onPurchasesRestored(error);
            // A listener that is also a RestoreConsumer is recorded here, since it has just been
            // told through onPurchasesRestored.
            if (listener instanceof RestoreConsumer)
                addConsumer((RestoreConsumer) listener);
        }
    }

    @Override
    public void beNotifiedFromPreviousRestoration(@NonNull final RestoreConsumer consumer) {
        // Before any successful restoration this does nothing. After one, each consumer ID is told
        // once, until the next success clears the recorded IDs.
        if (_canNotifyConsumers) {
            if (addConsumer(consumer))
                consumer.onNotifyRestoreOccurred();
        }
    }

    private boolean addConsumer(@NonNull final RestoreConsumer consumer) {
        // Consumers are matched by getUniqueConsumerID, not by identity, so two objects with the
        // same ID count as one. The method returns true only the first time an ID is seen.
        final String id = consumer.getUniqueConsumerID();
        if (!_consumers.contains(id)) {
            _consumers.add(id);
            return true;
        }
        return false;
    }

    private void invalidateCaches() {
        _subscriptionManager.invalidateCaches();
        _issueManager.invalidateCaches();
        _titleManager.invalidateCaches();
        // Clearing the consumer IDs lets every consumer be told about the new restoration.
        _consumers.clear();
    }
}
