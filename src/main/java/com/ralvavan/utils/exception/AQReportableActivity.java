/*
 * Makes each live activity of this class the process-wide default uncaught-exception handler,
 * chained to the handler that was the default when it was created. onCreate saves the old default
 * and installs this activity. onDestroy hands the role back only if this activity still holds it.
 * uncaughtException finishes the activity and passes the throwable down the chain.
 */
package com.ralvavan.utils.exception;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class AQReportableActivity extends Activity implements Thread.UncaughtExceptionHandler
{
	
	private Thread.UncaughtExceptionHandler _previousUncaughtExceptionHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The old default must be read before this activity replaces it; in the reverse order the
		// activity would record itself as its own predecessor.
		_previousUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Only the current handler hands back, to the nearest previous one still alive.
		if (Thread.getDefaultUncaughtExceptionHandler() == this)
		{
			Thread.UncaughtExceptionHandler previous = _previousUncaughtExceptionHandler;
			while (previous instanceof AQReportableActivity && ((AQReportableActivity) previous).isDestroyed())
				previous = ((AQReportableActivity) previous)._previousUncaughtExceptionHandler;
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable)
	{
		Log.d("UncaughtExceptionHandler", "Exciting on uncaught exception in thread " + thread.getId() + " : " + throwable.getMessage() + ", the associated activity will be closed");
		throwable.printStackTrace();
		finish();
		// Forwarding leaves the final handling of the crash to the handler that was installed
		// before this activity.
		_previousUncaughtExceptionHandler.uncaughtException(thread, throwable);

	}
}
