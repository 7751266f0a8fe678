package com.ralvavan.utils.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Base of the share services: the activity that shares, and the store page of a missing app.
 */
public abstract class AbstractShare implements IShare {

    protected Activity _activity;

    public AbstractShare(Activity activity) {
        _activity = activity;
    }

    /**
     * Whether the service's app is installed.
     */
    protected boolean isInstalled(ShareServiceFactory.ShareServiceEnum service) {
        try {
            _activity.getPackageManager().getPackageInfo(service.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return false;
        }
    }

    /**
     * Opens the store page of the package; the web page when no store app answers.
     */
    protected void startMarket(String packageName) {
        try {
            _activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            _activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
