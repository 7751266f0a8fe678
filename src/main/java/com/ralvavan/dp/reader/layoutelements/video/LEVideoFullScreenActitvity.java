/*
 * Shows a layout element's video full screen. It reads the element's description from an intent
 * extra and a reader context from ActivityExtraReference, keyed by this class. While the context
 * is present, playback start, media pause and the activity going to background are each reported
 * to it as an event code with the description and current progress. On back it returns the
 * position, playing state and description as its result. While alive it serves as the default
 * uncaught exception handler and restores the previous one when destroyed.
 */
package com.ralvavan.dp.reader.layoutelements.video;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralvavan.dp.reader.model.layoutelements.LEVideoDescription;
import com.ralvavan.dp.reader.sdk.AVEReaderContext;
import com.ralvavan.dp.reader.sdk.EventBusUtils;
import com.ralvavan.utils.ActivityExtraReference;
import com.ralvavan.utils.media.VideoActivity;

public class LEVideoFullScreenActitvity extends VideoActivity implements Thread.UncaughtExceptionHandler {

	public static final String EXTRA_DESCRIPTION = "ExtraDescription";

	public static final int REQUEST_CODE_LEVIDEO = 5113;

	// hold reference to the {@link AVEReaderContext} to communicate with the
	// upper level
	private AVEReaderContext _aveReaderContext;

	private LEVideoDescription _layoutElementDescription;

	private Thread.UncaughtExceptionHandler _previousUncaughtExceptionHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The previous handler is kept so that onDestroy can put it back and uncaughtException can
		// pass each crash on to it.
		_previousUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

		// get the LEVideoDescription from the {@link Intent} extra
		if (getIntent() != null) {
			_layoutElementDescription = (LEVideoDescription) getIntent().getSerializableExtra(
					LEVideoFullScreenActitvity.EXTRA_DESCRIPTION);
		}

		// Only the first extra is used, and it must be an AVEReaderContext or the cast throws.
		// With no extras the activity finishes, and the null checks below then skip every event
		// dispatch.
		Object[] extras = ActivityExtraReference.getInstance().getExtras(LEVideoFullScreenActitvity.class);
		if ((extras != null) && (extras.length > 0)) {
			_aveReaderContext = (AVEReaderContext) extras[0];
		} else {
			Log.e("LEPopupFSActivity",
					"ActivityExtraReference.getExtras returned null, you should pass some extras before calling that activity.");
			finish();
		}
	}
	
	

	@Override
	public void onMediaPaused() {
		super.onMediaPaused();

		if (null != _aveReaderContext) {
			EventBusUtils.dispatchLEEvent(_aveReaderContext, 1062,
					_layoutElementDescription, getProgress());
		}
	}

	@Override
	public void onMediaStarted() {
		super.onMediaStarted();

		if (null != _aveReaderContext) {
			EventBusUtils.dispatchLEEvent(_aveReaderContext, 1061, _layoutElementDescription,
					getProgress());
		}
	}

	@Override
	protected void onPause() {
		// This event is sent before super.onPause, whether or not the media itself was paused.
		if (null != _aveReaderContext) {
			EventBusUtils.dispatchLEEvent(_aveReaderContext, 1063, _layoutElementDescription,
					getProgress());
		}

		super.onPause();
	}

	/**
	 * Sets the activity result, holding the current video state unless
	 * canceled, and finishes the activity.
	 */
	@Override
	protected void backWithResult(boolean isCanceled) {
		if (isCanceled) {
			setResult(RESULT_CANCELED);
		} else {
			// save the current state of the video in the result
			Intent intent = new Intent();
			// A caller reading the result must use these exact keys. The description is sent back
			// with them so the state can be matched to its element.
			intent.putExtra("resultPosition", _videoView.getCurrentPosition());
			intent.putExtra("resultIsPlaying", _videoView.isPlaying());
			intent.putExtra(LEVideoFullScreenActitvity.EXTRA_DESCRIPTION, _layoutElementDescription);

			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Restoring the handler stops later crashes from reaching this destroyed activity.
		Thread.setDefaultUncaughtExceptionHandler(_previousUncaughtExceptionHandler);
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		String info = "Exciting on uncaught exception in thread " + t.getId() + " : " + e.getMessage()
				+ ", the associated activity will be closed";
		Log.d("UncaughtExceptionHandler", info);
		e.printStackTrace();

		// The activity finishes before the exception is passed to the previous handler, which may
		// end the process.
		finish();

		_previousUncaughtExceptionHandler.uncaughtException(t, e);
	}

}
