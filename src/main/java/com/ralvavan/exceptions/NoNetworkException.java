/*
 * Checked exception whose message is the localized no_network string, read from the given context.
 */
package com.ralvavan.exceptions;

import android.content.Context;

import com.ralvavan.framework.R;

/**
 * No network connection at all.
 */
public class NoNetworkException extends Exception {

    public NoNetworkException(Context context) {
        super(context.getString(R.string.no_network));
    }
}
