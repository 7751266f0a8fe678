/*
 * Unlinks the device from the user through the account service and, once the service answers,
 * invalidates the subscription, issue and title manager caches before passing the service's error
 * to the caller's listener. The service and the three managers are injected by setters meant to
 * run once at startup. Each setter keeps its first value, and later calls only print a stack
 * trace. All four must be set before unlinkAccount runs and its callback fires.
 */
package com.ralvavan.dp.kioskwidgets.presentation.account;

import android.support.annotation.NonNull;

import com.ralvavan.dp.connection.listener.account.OnAccountUnlinkedListener;
import com.ralvavan.dp.kioskkit.service.account.interfaces.AccountServiceInterface;
import com.ralvavan.dp.kioskwidgets.manager.issue.interfaces.IssueManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.subscription.interfaces.SubscriptionManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.title.TitleManagerInterface;
import com.ralvavan.stitch.domain.model.service.error.ConnectionError;

public class AccountPresentationImpl implements AccountPresentationInterface {

    private SubscriptionManagerInterface _subscriptionManager;

    private IssueManagerInterface _issueManager;

    private TitleManagerInterface _titleManager;

    private AccountServiceInterface _accountService;

    @Override
    public void setAccountService(@NonNull final AccountServiceInterface asi) {
        // A second call keeps the first service. The RuntimeException is built only to print its
        // stack trace and is never thrown, so the caller carries on normally.
        if (_accountService == null) {
            _accountService = asi;
        } else {
            Throwable expt = new RuntimeException("KioskKit Account Service " + _accountService.getClass() + " has already been set. Set this service only once when application is starting.");
            expt.printStackTrace();
        }
    }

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
    public void unlinkAccount(@NonNull final AccountUnlinkPresentationListener listener) {
        // The caller's listener is reached only through this service callback, so it runs whenever
        // the service answers, with whatever ConnectionError the service reports.
        _accountService.unlinkDeviceWithUser(new OnAccountUnlinkedListener() {
            @Override
            public void onAccountUnlinked(ConnectionError connectionError) {
                // Caches are invalidated before the listener is told, even when connectionError
                // reports a failure, so they are already invalid by the time the listener runs.
                invalidateCaches();
                listener.onAccountUnlinked(connectionError);
            }
        });
    }

    /**
     * Each of the three managers must already be set; a missing one throws NullPointerException
     * here, inside the unlink callback.
     */
    private void invalidateCaches() {
        _subscriptionManager.invalidateCaches();
        _issueManager.invalidateCaches();
        _titleManager.invalidateCaches();
    }
}
