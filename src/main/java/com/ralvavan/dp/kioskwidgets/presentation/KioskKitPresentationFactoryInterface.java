/*
 * Contract for getting the kiosk's category, issue, account and restore presentations from one
 * place.
 */
package com.ralvavan.dp.kioskwidgets.presentation;

import com.ralvavan.dp.kioskwidgets.presentation.account.AccountPresentationInterface;
import com.ralvavan.dp.kioskwidgets.presentation.category.CategoryPresentationInterface;
import com.ralvavan.dp.kioskwidgets.presentation.issue.IssuePresentationInterface;
import com.ralvavan.dp.kioskwidgets.presentation.restore.RestorePresentationInterface;

/**
 * KioskKitPresentationFactory implements this and returns one shared, already wired instance from
 * each getter.
 */
public interface KioskKitPresentationFactoryInterface {

    CategoryPresentationInterface getCategoryPresentation();

    IssuePresentationInterface getIssuePresentation();

    AccountPresentationInterface getAccountPresentation();

    RestorePresentationInterface getRestorePresentation();
}
