/*
 * Contract for restoring purchases. Setters inject the issue, title and subscription managers and
 * the restore service. restorePurchase reports its progress to one progression listener, while
 * added presentation listeners and registered consumers are told about restores. getSkuListFailed
 * exposes a list of failed SKUs.
 */
package com.ralvavan.dp.kioskwidgets.presentation.restore;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralvavan.dp.kioskkit.service.restore.interfaces.RestoreServiceInterface;
import com.ralvavan.dp.kioskwidgets.manager.issue.interfaces.IssueManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.subscription.interfaces.SubscriptionManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.title.TitleManagerInterface;

import java.util.List;

public interface RestorePresentationInterface {

    void setIssueManager(@NonNull IssueManagerInterface imi);

    void setTitleManager(@NonNull TitleManagerInterface tmi);

    void setSubscriptionManager(@NonNull SubscriptionManagerInterface smi);

    void setRestoreServiceInterface(@NonNull RestoreServiceInterface rsi);

    void restorePurchase(@NonNull RestoreProgressionListener listener);

    List<String> getSkuListFailed();

    void addListener(@NonNull RestorePresentationListener listener);

    /**
     * removeListener accepts null, unlike addListener.
     */
    void removeListener(@Nullable RestorePresentationListener listener);

    void beNotifiedFromPreviousRestoration(@NonNull RestoreConsumer consumer);
}
