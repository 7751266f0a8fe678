/*
 * Hand-written binder interface with two index operations, and a Stub that registers itself under
 * a fixed descriptor.
 */
package com.ralvavan.dp.reader.services.search;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The documents search index service, in the shape aidl gives an interface.
 */
public interface ISearch extends IInterface {

    void createIndex(String documentPath) throws RemoteException;

    void deleteIndex(String documentPath) throws RemoteException;

    abstract class Stub extends Binder implements ISearch {

        private static final String DESCRIPTOR = "com.ralvavan.dp.reader.services.search.ISearch";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns only an ISearch attached in this process; a null binder, or one whose local
         * interface is absent or of another type, gives null, since no proxy is built.
         */
        public static ISearch asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISearch ? (ISearch) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
