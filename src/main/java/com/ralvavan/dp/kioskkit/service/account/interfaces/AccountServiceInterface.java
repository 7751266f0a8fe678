/*
 * One operation, unlinking, whose outcome arrives at an OnAccountUnlinkedListener.
 */
package com.ralvavan.dp.kioskkit.service.account.interfaces;

import com.ralvavan.dp.connection.listener.account.OnAccountUnlinkedListener;

public interface AccountServiceInterface {

    void unlinkDeviceWithUser(OnAccountUnlinkedListener listener);
}
