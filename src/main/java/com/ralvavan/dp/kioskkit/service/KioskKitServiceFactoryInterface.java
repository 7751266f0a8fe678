/*
 * Gives access to the category, account and restore services; KioskKitManagerFactory reads only
 * the category service from it, to wire its category manager.
 */
package com.ralvavan.dp.kioskkit.service;

import com.ralvavan.dp.kioskkit.service.account.interfaces.AccountServiceInterface;
import com.ralvavan.dp.kioskkit.service.category.interfaces.CategoryServiceInterface;
import com.ralvavan.dp.kioskkit.service.restore.interfaces.RestoreServiceInterface;

public interface KioskKitServiceFactoryInterface {

    CategoryServiceInterface getCategoryService();

    AccountServiceInterface getAccountService();

    RestoreServiceInterface getRestoreService();
}
