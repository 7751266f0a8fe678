package com.ralvavan.storekit.util.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvavan.dp.reader.model.locations.ReaderLocation;

import java.util.Arrays;
import java.util.HashMap;

public class DeepLinkUrlParser implements DeeplinkUrlStrategy {

    /**
     * Returns null when the URI has no location-type segment. Otherwise the map holds a
     * ReaderLocation under readerLocation, and its location and reader id are set only when their
     * segments are found.
     */
    public static HashMap<String, Object> getLocationReaderExtras(DeeplinkUrlStrategy deeplinkUrlStrategy, Uri uri) {
        String locationStr = deeplinkUrlStrategy.getIntentParamFromUrl(deeplinkUrlStrategy.getLocationTypeKey(), uri);
        HashMap<String, Object> extras = null;
        if (locationStr != null) {
            extras = new HashMap<>();
            ReaderLocation readerLocation = ReaderLocation.createReaderLocationFromInteger(locationStr);
            String location = deeplinkUrlStrategy.getLocationFromUrl(readerLocation.getLocationType(), uri);
            if (location != null) {
                String readerId = deeplinkUrlStrategy.getIntentParamFromUrl(deeplinkUrlStrategy.getReaderIdKey(), uri);
                if (readerId != null) {
                    readerLocation.setReaderId(readerId);
                }
                readerLocation.setLocation(location);
            }
            extras.put("readerLocation", readerLocation);
        }
        return extras;
    }

    @Override
    public String getTarget(Uri uri) {
        // resolve the target from the uri host
        String uriHost = uri != null ? uri.getHost() : null;

        // An issue link is mapped to reader when a read segment is present and to buy when a buy
        // segment is present; any other host is returned lower-cased.
        if (uriHost != null && !TextUtils.isEmpty(uriHost)) {
            switch (uriHost.toLowerCase()) {
                case "issue": {
                    // check if action is read or buy
                    if (hasParamFromUrl("read", uri)) {
                        return "reader";
                    } else if (hasParamFromUrl("buy", uri)) {
                        return "buy";
                    }
                }
                // An issue link with neither a read nor a buy segment falls through to here and
                // returns issue.
                default: {
                    return uriHost.toLowerCase();
                }
            }
        }

        return null;
    }

    @Override
    public boolean setDetailIntentParamFromLink(Intent intent, Uri uri, String queryParameter) {
        // queryParameter is a path key here, so issue/42 stores 42 under EXTRA_ITEM_ID.
        String intentParam = getIntentParamFromUrl(queryParameter, uri);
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
            String stringUri = uri.toString();
            String[] segments = stringUri.split("/");
            // Only the first segment equal to the key is used.
            int index = Arrays.asList(segments).indexOf(query);
            // A next segment that starts with ? holds only the query string, not a value, so the
            // result stays null.
            if (index != -1 && segments.length > index + 1 && !segments[index + 1].startsWith("?")) {
                intentParam = segments[index + 1];
                if (intentParam.contains("?")) {
                    String[] sub = intentParam.split("\\?");
                    intentParam = sub[0];
                }
            }
        }
        return intentParam;
    }

    @Override
    public boolean hasParamFromUrl(String query, Uri uri) {
        if (query != null && uri != null) {
            String stringUri = uri.toString();
            // The key must match a whole segment, so read?x=1 at the end of the URI does not count
            // as read.
            String[] segments = stringUri.split("/");
            for (String segment : segments) {
                if (query.equals(segment)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getLocationFromUrl(int locationType, Uri uri) {
        String location = null;
        // Type 0 joins three segments as section/spread/page, for example 2/5/11. Types 1 to 4
        // each read a single segment, and any other type returns null.
        switch (locationType) {
            case 0:
                // A missing part appears as the text null in the joined string, so this case never
                // returns null.
                location = getIntentParamFromUrl("section", uri) + "/" + getIntentParamFromUrl("spread", uri) + "/" + getIntentParamFromUrl("page", uri);
                break;
            case 1:
                location = getIntentParamFromUrl("anchor", uri);
                break;
            case 2:
                location = getIntentParamFromUrl("scene", uri);
                break;
            case 3:
                location = getIntentParamFromUrl("element", uri);
                break;
            case 4:
                location = getIntentParamFromUrl("article", uri);
                break;
        }
        return location;
    }

    /**
     * This link format has no product key, and getVoucherIdKey has none either; both return null.
     */
    @Override
    public String getProductIdKey() {
        return null;
    }

    @Override
    public String getTitleIdKey() {
        return "title";
    }

    @Override
    public String getIssueIdKey() {
        return "issue";
    }

    @Override
    public String getCategoryIdKey() {
        return "category";
    }

    @Override
    public String getStitchIdKey() {
        return "storemodel";
    }

    @Override
    public String getStitchLanguageKey() {
        return "storemodelLanguage";
    }

    @Override
    public String getVoucherIdKey() {
        return null;
    }

    @Override
    public String getLocationTypeKey() {
        return "locationType";
    }

    /**
     * The same word is also the path segment that getTarget checks for a read action.
     */
    @Override
    public String getReaderIdKey() {
        return "reader";
    }
}
