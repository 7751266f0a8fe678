/*
 * Owns one global listener, created with the context and returned as the same instance on every
 * call.
 */
package com.ralvavan.dp.reader.sdk;

import com.ralvavan.dp.reader.engine.ReaderGlobalListener;

/**
 * The reader's context: its event hub.
 */
public class AVEReaderContext {

    private final ReaderGlobalListener _readerGlobalListener = new ReaderGlobalListener();

    public ReaderGlobalListener getReaderGlobalListener() {
        return _readerGlobalListener;
    }
}
