package com.ralvavan.store.inapp.model;

/**
 * A purchase the app store reports.
 */
public class TransactionData {

    private final String _sku;

    public TransactionData(String sku) {
        _sku = sku;
    }

    public String getSku() {
        return _sku;
    }
}
