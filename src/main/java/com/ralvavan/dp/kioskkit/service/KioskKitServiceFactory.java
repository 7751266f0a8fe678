/*
 * Builds one category, account and restore service in the constructor, each over the
 * KioskKitController instance for the given context, and returns those same instances from every
 * getter. Because CategoryService keeps its own result cache, all callers that share one factory
 * also share that service's cached answers.
 */
package com.ralvavan.dp.kioskkit.service;

import android.content.Context;

import com.ralvavan.dp.kioskkit.service.account.AccountService;
import com.ralvavan.dp.kioskkit.service.account.interfaces.AccountServiceInterface;
import com.ralvavan.dp.kioskkit.service.category.CategoryService;
import com.ralvavan.dp.kioskkit.service.category.interfaces.CategoryServiceInterface;
import com.ralvavan.dp.kioskkit.service.restore.RestoreService;
import com.ralvavan.dp.kioskkit.service.restore.interfaces.RestoreServiceInterface;

/**
 * The kiosk's services, over the kiosk database.
 */
public class KioskKitServiceFactory implements KioskKitServiceFactoryInterface {

    private final CategoryServiceInterface _categoryService;
    private final AccountServiceInterface _accountService;
    private final RestoreServiceInterface _restoreService;

    /**
     * All three services are created eagerly here, so each constructor's controller lookup runs
     * once per factory.
     */
    public KioskKitServiceFactory(Context context) {
        _categoryService = new CategoryService(context);
        _accountService = new AccountService(context);
        _restoreService = new RestoreService(context);
    }

    @Override
    public CategoryServiceInterface getCategoryService() {
        return _categoryService;
    }

    @Override
    public AccountServiceInterface getAccountService() {
        return _accountService;
    }

    @Override
    public RestoreServiceInterface getRestoreService() {
        return _restoreService;
    }
}
