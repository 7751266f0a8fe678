/*
 * Builds the intents for the app's screens: the main activity, and the reader with the issue id
 * and its content folder as extras. NextGenApplication installs this factory in NextGen, and the
 * splash screen and LastReadController get their intents through it.
 */
package com.ralvavan.afdptemplatenextgen.factory;

import android.content.Context;
import android.content.Intent;

import com.ralvavan.afdptemplatenextgen.activities.NextGenKioskMainActivity;
import com.ralvavan.dp.reader.ReaderActivity;
import com.ralvavan.storekit.controller.interfaces.detailview.StoreKitIntentFactoryInterface;

/**
 * The intents of the app's screens.
 */
public class NextGenIntentFactory implements StoreKitIntentFactoryInterface {

    @Override
    public Intent getMainIntent(Context context) {
        return new Intent(context, NextGenKioskMainActivity.class);
    }

    @Override
    public Intent getReaderIntent(Context context, String issueId, String contentFolder) {
        // contentFolder is the unzipped folder path, for example <filesDir>/issues/42 from
        // LastReadController.
        return new Intent(context, ReaderActivity.class)
                .putExtra(ReaderActivity.EXTRA_ISSUE_ID, issueId)
                .putExtra(ReaderActivity.EXTRA_CONTENT_FOLDER, contentFolder);
    }
}
