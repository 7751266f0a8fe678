/*
 * Robolectric tests of reading issues from the kiosk's last-read list. mainWithIssues saves
 * issues, hooks an analytics recorder into _events, then sets up the main activity, so it must run
 * before tap. One test opens an issue already unpacked on the device. One downloads two zipped
 * issues from a local server and unzips them one after the other. One checks the reader's first
 * page and its metadata.
 */
package com.ralvavan.afdptemplatenextgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;

import com.ralvavan.afdptemplatenextgen.activities.NextGenKioskMainActivity;
import com.ralvavan.analyticsmanagerlibrary.AnalyticsControllerInterface;
import com.ralvavan.analyticsmanagerlibrary.DefaultAnalyticsEvent;
import com.ralvavan.dp.kioskkit.KioskKitController;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.dp.kioskwidgets.utils.KioskDateUtils;
import com.ralvavan.dp.reader.ReaderActivity;
import com.ralvavan.dp.reader.annotations.AnnotationsUtils;
import com.ralvavan.testutil.LocalServer;
import com.ralvavan.zip.UnzipService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadTest {

    /**
     * A comic titled Foo with two pages; tests expect page 1, captioned Cover with image p1.png,
     * to be shown first.
     */
    private static final String ISSUE_XML = "<comic title=\"Foo\"><page number=\"1\" caption=\"Cover\" image=\"p1.png\"/><page number=\"2\" caption=\"Intro\" image=\"p2.png\"/></comic>";

    /**
     * Each analytics event sent during a test, as its ACTION and CATEGORY properties joined by a
     * space.
     */
    private final List<String> _events = new ArrayList<>();

    /**
     * Saves one issue per URL with ids 1, 2 and so on, records analytics, then starts the main
     * activity; a null URL gives an issue with no content URL.
     */
    private NextGenKioskMainActivity mainWithIssues(String... contentUrls) {
        KioskKitController kiosk = KioskKitController.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < contentUrls.length; i++) {
            // Last access steps back one hour per issue: issue 1 at now minus 3600000 ms, issue 2
            // at now minus 7200000.
            IssueKiosk issue = StartTest.addReadIssue(String.valueOf(i + 1), System.currentTimeMillis() - 3600000 * (i + 1));
            // The anonymous subclass copies the stored issue with the content URL set, and its
            // initializer block keeps the last access.
            kiosk.saveIssues(Collections.singletonList(new IssueKiosk(issue.getId(), issue.getName(), "com.foo", "Foo", "c1", null, contentUrls[i], issue.getProductSku()) {{
                setLastAccess(issue.getLastAccess());
            }}));
        }
        // Registered before the activity is set up, so anything sent from then on, taps included,
        // lands in _events.
        NextGen.getInstance().getKioskControllerFactory().getAnalyticsController().addAnalyticsController(new AnalyticsControllerInterface() {
            public void trackLogin(DefaultAnalyticsEvent event) { }
            public void trackLogOut(DefaultAnalyticsEvent event) { }
            public void sendEvent(DefaultAnalyticsEvent event) { _events.add(event.getProperties().get("ACTION") + " " + event.getProperties().get("CATEGORY")); }
            public void sendView(DefaultAnalyticsEvent event) { }
        });
        // setupActivity takes the activity through create, start and resume.
        return Robolectric.setupActivity(NextGenKioskMainActivity.class);
    }

    /**
     * Clicks the row at that index in the last-read list.
     */
    private static void tap(NextGenKioskMainActivity main, int index) {
        ((LinearLayout) main.findViewById(R.id.last_read_list)).getChildAt(index).performClick();
    }

    @Test
    public void tapOnAnIssueOnTheDeviceTracksItAndOpensTheReader() throws Exception {
        // Issue 1 already unpacked, with its description, under files/issues/1.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "issues/1");
        folder.mkdirs();
        Files.write(new File(folder, ReaderActivity.ISSUE_DESCRIPTION).toPath(), ISSUE_XML.getBytes("UTF-8"));
        // Null content URL: there is nothing to download.
        NextGenKioskMainActivity main = mainWithIssues((String) null);
        tap(main, 0);
        // Exactly one event is recorded, the last-read click for this issue.
        assertEquals(Collections.singletonList("vl_last_read_click ti_Foo_No1"), _events);
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        // Tapping also moves the stored last access to within a minute of now.
        String lastAccess = KioskKitController.getInstance(main).getIssue("1").getLastAccess();
        assertTrue(System.currentTimeMillis() - KioskDateUtils.getDatefromString(lastAccess).getTime() < 60000);
    }

    @Test
    public void readingTwoIssuesAgainBackToBackAsksDownloadsAndUnzipsEachIntoItsOwnReader() throws Exception {
        // Both issues point at the same zip on a local server; each tap shows a dialog whose
        // positive button is clicked.
        Application app = RuntimeEnvironment.getApplication();
        try (LocalServer server = new LocalServer(false)) {
            // Written by ZipOutputStream, whose local headers leave the entry sizes unknown.
            byte[] zip = LocalServer.zip(false, ReaderActivity.ISSUE_DESCRIPTION, ISSUE_XML, "p1.png", "x", "p2.png", "y", "p3.png", "z");
            // The URLs that server.put returns become the two issues' content URLs.
            NextGenKioskMainActivity main = mainWithIssues(server.put("/1.zip", zip), server.put("/2.zip", zip));
            for (int i = 0; i < 2; i++) {
                tap(main, i);
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            // Each download ends by starting an unzip service; the two intents are taken in the
            // order they started.
            Intent[] unzips = new Intent[2];
            for (int i = 0; i < 2; i++) {
                // Waits until a service start is pending, then takes it, once per issue.
                LocalServer.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
                unzips[i] = shadowOf(app).getNextStartedService();
            }
            // Only the first unzip runs at first, with start id 1, so its reader must open while
            // the second issue waits.
            Robolectric.buildService(UnzipService.class, unzips[0]).create().startCommand(0, 1);
            LocalServer.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            // The reader opens on the folder the first unzip wrote to, and the zip's last entry is
            // there.
            String folder = shadowOf(main).getNextStartedActivity().getStringExtra(ReaderActivity.EXTRA_CONTENT_FOLDER);
            assertEquals(unzips[0].getStringExtra(UnzipService.EXTRA_TARGET_PATH), folder);
            assertTrue(new File(folder, "p3.png").exists());
            // The second issue's zip is already downloaded though its unzip hasn't run.
            assertTrue(new File(unzips[1].getStringExtra(UnzipService.EXTRA_TO_UNZIP_FILE_PATH)).exists());
            // One dialog per tap and no more.
            assertEquals(2, ShadowDialog.getShownDialogs().size());

            // Robolectric's stopSelfResult always stops the service, which drops the waiting
            // listener with it, so the second issue is opened by a tap once it is unzipped.
            Robolectric.buildService(UnzipService.class, unzips[1]).create().startCommand(0, 2);
            // Waits for the second unzip to finish before tapping.
            LocalServer.idleUntil(() -> !UnzipService.isRunning());
            folder = unzips[1].getStringExtra(UnzipService.EXTRA_TARGET_PATH);
            // A target folder ending in 1 is taken as issue 1's row at index 0, otherwise as row
            // 1.
            tap(main, folder.endsWith("1") ? 0 : 1);
            // The tap opens a reader on the second unzip's folder.
            assertEquals(folder, shadowOf(main).getNextStartedActivity().getStringExtra(ReaderActivity.EXTRA_CONTENT_FOLDER));
            // No other activity start follows that tap.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void readerShowsTheFirstPageAndItsMetadata() throws Exception {
        // Issue 9 exists only as an unpacked folder; the reader intent comes from the app's intent
        // factory.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "issues/9");
        folder.mkdirs();
        Files.write(new File(folder, ReaderActivity.ISSUE_DESCRIPTION).toPath(), ISSUE_XML.getBytes("UTF-8"));
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class,
                NextGen.getInstance().getIntentFactory().getReaderIntent(RuntimeEnvironment.getApplication(), "9", folder.getPath())).setup().get();
        // The current page is the first page element, so its image resolves inside the folder.
        assertEquals(new File(folder, "p1.png").getPath(), reader.getReaderView().getCurrentLayoutContainer().getPageModel().getImagePath());
        // The metadata names the page by global index 1 and by its caption.
        assertEquals("{\"globalIndex\":1,\"pageName\":\"Cover\"}", AnnotationsUtils.createMetadata(reader.getReaderView()));
    }
}
