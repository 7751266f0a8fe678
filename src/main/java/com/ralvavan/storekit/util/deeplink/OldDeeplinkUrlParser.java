package com.ralvavan.storekit.util.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class OldDeeplinkUrlParser implements DeeplinkUrlStrategy {

    @Override
    public String getTarget(Uri uri) {
        // The host is returned unchanged, with no lower-casing and no read or buy mapping.
        return (uri != null) ? uri.getHost() : null;
    }

    @Override
    public boolean setDetailIntentParamFromLink(Intent intent, Uri uri, String queryParameter) {
        // uri must not be null here, because this method does not check it.
        String intentParam = uri.getQueryParameter(queryParameter);
        if (TextUtils.isEmpty(intentParam)) {
            Throwable error = new RuntimeException("Query parameter " + queryParameter + " not found");
            error.printStackTrace();
            return false;
        }
        intent.putExtra("EXTRA_ITEM_ID", intentParam);
        return true;
    }

    @Override
    public String getIntentParamFromUrl(String query, Uri uri) {
        String intentParam = null;
        if (query != null && uri != null) {
            intentParam = uri.getQueryParameter(query);
            // A missing or empty parameter only logs a stack trace, and the null or empty value is
            // still returned.
            if (TextUtils.isEmpty(intentParam)) {
                Throwable error = new RuntimeException("Query parameter " + query + " not found");
                error.printStackTrace();
            }
        }
        return intentParam;
    }

    @Override
    public boolean hasParamFromUrl(String query, Uri uri) {
        // A parameter given with an empty value counts as absent and also logs a trace.
        return !TextUtils.isEmpty(getIntentParamFromUrl(query, uri));
    }

    @Override
    public String getLocationFromUrl(int locationType, Uri url) {
        // locationType is ignored, and the whole location comes from one location parameter.
        return getIntentParamFromUrl("location", url);
    }

    @Override
    public String getProductIdKey() {
        return null;
    }

    @Override
    public String getTitleIdKey() {
        return "title_id";
    }

    @Override
    public String getIssueIdKey() {
        return "issue_id";
    }

    @Override
    public String getCategoryIdKey() {
        return "category_id";
    }

    @Override
    public String getStitchIdKey() {
        return "id";
    }

    @Override
    public String getStitchLanguageKey() {
        return "lang";
    }

    @Override
    public String getVoucherIdKey() {
        return null;
    }

    @Override
    public String getLocationTypeKey() {
        return "location_type";
    }

    /**
     * With no reader id key, getLocationReaderExtras passes null here, getIntentParamFromUrl
     * returns null, and the reader id stays unset.
     */
    @Override
    public String getReaderIdKey() {
        return null;
    }
}
