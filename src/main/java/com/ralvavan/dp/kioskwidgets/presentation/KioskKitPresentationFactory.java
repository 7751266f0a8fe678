/*
 * Builds the four kiosk presentations once, when the factory is constructed, and wires each to
 * managers from the given manager factory and services from the given service factory. The
 * category and issue presentations get managers only, while the account and restore presentations
 * also get one service each. The getters return these same instances on every call, so all callers
 * share their state.
 */
package com.ralvavan.dp.kioskwidgets.presentation;

import com.ralvavan.dp.kioskkit.service.KioskKitServiceFactoryInterface;
import com.ralvavan.dp.kioskwidgets.manager.KioskKitManagerFactoryInterface;
import com.ralvavan.dp.kioskwidgets.presentation.account.AccountPresentationImpl;
import com.ralvavan.dp.kioskwidgets.presentation.account.AccountPresentationInterface;
import com.ralvavan.dp.kioskwidgets.presentation.category.CategoryPresentationImpl;
import com.ralvavan.dp.kioskwidgets.presentation.category.CategoryPresentationInterface;
import com.ralvavan.dp.kioskwidgets.presentation.issue.IssuePresentationImpl;
import com.ralvavan.dp.kioskwidgets.presentation.issue.IssuePresentationInterface;
import com.ralvavan.dp.kioskwidgets.presentation.restore.RestorePresentationImpl;
import com.ralvavan.dp.kioskwidgets.presentation.restore.RestorePresentationInterface;

/**
 * The four presentations, each given the managers and services it takes.
 */
public class KioskKitPresentationFactory implements KioskKitPresentationFactoryInterface {

    /**
     * Each presentation is created with the factory and never replaced; the constructor only
     * injects its dependencies.
     */
    private final CategoryPresentationInterface _categoryPresentation = new CategoryPresentationImpl();
    private final IssuePresentationInterface _issuePresentation = new IssuePresentationImpl();
    private final AccountPresentationInterface _accountPresentation = new AccountPresentationImpl();
    private final RestorePresentationInterface _restorePresentation = new RestorePresentationImpl();

    /**
     * Each setter call asks the factory again for its manager, so whether the presentations share
     * one issue or title manager object is decided by the manager factory.
     */
    public KioskKitPresentationFactory(KioskKitManagerFactoryInterface managers, KioskKitServiceFactoryInterface services) {
        _categoryPresentation.setIssueManager(managers.getIssueManager());
        _categoryPresentation.setTitleManager(managers.getTitleManager());
        _categoryPresentation.setCategoryManager(managers.getCategoryManager());

        _issuePresentation.setIssueManager(managers.getIssueManager());
        _issuePresentation.setTitleManager(managers.getTitleManager());

        // The account presentation is the only one given the account service, and it needs the
        // subscription manager just as the restore presentation does.
        _accountPresentation.setAccountService(services.getAccountService());
        _accountPresentation.setIssueManager(managers.getIssueManager());
        _accountPresentation.setTitleManager(managers.getTitleManager());
        _accountPresentation.setSubscriptionManager(managers.getSubscriptionManager());

        // The restore presentation gets the restore service, plus the same three kinds of manager
        // as the account presentation.
        _restorePresentation.setRestoreServiceInterface(services.getRestoreService());
        _restorePresentation.setIssueManager(managers.getIssueManager());
        _restorePresentation.setTitleManager(managers.getTitleManager());
        _restorePresentation.setSubscriptionManager(managers.getSubscriptionManager());
    }

    @Override
    public CategoryPresentationInterface getCategoryPresentation() {
        // The instance wired in the constructor, not a new one.
        return _categoryPresentation;
    }

    @Override
    public IssuePresentationInterface getIssuePresentation() {
        return _issuePresentation;
    }

    @Override
    public AccountPresentationInterface getAccountPresentation() {
        return _accountPresentation;
    }

    @Override
    public RestorePresentationInterface getRestorePresentation() {
        return _restorePresentation;
    }
}
