package com.ralvavan.store.inapp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app store's billing service, which can't be reached here. It answers as for
 * a user who bought nothing: no purchases.
 */
public class AppStoreBilling {

    private static AppStoreBilling sInstance = new AppStoreBilling();

    public static AppStoreBilling getInstance() {
        return sInstance;
    }

    /**
     * The skus the user has bought.
     */
    public List<String> queryPurchasedSkus() {
        return new ArrayList<>();
    }
}
