/*
 * Gives callers one shared client that asks the document index service to create or delete a
 * document's index through its ISearch binder. The constructor starts binding, and a call made
 * before the binder arrives is parked as an AsyncRequest and run in onServiceConnected. Remote
 * errors are printed, not thrown.
 */
package com.ralvavan.dp.reader.services.search;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

public class DocumentsIndexMangerClient {
	
	Context _context;
	
	/**
	 * Counts disconnects since the last connection, so rebinding is tried only while it is 0, 1 or
	 * 2, which allows at most three attempts.
	 */
	int _retryConnection = 0;
	
	private static DocumentsIndexMangerClient _instance;
	
	private ISearch _search;
	
	/**
	 * Holds at most one queued call, and each create or delete made while unbound replaces any
	 * earlier one.
	 */
	AsyncRequest _pendingRequest;
	
	private DocumentsIndexMangerClient(Context context) {
		super();
		_context = context;
		bindService();
	}

	/**
	 * Only the context from the first call is kept, and later contexts are ignored.
	 */
	public static DocumentsIndexMangerClient getInstance(Context context) {
		if (_instance == null)
			_instance = new DocumentsIndexMangerClient(context);
		
		return _instance;
	}

	private void bindService() {
		if (!isBound()) {
			Intent intent = new Intent(_context, DocumentsIndexManagerService.class);
			_context.bindService(intent, _connection, Context.BIND_AUTO_CREATE);
		}
	}

	ServiceConnection _connection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName className) {
			_search = null;
			// Try to reconnect a limited number of times
			if (_retryConnection < 3)
				bindService();
			_retryConnection++;
		}
		
		public void onServiceConnected(ComponentName name, IBinder service) {
			_retryConnection = 0;
			_search = ISearch.Stub.asInterface(service);
			// Run the request queued while the service was not yet connected, once
			if (_pendingRequest != null)
				_pendingRequest.process(_search);
			_pendingRequest = null;
		}
	};
	
	/**
	 * Clearing _instance lets the next getInstance bind afresh, but if unbinding throws, the error
	 * is dropped and the old instance stays.
	 */
	public void release() {
		try {
			_context.unbindService(_connection);
			_instance = null;
		} catch (Exception e) {
			
		}
	}

	/**
	 * This stays false until onServiceConnected supplies the binder, including while a bind is
	 * still pending.
	 */
	public boolean isBound() {
		return _search != null;
	}

	public void createIndex(final String documentPath) {
		try {
			if (_search != null)
				_search.createIndex(documentPath);
			else {
				_pendingRequest = new AsyncRequest() {
					
					@Override
					public void process(ISearch search) {
						try {
							search.createIndex(documentPath);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				};
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void deleteIndex(final String documentPath) {
		try {
			if (_search != null)
				_search.deleteIndex(documentPath);
			else {
				_pendingRequest = new AsyncRequest() {
					
					@Override
					public void process(ISearch search) {
						try {
							search.deleteIndex(documentPath);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				};
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	interface AsyncRequest {
		void process(ISearch search);
	}
}
