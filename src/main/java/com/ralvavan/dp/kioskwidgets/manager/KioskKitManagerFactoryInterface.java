/*
 * Hands out the issue, title, subscription and category managers; KioskKitManagerFactory builds
 * each one once and returns that same instance on every call.
 */
package com.ralvavan.dp.kioskwidgets.manager;

import com.ralvavan.dp.kioskwidgets.manager.category.interfaces.CategoryManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.issue.interfaces.IssueManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.subscription.interfaces.SubscriptionManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.title.TitleManagerInterface;

public interface KioskKitManagerFactoryInterface {

    IssueManagerInterface getIssueManager();

    TitleManagerInterface getTitleManager();

    SubscriptionManagerInterface getSubscriptionManager();

    CategoryManagerInterface getCategoryManager();
}
