/*
 * Strategy for reading one style of deep link: it extracts the link's target, query parameters and
 * location, and names the keys its URLs use for products, titles, issues and similar ids.
 */
package com.ralvavan.storekit.util.deeplink;

import android.content.Intent;
import android.net.Uri;

/**
 * How a style of deep link URL is read.
 */
public interface DeeplinkUrlStrategy {

    String getTarget(Uri uri);

    boolean setDetailIntentParamFromLink(Intent intent, Uri uri, String queryParameter);

    String getIntentParamFromUrl(String query, Uri uri);

    boolean hasParamFromUrl(String query, Uri uri);

    String getLocationFromUrl(int locationType, Uri uri);

    String getProductIdKey();

    String getTitleIdKey();

    String getIssueIdKey();

    String getCategoryIdKey();

    String getStitchIdKey();

    String getStitchLanguageKey();

    String getVoucherIdKey();

    String getLocationTypeKey();

    String getReaderIdKey();
}
