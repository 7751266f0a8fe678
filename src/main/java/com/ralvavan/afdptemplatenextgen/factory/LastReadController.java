/*
 * Lists the recently read issues and opens one in the reader. Reading checks the issue's folder
 * for the unzipped issue description. When it is missing, the user is asked; on yes, the content
 * URL is downloaded to a zip in the cache, UnzipService extracts it into the folder, and read is
 * called again on the main thread. On that second call the content is found and the reader opens.
 * All issue data goes through the shared KioskKitController database.
 */
package com.ralvavan.afdptemplatenextgen.factory;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralvavan.afdptemplatenextgen.NextGen;
import com.ralvavan.afdptemplatenextgen.R;
import com.ralvavan.afdptemplatenextgen.activities.NextGenKioskMainActivity;
import com.ralvavan.afdptemplatenextgen.library.view.lastread.LastReadItemDto;
import com.ralvavan.dp.kioskkit.KioskKitController;
import com.ralvavan.dp.kioskwidgets.kiosk.KioskDialogListener;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.dp.kioskwidgets.utils.KioskDateUtils;
import com.ralvavan.dp.reader.ReaderActivity;
import com.ralvavan.tasks.SimpleProgress;
import com.ralvavan.tasks.Task;
import com.ralvavan.utils.DialogUtils;
import com.ralvavan.utils.web.DownloadUrlTask;
import com.ralvavan.zip.UnzipService;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The recently read issues, and reading one of them.
 */
public class LastReadController {

    private static final String TAG = "LastReadController";

    private final Context _context;

    public LastReadController(Context context) {
        // Keeps only the application context, so a cached instance never holds on to an activity.
        _context = context.getApplicationContext();
    }

    /**
     * The issues read on this device, the most recent first.
     */
    public List<LastReadItemDto> getLastReadItems() {
        // Wraps each issue in turn, so the list keeps the database's most-recent-first order; it
        // is empty when no issue has been read.
        List<LastReadItemDto> items = new ArrayList<>();
        for (IssueKiosk issue : KioskKitController.getInstance(_context).getLastReadIssues()) {
            items.add(new LastReadItemDto(issue));
        }
        return items;
    }

    /**
     * The folder an issue's content is unzipped into.
     */
    public File getContentFolder(String issueId) {
        // Relative to the app's private files directory: issue id "42" gives <filesDir>/issues/42,
        // the same folder that unzip extracts into.
        return new File(_context.getFilesDir(), "issues/" + issueId);
    }

    /**
     * Opens the issue in the reader when its content is on the device, else asks to download it
     * again.
     */
    public void read(final NextGenKioskMainActivity activity, final String issueId, final KioskDialogListener dialogListener) {
        final File folder = getContentFolder(issueId);
        // The reader's issue description file marks the content as present; only that file's
        // existence is checked, not the rest of the folder.
        if (new File(folder, ReaderActivity.ISSUE_DESCRIPTION).exists()) {
            KioskKitController controller = KioskKitController.getInstance(_context);
            IssueKiosk issue = controller.getIssue(issueId);
            // Stamping the current date moves this issue to the front of getLastReadItems, which
            // orders by this column descending; updateIssue then saves it.
            issue.setLastAccess(KioskDateUtils.getStringFromDate(new Date()));
            controller.updateIssue(issue);
            activity.startActivity(NextGen.getInstance().getIntentFactory().getReaderIntent(activity, issueId, folder.getPath()));
            return;
        }
        // The no branch does nothing and leaves the user on the current screen.
        dialogListener.showInfoDialog(0, activity.getString(R.string.content_missing_title), activity.getString(R.string.content_missing_question), new DialogUtils.SimpleQuestionListener() {
            @Override
            public void onYes() {
                download(activity, issueId, folder, dialogListener);
            }

            @Override
            public void onNo() {
            }
        });
    }

    private void download(final NextGenKioskMainActivity activity, final String issueId, final File folder, final KioskDialogListener dialogListener) {
        IssueKiosk issue = KioskKitController.getInstance(_context).getIssue(issueId);
        // The zip goes to the cache directory as <id>.zip, for example <cacheDir>/42.zip, and is
        // deleted once extraction ends.
        final File zip = new File(_context.getCacheDir(), issueId + ".zip");
        try {
            // A bad content URL raises MalformedURLException, which is caught below, so no
            // download starts.
            DownloadUrlTask task = new DownloadUrlTask(_context, issue.getContentUrl(), zip.getPath());
            task.setListener(new Task.TaskListener<SimpleProgress, String>() {
                @Override
                public void onProgress(Task<?, SimpleProgress, String> task, SimpleProgress progress) {
                }

                @Override
                public void onSuccess(Task<?, SimpleProgress, String> task, String path) {
                    // Extraction starts only after the download succeeds; progress reports are
                    // ignored.
                    unzip(activity, issueId, zip, folder, dialogListener);
                }

                @Override
                public void onError(Task<?, SimpleProgress, String> task, Exception exception) {
                    // A failed download ends the flow with a log entry, and read is not called
                    // again.
                    Log.e(TAG, "Download of " + issueId + " failed", exception);
                }
            });
            task.execute(issue.getContentUrl());
        } catch (MalformedURLException e) {
            Log.e(TAG, "Bad content URL for " + issueId, e);
        }
    }

    private void unzip(final NextGenKioskMainActivity activity, final String issueId, final File zip, final File folder, final KioskDialogListener dialogListener) {
        // Created here so that the end callback can hand read back to the main thread, whatever
        // thread UnzipService calls the listener on.
        final Handler main = new Handler(Looper.getMainLooper());
        UnzipService.addListener(new UnzipService.UnzipListener() {
            @Override
            public void onExtractionStartPrepare(String zipFilePath) {
            }

            @Override
            public void onExtractionStart(String zipFilePath, int numberOfFileToExtract) {
            }

            @Override
            public void onExtractionEnd(String extractPath, final String errorMessage) {
                // Listeners are added to UnzipService itself, so this one may hear other
                // extractions; only the one whose target is this issue's folder goes on.
                if (!folder.getPath().equals(extractPath)) {
                    return;
                }
                // The zip is deleted whether or not extraction succeeded.
                zip.delete();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorMessage == null) {
                            // Calls read again: with the description now present it opens the
                            // reader, and otherwise the user is asked to download once more.
                            read(activity, issueId, dialogListener);
                        } else {
                            Log.e(TAG, "Unzip of " + issueId + " failed: " + errorMessage);
                        }
                    }
                });
            }

            @Override
            public void onExtractionProgress(String zipFilePath, int progressStatus, int numberOfFileToExtract) {
            }

            @Override
            public void onExtractionCancelled(String zipFilePath, String errorMessage) {
            }
        });
        // The listener is added before the service is started, so it is in place when extraction
        // begins; the extras name the zip and the target folder that the check above compares
        // against.
        _context.startService(new Intent(_context, UnzipService.class)
                .putExtra(UnzipService.EXTRA_TO_UNZIP_FILE_PATH, zip.getPath())
                .putExtra(UnzipService.EXTRA_TARGET_PATH, folder.getPath()));
    }
}
