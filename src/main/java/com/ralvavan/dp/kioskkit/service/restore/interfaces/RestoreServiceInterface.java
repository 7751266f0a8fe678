/*
 * One operation, restore, which reports its progress to a RestorePurchasesListener.
 */
package com.ralvavan.dp.kioskkit.service.restore.interfaces;

import com.ralvavan.dp.kioskkit.listener.RestorePurchasesListener;

public interface RestoreServiceInterface {

    void restore(RestorePurchasesListener listener);
}
