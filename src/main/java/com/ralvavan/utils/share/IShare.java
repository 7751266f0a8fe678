/*
 * Contract for posting text, subject, an extra text and a URI, with the outcome sent to the
 * callback.
 */
package com.ralvavan.utils.share;

import android.net.Uri;

public interface IShare {

    interface IShareCallback {
        void onShareDone(boolean succeeded);
    }

    void post(CharSequence text, CharSequence subject, String facebookText, Uri uri, IShareCallback callback);
}
