/*
 * Downloads one URL to a destination file as a background task, after checking that a network of
 * an allowed type is up. The constructor picks a downloader: the one given, else a class named in
 * a string resource, else HttpDownloadUtils. It also hooks a progress listener that turns
 * downloader callbacks into SimpleProgress updates. process runs the download and maps HTTP errors
 * to a readable message, and cancel stops both the task and the downloader.
 */
package com.ralvavan.utils.web;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ralvavan.exceptions.NoActiveNetworkException;
import com.ralvavan.exceptions.NoNetworkException;
import com.ralvavan.framework.R;
import com.ralvavan.framework.utils.io.FileUtils;
import com.ralvavan.framework.utils.net.HttpDownloadUtils;
import com.ralvavan.framework.utils.net.IHttpDownloadUtils;
import com.ralvavan.framework.utils.net.exceptions.HttpException;
import com.ralvavan.tasks.Debug;
import com.ralvavan.tasks.SimpleProgress;
import com.ralvavan.tasks.Task;
import com.ralvavan.utils.net.ConnectionType;
import com.ralvavan.utils.net.NetworkUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.util.EnumSet;

public class DownloadUrlTask extends Task<String, SimpleProgress, String> {

	/** url of the file to download. **/
	protected String _url;
	/**
	 * Connection types the download may use: all four by default, replaced by the constructor that
	 * takes a set.
	 */
	protected EnumSet<ConnectionType> _type = EnumSet.of(ConnectionType.WIFI, ConnectionType.MOBILE, ConnectionType.ETHERNET, ConnectionType.WIMAX);
	protected Context _context;

	protected IHttpDownloadUtils _defaultHttpDownloader;
	/** the destination path **/
	protected String _destPath;
	/**
	 * Downloader class resolved from resources and shared by all instances; if the name is empty
	 * or not found it stays null and is looked up again on the next call.
	 */
	protected static Class _defaultHttpDownloaderClass;

	public DownloadUrlTask(Context context, String downloadUrl, String filepath, IHttpDownloadUtils downloaderUtil) throws MalformedURLException {
        _defaultHttpDownloader = downloaderUtil == null ? createHttpDownloader(context) : downloaderUtil;

		_url = downloadUrl;
		_destPath = filepath;
		_context = context.getApplicationContext();

		_defaultHttpDownloader.addProgressListener(new IHttpDownloadUtils.ProgressListener() {
			
			public void onStart(long fileSize) {
				// A size of -1 means the size is unknown, so progress is shown as indeterminate.
				_isIndeterminateProgress = (fileSize == -1);
				publishProgress(new SimpleProgress(_context.getString(R.string.download_task_label_downloading), "", 0));
			}

			
			public void onProgress(int downloadedSize, int fileSize, float percent) {
				publishProgress(new SimpleProgress(_context.getString(R.string.download_task_label_downloading), FileUtils.byteCountToDisplaySize(downloadedSize) + " / "
						+ FileUtils.byteCountToDisplaySize(fileSize), (int)percent));
			}

			
			public void onFinish(int downloadedSize, int fileSize, boolean downloadSucceed) {
				_isIndeterminateProgress = false;
				if (!_defaultHttpDownloader.isCanceled() && !isCancelled())
					publishProgress(new SimpleProgress(_context.getString(R.string.download_task_label_download_finished), "", 100));

				// The listener removes itself after the finish callback, so it reports one
				// download only.
				_defaultHttpDownloader.removeProgressListener(this);
			}
		});

	}

	public DownloadUrlTask(Context context, String downloadUrl, String filepath) throws MalformedURLException {
		this(context, downloadUrl, filepath, (IHttpDownloadUtils) null);
	}

	public DownloadUrlTask(Context context, String downloadUrl, String filepath, EnumSet<ConnectionType> type) throws MalformedURLException {
		this(context, downloadUrl, filepath);
		_type = type;
	}

	/**
	 * Create an instance of an {@link IHttpDownloadUtils}.
	 */
	private IHttpDownloadUtils createHttpDownloader(Context context) {
		if (_defaultHttpDownloaderClass == null) {
			try {
				String classtext = context.getString(R.string.default_http_downloader);
				if (!TextUtils.isEmpty(classtext)) {
					_defaultHttpDownloaderClass = Class.forName(classtext);
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		Object downloader = null;
		try {
			if (_defaultHttpDownloaderClass != null) {
				downloader = _defaultHttpDownloaderClass.newInstance();
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		// Falls back to HttpDownloadUtils when no class is configured or the class could not be
		// instantiated.
		return (IHttpDownloadUtils) (downloader == null ?  new HttpDownloadUtils() : downloader);
	}
	
	public void setFileSize(long fileSize) {
		if (_defaultHttpDownloader != null)
			_defaultHttpDownloader.setFileSize(fileSize);
	}

	
	protected String process(String param) throws Exception {
		Long init = SystemClock.uptimeMillis();
		
        EnumSet<ConnectionType> connectionType = NetworkUtils.getAvailableConnection(_context);
		if (connectionType.size() == 0) {
            throw new NoNetworkException(_context);
		}

		// Keeps only the available types that the task allows; for example, only MOBILE up with
		// _type of WIFI leaves an empty set and fails with NoActiveNetworkException.
		connectionType.retainAll(_type);
		if (connectionType.size() == 0) {
			throw new NoActiveNetworkException(_context);
		}
		// Start downloading

		try {

			File file = new File(_destPath);
			// The destination path is split into its parent folder and file name for the
			// downloader.
			_defaultHttpDownloader.downloadFile(_url, file.getParent(), file.getName());

		} catch(IHttpDownloadUtils.NotEnoughSpaceDiskException e) {
			throw e;
		} catch (HttpException e) {
			String errorMessageHeader = _context.getString(R.string.download_error);
			int responseCode = e.getStatusCode();
	
			// Codes from 300 to 600 are added to the message, so 404 gives the header plus a line
			// with 404, while a code of 0 gives the header alone.
			String message = (responseCode >= 300 && responseCode <= 600) ? 
					errorMessageHeader + "\nHTTP Response Error : " + responseCode : errorMessageHeader;

			throw new Exception(message);

		} finally {
			// A cancelled download leaves no partial file behind.
			if (isCancelled())
				new File(_destPath).delete();
			
			_isIndeterminateProgress = false;
		}

		Long end = SystemClock.uptimeMillis();
		if (Debug.LOGENABLED) Log.e("DownloadUrlTask","Time : " + (end - init) / 1000.f);
		return _destPath;
	}

	@Override
	public void cancel(boolean mayInterruptIfRunning) {
		// Besides marking the task cancelled, this tells the downloader to cancel its own
		// transfer.
		super.cancel(mayInterruptIfRunning);
		// Cancel download
		if (_defaultHttpDownloader != null)
			_defaultHttpDownloader.cancel();

	}
	
	public String getUrl() {
		return _url;
	}

	@Override
	public String toString() {
		return "[downloadUrlTask url:" + _url + " destPath:" + _destPath + " id:" + getId() + " + tag:" + getTag() + "]";
	}
}
