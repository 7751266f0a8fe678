/*
 * Single-method result callback: nullable data, an int of result flags and a non-null
 * ConnectionError.
 */
package com.ralvavan.dp.connection.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralvavan.stitch.domain.model.service.error.ConnectionError;

public interface Callback<T> {

    void callback(@Nullable T data, int resultFlags, @NonNull ConnectionError error);
}
