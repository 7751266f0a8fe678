/*
 * Contract for the account presentation: four setters inject the account service and the issue,
 * title and subscription managers, and unlinkAccount starts an unlink.
 */
package com.ralvavan.dp.kioskwidgets.presentation.account;

import android.support.annotation.NonNull;

import com.ralvavan.dp.kioskkit.service.account.interfaces.AccountServiceInterface;
import com.ralvavan.dp.kioskwidgets.manager.issue.interfaces.IssueManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.subscription.interfaces.SubscriptionManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.title.TitleManagerInterface;

public interface AccountPresentationInterface {

    void setAccountService(@NonNull AccountServiceInterface asi);

    void setIssueManager(@NonNull IssueManagerInterface imi);

    void setTitleManager(@NonNull TitleManagerInterface tmi);

    void setSubscriptionManager(@NonNull SubscriptionManagerInterface smi);

    /**
     * The result arrives later through the listener's onAccountUnlinked.
     */
    void unlinkAccount(@NonNull AccountUnlinkPresentationListener listener);
}
