package com.ralvavan.exceptions;

import android.content.Context;

import com.ralvavan.framework.R;

/**
 * A connection exists, but of none of the types the task may use.
 */
public class NoActiveNetworkException extends Exception {

    public NoActiveNetworkException(Context context) {
        super(context.getString(R.string.no_active_network));
    }
}
