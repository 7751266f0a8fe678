/*
 * Content provider that serves files only through openFile. It treats the URI path as a local file
 * path, opens the file through InputStreamFactory and hands the stream to
 * AESSimpleDraweeView.pipeFrom, returning the resulting descriptor. Query, insert, update and
 * delete throw, and getType reports no type.
 */
package com.ralvavan.utils.web.stream;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralvavan.utils.crypto.AESSimpleDraweeView;
import com.ralvavan.utils.crypto.InputStreamFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ReflowProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        String path = uri.getPath();
        File file = new File(path);

        Log.v("path", uri + "  --  " + file.exists());

        ParcelFileDescriptor ret = null;
        // The file is read through the factory's stream rather than opened as a raw descriptor.
        InputStream is = InputStreamFactory.getInstance().createInputStream(file);
        try {
            // An IOException is only printed, so the caller receives null instead of a descriptor.
            ret = AESSimpleDraweeView.pipeFrom(is, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

}
