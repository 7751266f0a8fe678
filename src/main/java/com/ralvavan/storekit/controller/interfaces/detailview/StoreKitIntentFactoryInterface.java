package com.ralvavan.storekit.controller.interfaces.detailview;

import android.content.Context;
import android.content.Intent;

public interface StoreKitIntentFactoryInterface {

    /**
     * Opens the kiosk's main screen.
     */
    Intent getMainIntent(Context context);

    /**
     * Opens the reader on an issue's content folder.
     */
    Intent getReaderIntent(Context context, String issueId, String contentFolder);
}
