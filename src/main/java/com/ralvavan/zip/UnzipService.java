package com.ralvavan.zip;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.ralvavan.framework.utils.io.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Allows to extract a zip file in background.
 * 
 *
 */
public class UnzipService extends Service
{
	/** Log flag */
	private static boolean DEBUG = true;
	
	/** The error message when no space is left. */
	public static final String ERROR_MSG_NO_SPACE_LEFT = "Not enough space on device.";
	/** The error message when file can't be found. */
	public static final String ERROR_MSG_FILE_NOT_FOUND = "File Not Found Error.";
	/** The error message when an I/O error occurs. */
	public static final String ERROR_MSG_IO_ERROR = "I/O Error.";
	/** The error message when extraction has been cancelled. */
	public static final String ERROR_MSG_CANCELLED = "CANCELLED";
	/** The error message when the zip stream could not be closed. */
	public static final String ERROR_MSG_ZIP_ERROR = "Close Stream Error.";

	/** The target directory to extract zip content into */
	public static final String EXTRA_TARGET_PATH = "targetPath";
	/** The zip file to unzip */
	public static final String EXTRA_TO_UNZIP_FILE_PATH = "toUnzipPath";
	/** The Id of service's current Start (needed for self-stop)*/
	private static final String EXTRA_SERVICE_START_ID = "startID";

	/** The unzip pool to process the extraction */
	private UnzipPool _myPool;

	/** The list of bundle to extract, shared by the commands and the worker */
	private List<Bundle> _toRun;
	/** The last progress ratio notified to the listeners */
	float lastPercent = -1;
	
	/** The list of listeners for this service. */
	private static List<UnzipListener> _listeners = new CopyOnWriteArrayList<UnzipService.UnzipListener>();
	/**
	 * Set in onCreate and cleared once stopSelfResult stops the service. Being static, getInstance
	 * works without binding.
	 */
	private static UnzipService _instance;
	
	/** Tells if the last task has been cancelled or not */
	private static volatile boolean cancelled = false;
	/** If the service is doing some tasks */
	private static volatile boolean isRunning = false;

	/** The number of file to extract */
	private int _nOfFileToExtract = 0;

	/** The binder instance to return on {@link #onBind(Intent)} method */ 
	private final IBinder binder = new UnzipServiceBinder();

	/**
	 * Provides an instance of the {@link UnzipService}
	 * If the service is not running, return <code>null</code>
	 * 
	 * @return The instance of the {@link UnzipService} or <code>null</code> if no service running
	 */
	public static UnzipService getInstance()
	{
		return _instance;
	}
	

	/**
	 * Cancel all the pending unzip tasks.
	 */
	public static void cancel()
	{
		// The worker reads this static flag between entries and between tasks. Only onCreate
		// resets it, so once set, this instance runs no further tasks.
		cancelled = true;
	}
	
	/**
	 * Add an {@link UnzipListener}
	 * @param aListener The listener to add
	 */
	public static void addListener(UnzipListener aListener)
	{
		// Listeners are static and outlive the service instance. Adding the same listener twice
		// has no effect.
		if(_listeners == null)
			_listeners = new CopyOnWriteArrayList<UnzipListener>();
		
		if(_listeners.contains(aListener) == false)
			_listeners.add(aListener);
	}

	/**
	 * 
	 * @return If the service is running
	 */
	public static boolean isRunning()
	{
		// A cancel request makes this false at once, even while the worker is still finishing the
		// current entry.
		return isRunning && cancelled == false;
	}

	@Override
	public void onCreate()
	{
		_toRun = Collections.synchronizedList(new ArrayList<Bundle>());

		_myPool = new UnzipPool();

		cancelled = false;

		_instance = this;

		if(DEBUG)
			Log.i("UnzipService"," service created");
	}

	@Override
	public void onDestroy()
	{
		// Because the list is static, this also drops listeners registered before the next
		// instance is created.
		_listeners.clear();
		
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent aIntent, int flags, int startId)
	{
		String sourcepath = null;
		if(aIntent != null && aIntent.getExtras() != null)
			sourcepath = aIntent.getExtras().getString(EXTRA_TO_UNZIP_FILE_PATH);
		// no source path found, quit unzipping; with no task running, the service stops
		if(sourcepath == null )
		{
			if(!isRunning)
				stopSelfResult(startId);
			return START_STICKY;
		}

		isRunning = true;

		// The start id travels with the task, so the worker can stop the service with
		// stopSelfResult once the last queued start is done.
		aIntent.putExtra(EXTRA_SERVICE_START_ID, startId);
		synchronized (_toRun)
		{
			_toRun.add(aIntent.getExtras());

			// A Thread can be started only once. Later commands only queue their bundle for the
			// running worker, or replace a worker that found the queue empty and left.
			if(_myPool.drained)
			{
				_myPool = new UnzipPool();
			}
			if(_myPool.getState() == Thread.State.NEW)
			{
				// Start to do the JOB
				if(DEBUG)Log.i("UnzipService"," service stating new Thread");
				_myPool.start();

			}
		}

		return START_STICKY;
	}

	/**
	 * Notify listeners for progression.
	 * @param aProgress the extraction progression
	 */
	protected void onProgressUpdate(int aProgress, String aFilePath)
	{
		if(DEBUG)Log.i("UnzipService"," progress : "+aProgress);
		
		if(_listeners.isEmpty())
			return;
		
		// 0 announces the start with the entry count. Later values notify only when the ratio grew
		// by more than 0.05. Example with 200 entries: after a notice at 10 (0.05), the next comes
		// at 21 (0.105 > 0.10).
		if( aProgress == 0 )
		{
			for(UnzipListener listener : _listeners)
			{
				listener.onExtractionStart(aFilePath, _nOfFileToExtract);
			}
		}
		else if(lastPercent<=0 || (aProgress*1.0f/_nOfFileToExtract) > lastPercent+0.05)
		{
			for(UnzipListener listener : _listeners)
			{
				listener.onExtractionProgress(aFilePath, aProgress, _nOfFileToExtract);
			}
			
			lastPercent = (aProgress*1.0f/_nOfFileToExtract);
		}
		
	}
	
	/**
	 * Notify listeners for cancellation.
	 * @param messages The error/info messages
	 */
	protected void onCancelled(String[] messages)
	{
		// messages[1] holds the path and messages[0] the error, matching the listener's (path,
		// error) order.
		for(UnzipListener listener : _listeners)
		{
			listener.onExtractionCancelled(messages[1], messages[0]);
		}
	}

	/**
	 * Unzips a zip archive file.
	 * @param aZipFilePath The zip file to unzip
	 * @param aTargetPath The directory to extract the archive content. If <code>null</code> the extraction is done
	 * as sibling of the archive in the file system.
	 * @param aDeleteFileOnComplete Determines if the archive file should be deleted after extraction task. 
	 * @return If the archive is successfully extracted, it returns the target path where the archive content has been extracted.
	 * If an error occurs, it returns the corresponding error message. 
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public String unzip(String aZipFilePath, String aTargetPath, boolean aDeleteFileOnComplete) throws FileNotFoundException, IOException
	{
		_nOfFileToExtract = 0;
		// The archive is opened once just to count entries. Directory entries are included, and
		// the count is the denominator for progress.
		ZipFile tempZipFile = new ZipFile(aZipFilePath);
		_nOfFileToExtract = tempZipFile.size();
		tempZipFile.close();
		
		ZipInputStream zin = new ZipInputStream(new FileInputStream(aZipFilePath));

		String destinationDirectory;
		
		if( aTargetPath == null )
		{
			// Without a target the archive name minus its extension is used: "/a/book.zip" becomes
			// "/a/book", "/a/book" becomes "/a/book_extr".
			int aPointIndex = aZipFilePath.lastIndexOf(".");
			if(aPointIndex != -1)
				destinationDirectory = aZipFilePath.substring(0,aPointIndex);
			else
				destinationDirectory = aZipFilePath+"_extr";
		}
		else
			destinationDirectory = aTargetPath;

		// Create directory
		File destinationDirectoryFile = new File(destinationDirectory);
		// mkdir creates only the last level, so the parent directory must already exist.
		if (!destinationDirectoryFile.exists())
			destinationDirectoryFile.mkdir();
		
		// Create .nomedia
		File nomedia = new File(destinationDirectoryFile.getAbsolutePath(), ".nomedia");
		try 
		{
			// A .nomedia file keeps the Android media scanner from indexing extracted images.
			// Failing to create it is only logged.
			nomedia.createNewFile();
		} 
		catch (IOException e) 
		{
			Log.w("UnzipActivity", "Failed creating .nomedia file");
		}

		ZipEntry ze = null;
		int progress = 0;
		
		onProgressUpdate(0, aZipFilePath);
		// while there are entries in the zip file
		while (cancelled == false && (ze = zin.getNextEntry()) != null)
		{
			// The file of this entry
			File entryFile = new File(destinationDirectoryFile.getAbsolutePath(), ze.getName());

			// Entries whose path leaves the destination directory are skipped
			if(entryFile.getCanonicalPath().startsWith(destinationDirectoryFile.getCanonicalPath() + File.separator))
			{
				// The separator appended in the check above stops a sibling such as "/x/book2"
				// from passing as inside "/x/book". Parents are created because a file entry can
				// come before its directory entry.
				entryFile.getParentFile().mkdirs();

				// If it is a directory, we don't need to do anything besides creating it
				if(ze.isDirectory())
					entryFile.mkdirs();
				else // Create the file
				{
					// If the file has no length, ignore it
					if(ze.getSize() != 0l && entryFile.createNewFile())
					{
						// write the file to the disk
						FileOutputStream fout = new FileOutputStream(entryFile, true);
						// Entries of size 0 are not written, and neither is a file that already
						// exists, since createNewFile then returns false. An unknown size (-1 when
						// the local header omits it) is read to the entry's end.
						byte[] buffer = new byte[16384];
						BufferedOutputStream bufferOut = new BufferedOutputStream(fout, buffer.length);
						int length;
						
						// read returns -1 at the end of the current entry, not of the whole
						// archive.
						while ((length = zin.read(buffer, 0, buffer.length)) != -1)
							bufferOut.write(buffer, 0, length);

						// flush and close out file stream
						bufferOut.flush();
						bufferOut.close();
					}
				}
			}

			// Update progress
			onProgressUpdate(++progress, aZipFilePath);
		}
		
		try 
		{
			zin.close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return ERROR_MSG_ZIP_ERROR;
		}
		
		// On cancel the partly filled directory is deleted, and ERROR_MSG_CANCELLED is returned
		// instead of a path.
		if(cancelled)
		{
			_nOfFileToExtract = 0;
			if(DEBUG) Log.v("UnzipService"," cancelled");

			// deleting unfinished unzipping directory
			FileUtils.deleteDirectory(destinationDirectory);
			destinationDirectory = ERROR_MSG_CANCELLED;
		}
		else if(aDeleteFileOnComplete) // Deletes the file on job completion if wanted
			new File(aZipFilePath).delete();


		// For an empty archive this passes 0 and fires onExtractionStart again rather than a
		// progress notice.
		onProgressUpdate(_nOfFileToExtract, aZipFilePath);

		return destinationDirectory;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	/**
	 * The Thread executing the queued unzip tasks of the {@link UnzipService}, one at a time.
	 */
	private class UnzipPool extends Thread
	{
		/** Set, under the queue's lock, once this worker found the queue empty and leaves. */
		private boolean drained = false;

		UnzipPool()
		{
			// One step below normal, so extraction yields to normal threads.
			setPriority(Thread.NORM_PRIORITY - 1);
		}

		private boolean hasTask()
		{
			synchronized (_toRun)
			{
				drained = _toRun.isEmpty();
				return !drained;
			}
		}

		@Override
		public void run()
		{
			super.run();

			// Tasks run one after another on this thread. A cancel stops it before the next task
			// starts.
			while(cancelled == false && hasTask())
			{
				Bundle data = _toRun.remove(0);

				String sourcepath = data.getString(EXTRA_TO_UNZIP_FILE_PATH);
				String destinationpath = data.getString(EXTRA_TARGET_PATH);
				// messages[0] holds an error and messages[1] the extracted path. A null
				// messages[0] means success.
				String[] messages = new String[2];
				
				if(destinationpath != null)
					messages[1] = destinationpath;
				try 
				{
					String result = unzip(sourcepath, destinationpath, false);
					
					// unzip returns either a directory or one of these two strings. Only these two
					// are treated as errors.
					if(result.contentEquals(ERROR_MSG_CANCELLED) || result.contentEquals(ERROR_MSG_ZIP_ERROR))
						messages[0] = result;
					else
						messages[1] = result;
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
					messages[0] = UnzipService.ERROR_MSG_FILE_NOT_FOUND;
				} 
				catch (IOException e)
				{
					e.printStackTrace();
					// A full disk has no dedicated exception type here, so the exception text is
					// matched.
					if(e.toString().toLowerCase().contains("no space left on device"))
						messages[0] = UnzipService.ERROR_MSG_NO_SPACE_LEFT;
					else
						messages[0] = UnzipService.ERROR_MSG_IO_ERROR;
				}
				
				// A cancel during this task reports the source path, not the target.
				if(cancelled)
				{
					messages[0] = ERROR_MSG_CANCELLED;
					for(UnzipListener listener : _listeners)
					{
						listener.onExtractionCancelled(sourcepath,messages[0]);
					}
					
				}
				else
					// Notify listeners of task's end with extracted folder path
					for(UnzipListener listener : _listeners)
					{
						listener.onExtractionEnd(messages[1], messages[0]);
					}
				// stopSelfResult only stops the service if this start id is the most recent one.
				// Otherwise more tasks are queued and lastPercent is reset, so the next task's
				// first progress is reported.
				if(stopSelfResult(data.getInt(EXTRA_SERVICE_START_ID)))
				{
					_listeners.clear();
					isRunning = false;
					_instance = null;
					if(DEBUG)Log.i("UnzipService"," service STOP");
				}
				else
				{
					lastPercent = -1;
					if(DEBUG)Log.i("UnzipService"," service task done, "+_toRun.size()+" left.");
				}
			}
			
			// CASE : task cancelled, and task list filled (cancel arrived
			//        during previous task)
			if(cancelled && _toRun.isEmpty() == false)
			{
				// Tasks queued behind a cancel are reported as cancelled with their source paths,
				// then dropped.
				for(Bundle data : _toRun)
				{
					if(DEBUG)Log.i("UnzipService"," service task cancelled.");
					
					for(UnzipListener listener : _listeners)
						listener.onExtractionCancelled(data.getString(EXTRA_TO_UNZIP_FILE_PATH), UnzipService.ERROR_MSG_CANCELLED);
				}
				
				_toRun.clear();
				
				stopSelf();
				if(DEBUG)Log.i("UnzipService"," service CANCELLED => STOP");
			}
		}
	}

	/**
	 * Listener used to keep track of current extraction task progress and status
	 */
	public static interface UnzipListener
	{
		/**
		 * The callback method for the preparation of an extraction task.
		 * 
		 * @param aZipFilePath The zip file path
		 */
		public void onExtractionStartPrepare(String aZipFilePath);

		/**
		 * The callback method for Start task state.
		 * Can be used to display a loader in the UI.
		 * 
		 * @param aZipFilePath The zip file path
		 * @param aNumberOfFileToExtract The number of file to extract
		 */
		public void onExtractionStart(String aZipFilePath, int aNumberOfFileToExtract);
		/**
		 * The callback method for End state/
		 * @param aExtractPath The extracted file path if result is ok.
		 * @param aErrorMessage The error message if extraction fails (<code>null</code> is extraction is ok).
		 */
		public void onExtractionEnd(String aExtractPath, String aErrorMessage);
		/**
		 * Callback when the extraction is running
		 * @param aProgressStatus The current progress status
		 * @param aNumberOfFileToExtract The number of file to extract
		 */
		public void onExtractionProgress(String aZipFilePath, int aProgressStatus, int aNumberOfFileToExtract);
		/**
		 * The callback method when current extraction task is cancelled
		 * @param aZipFilePath The file path from the cancel request
		 */
		public void onExtractionCancelled(String aZipFilePath, String aErrorMessage);
	}
	
	/**
	 * Allows to use local Interface and/or bindService.
	 */
	public class UnzipServiceBinder extends Binder
	{
		
		/**
		 * Provides an instance of the {@link UnzipService}.
		 * 
		 * @return The instance of the {@link UnzipService}
		 */
		UnzipService getService()
		{
			return UnzipService.this;
		}

	}

}
