/*
 * Builds one issue, title, subscription and category manager in its constructor and returns the
 * same instances from every getter. The issue and title managers work over KioskKitController
 * through the context and keep their own result caches, separate from the category service's
 * cache.
 */
package com.ralvavan.dp.kioskwidgets.manager;

import android.content.Context;

import com.ralvavan.dp.kioskkit.service.KioskKitServiceFactoryInterface;
import com.ralvavan.dp.kioskwidgets.manager.category.CategoryManagerImpl;
import com.ralvavan.dp.kioskwidgets.manager.category.interfaces.CategoryManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.issue.IssueManager;
import com.ralvavan.dp.kioskwidgets.manager.issue.interfaces.IssueManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.subscription.SubscriptionManager;
import com.ralvavan.dp.kioskwidgets.manager.subscription.interfaces.SubscriptionManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.title.TitleManager;
import com.ralvavan.dp.kioskwidgets.manager.title.TitleManagerInterface;

/**
 * The kiosk's managers, over the kiosk database and its services.
 */
public class KioskKitManagerFactory implements KioskKitManagerFactoryInterface {

    private final IssueManagerInterface _issueManager;
    private final TitleManagerInterface _titleManager;
    private final SubscriptionManagerInterface _subscriptionManager;
    private final CategoryManagerInterface _categoryManager;

    /**
     * The services factory is read only here, for its category service, and it is not kept as a
     * field.
     */
    public KioskKitManagerFactory(Context context, KioskKitServiceFactoryInterface services) {
        _issueManager = new IssueManager(context);
        _titleManager = new TitleManager(context);
        // Takes no context, because its invalidation does nothing.
        _subscriptionManager = new SubscriptionManager();
        _categoryManager = new CategoryManagerImpl(context);
        // The category manager gets its service right after construction and before the factory
        // hands it out, so no caller sees it without one.
        _categoryManager.setCategoryService(services.getCategoryService());
    }

    @Override
    public IssueManagerInterface getIssueManager() {
        return _issueManager;
    }

    @Override
    public TitleManagerInterface getTitleManager() {
        return _titleManager;
    }

    @Override
    public SubscriptionManagerInterface getSubscriptionManager() {
        return _subscriptionManager;
    }

    @Override
    public CategoryManagerInterface getCategoryManager() {
        return _categoryManager;
    }
}
