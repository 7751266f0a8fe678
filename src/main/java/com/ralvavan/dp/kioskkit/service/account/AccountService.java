/*
 * Unlinking happens entirely on the device: unlinkDeviceWithUser empties the library through
 * KioskKitController, then tells the listener NoError on the calling thread before returning.
 */
package com.ralvavan.dp.kioskkit.service.account;

import android.content.Context;

import com.ralvavan.dp.connection.listener.account.OnAccountUnlinkedListener;
import com.ralvavan.dp.kioskkit.KioskKitController;
import com.ralvavan.dp.kioskkit.service.account.interfaces.AccountServiceInterface;
import com.ralvavan.stitch.domain.model.service.error.ConnectionError;

/**
 * No account server exists here: unlinking is the device's part, emptying the user's library.
 */
public class AccountService implements AccountServiceInterface {

    private final KioskKitController _controller;

    public AccountService(Context context) {
        _controller = KioskKitController.getInstance(context);
    }

    @Override
    public void unlinkDeviceWithUser(OnAccountUnlinkedListener listener) {
        // The library is emptied before the listener hears back, so the listener already sees an
        // empty library; the listener must not be null.
        _controller.emptyLibrary();
        listener.onAccountUnlinked(new ConnectionError(ConnectionError.ConnectionErrorType.NoError));
    }
}
