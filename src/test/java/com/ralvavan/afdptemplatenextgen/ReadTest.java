package com.ralvavan.afdptemplatenextgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    private static final String ISSUE_XML = "<comic title=\"Foo\"><page number=\"1\" caption=\"Cover\" image=\"p1.png\"/><page number=\"2\" caption=\"Intro\" image=\"p2.png\"/></comic>";

    private final List<String> _events = new ArrayList<>();

    private NextGenKioskMainActivity mainWithOneIssue(String contentUrl) {
        IssueKiosk issue = StartTest.addReadIssue("1", System.currentTimeMillis() - 3600000);
        KioskKitController kiosk = KioskKitController.getInstance(RuntimeEnvironment.getApplication());
        kiosk.saveIssues(Collections.singletonList(new IssueKiosk(issue.getId(), issue.getName(), "com.foo", "Foo", "c1", null, contentUrl, "sku1") {{
            setLastAccess(issue.getLastAccess());
        }}));
        NextGen.getInstance().getKioskControllerFactory().getAnalyticsController().addAnalyticsController(new AnalyticsControllerInterface() {
            public void trackLogin(DefaultAnalyticsEvent event) { }
            public void trackLogOut(DefaultAnalyticsEvent event) { }
            public void sendEvent(DefaultAnalyticsEvent event) { _events.add(event.getProperties().get("ACTION") + " " + event.getProperties().get("CATEGORY")); }
            public void sendView(DefaultAnalyticsEvent event) { }
        });
        return Robolectric.setupActivity(NextGenKioskMainActivity.class);
    }

    private static void tap(NextGenKioskMainActivity main) {
        ((LinearLayout) main.findViewById(R.id.last_read_list)).getChildAt(0).performClick();
    }

    @Test
    public void tapOnAnIssueOnTheDeviceTracksItAndOpensTheReader() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "issues/1");
        folder.mkdirs();
        Files.write(new File(folder, ReaderActivity.ISSUE_DESCRIPTION).toPath(), ISSUE_XML.getBytes("UTF-8"));
        NextGenKioskMainActivity main = mainWithOneIssue(null);
        tap(main);
        assertEquals(Collections.singletonList("vl_last_read_click ti_Foo_No1"), _events);
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        String lastAccess = KioskKitController.getInstance(main).getIssue("1").getLastAccess();
        assertTrue(System.currentTimeMillis() - KioskDateUtils.getDatefromString(lastAccess).getTime() < 60000);
    }

    @Test
    public void tapOnAnIssueNotOnTheDeviceAsksThenDownloadsUnzipsAndOpensIt() throws Exception {
        try (LocalServer server = new LocalServer(false)) {
            String url = server.put("/1.zip", LocalServer.zip(true, ReaderActivity.ISSUE_DESCRIPTION, ISSUE_XML, "p1.png", "x"));
            NextGenKioskMainActivity main = mainWithOneIssue(url);
            tap(main);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            LocalServer.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
            Intent unzip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Robolectric.buildService(UnzipService.class, unzip).create().startCommand(0, 1);
            LocalServer.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(ReaderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void readerShowsTheFirstPageAndItsMetadata() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "issues/9");
        folder.mkdirs();
        Files.write(new File(folder, ReaderActivity.ISSUE_DESCRIPTION).toPath(), ISSUE_XML.getBytes("UTF-8"));
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class,
                NextGen.getInstance().getIntentFactory().getReaderIntent(RuntimeEnvironment.getApplication(), "9", folder.getPath())).setup().get();
        assertEquals(new File(folder, "p1.png").getPath(), reader.getReaderView().getCurrentLayoutContainer().getPageModel().getImagePath());
        assertEquals("{\"globalIndex\":1,\"pageName\":\"Cover\"}", AnnotationsUtils.createMetadata(reader.getReaderView()));
    }
}
