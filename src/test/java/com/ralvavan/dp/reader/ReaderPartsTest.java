package com.ralvavan.dp.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ralvavan.dp.reader.annotations.oldbookmarks.database.DatabaseHelper;
import com.ralvavan.dp.reader.annotations.oldbookmarks.model.Bookmark;
import com.ralvavan.dp.reader.engine.ReaderGlobalListener;
import com.ralvavan.dp.reader.layoutelements.video.LEVideoFullScreenActitvity;
import com.ralvavan.dp.reader.layoutelements.webview.LEWebView;
import com.ralvavan.dp.reader.layoutelements.webview.WebViewActionParser;
import com.ralvavan.dp.reader.model.AnimationDescription;
import com.ralvavan.dp.reader.model.LayoutElementDescription;
import com.ralvavan.dp.reader.model.layoutelements.LEDrawDescription;
import com.ralvavan.dp.reader.model.layoutelements.LEVideoDescription;
import com.ralvavan.dp.reader.model.locations.ReaderLocation;
import com.ralvavan.dp.reader.sdk.AVEReaderContext;
import com.ralvavan.dp.reader.services.search.DocumentsIndexManagerService;
import com.ralvavan.dp.reader.services.search.DocumentsIndexMangerClient;
import com.ralvavan.storekit.util.deeplink.DeepLinkUrlParser;
import com.ralvavan.storekit.util.deeplink.OldDeeplinkUrlParser;
import com.ralvavan.testutil.LocalServer;
import com.ralvavan.utils.ActivityExtraReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReaderPartsTest {

    private final Application _app = RuntimeEnvironment.getApplication();
    private final List<String> _heard = new ArrayList<>();

    private int indexedRows(String word) {
        SQLiteDatabase db = _app.openOrCreateDatabase("documents_index.db", 0, null);
        try (Cursor rows = db.rawQuery("SELECT path FROM documents WHERE documents MATCH ?", new String[]{word})) {
            return rows.getCount();
        } finally {
            db.close();
        }
    }

    @Test
    public void searchIndexCreatesAndDeletesThroughTheBoundService() throws Exception {
        DocumentsIndexManagerService service = Robolectric.buildService(DocumentsIndexManagerService.class).create().get();
        shadowOf(_app).setComponentNameAndServiceForBindService(new ComponentName(_app, DocumentsIndexManagerService.class), service.onBind(null));
        File document = new File(_app.getFilesDir(), "article.txt");
        Files.write(document.toPath(), "kiosk readers love newspapers".getBytes("UTF-8"));

        DocumentsIndexMangerClient client = DocumentsIndexMangerClient.getInstance(_app);
        client.createIndex(document.getPath());
        assertFalse(client.isBound());
        LocalServer.idleMainLooper();
        assertTrue(client.isBound());
        assertEquals(1, indexedRows("newspapers"));
        client.deleteIndex(document.getPath());
        assertEquals(0, indexedRows("newspapers"));

        shadowOf(_app).getBoundServiceConnections().get(0).onServiceDisconnected(new ComponentName(_app, DocumentsIndexManagerService.class));
        LocalServer.idleMainLooper();
        assertTrue(client.isBound());
        assertEquals(0, indexedRows("newspapers"));
    }

    @Test
    public void readerEventsReachTheirListenersUntilReleased() {
        AVEReaderContext reader = new AVEReaderContext();
        ReaderGlobalListener events = reader.getReaderGlobalListener();
        ReaderGlobalListener.OnGoToPageInArticleListener page = (container, index, inSpread) -> _heard.add("page " + index);
        events.addOnGoToPageInArticleListener(page);
        events.addOnGoToPageInArticleListener(page);
        events.addOnReleasedListener(r -> _heard.add("released"));
        events.addOnGoToWebListener((element, action) -> _heard.add("web " + action.getUrl()));
        events.performGoToPageInArticle(null, 3, 0);
        events.performOnReleased(this);

        WebViewActionParser parser = new WebViewActionParser("<actions><goToWeb url=\"https://example.com\"/><close/></actions>");
        parser.setWebViewExecutor(new LEWebView(_app, reader, new LayoutElementDescription()));
        parser.run();
        LocalServer.idleMainLooper();

        events.release();
        events.performGoToPageInArticle(null, 4, 0);
        assertEquals(Arrays.asList("page 3", "released", "web https://example.com"), _heard);
    }

    @Test
    public void fullScreenVideoReportsItsEventsAndResult() {
        AVEReaderContext reader = new AVEReaderContext();
        reader.getReaderGlobalListener().addMediaListener((code, description, progress) -> _heard.add(code + " " + ((LEVideoDescription) description).getVideoPath()));
        ActivityExtraReference.getInstance().putExtras(LEVideoFullScreenActitvity.class, reader);
        LEVideoDescription video = new LEVideoDescription("movie.mp4");
        Intent intent = new Intent(_app, LEVideoFullScreenActitvity.class).setData(Uri.parse("file:///movie.mp4")).putExtra(LEVideoFullScreenActitvity.EXTRA_DESCRIPTION, video);
        ActivityController<LEVideoFullScreenActitvity> controller = Robolectric.buildActivity(LEVideoFullScreenActitvity.class, intent).setup();
        LEVideoFullScreenActitvity activity = controller.get();
        activity.onMediaStarted();
        activity.onMediaPaused();
        activity.onBackPressed();
        controller.pause();
        assertEquals(Arrays.asList("1061 movie.mp4", "1062 movie.mp4", "1063 movie.mp4"), _heard);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("movie.mp4", ((LEVideoDescription) shadowOf(activity).getResultIntent().getSerializableExtra(LEVideoFullScreenActitvity.EXTRA_DESCRIPTION)).getVideoPath());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deepLinksInBothUrlStyles() {
        DeepLinkUrlParser links = new DeepLinkUrlParser();
        assertEquals("reader", links.getTarget(Uri.parse("kiosk://issue/42/read")));
        assertEquals("buy", links.getTarget(Uri.parse("kiosk://issue/42/buy")));
        assertEquals("42", links.getIntentParamFromUrl("issue", Uri.parse("kiosk://issue/42?x=1")));
        HashMap<String, Object> extras = DeepLinkUrlParser.getLocationReaderExtras(links,
                Uri.parse("kiosk://issue/42/read/locationType/0/section/1/spread/2/page/3/reader/r7"));
        ReaderLocation location = (ReaderLocation) extras.get("readerLocation");
        assertEquals("1/2/3", location.getLocation());
        assertEquals("r7", location.getReaderId());

        OldDeeplinkUrlParser old = new OldDeeplinkUrlParser();
        Uri oldLink = Uri.parse("kiosk://issue?issue_id=42&location_type=1&location=intro");
        assertEquals("issue", old.getTarget(oldLink));
        Intent detail = new Intent();
        assertTrue(old.setDetailIntentParamFromLink(detail, oldLink, old.getIssueIdKey()));
        assertEquals("42", detail.getStringExtra("EXTRA_ITEM_ID"));
        ReaderLocation anchor = (ReaderLocation) DeepLinkUrlParser.getLocationReaderExtras(old, oldLink).get("readerLocation");
        assertEquals(1, anchor.getLocationType());
        assertEquals("intro", anchor.getLocation());
        assertNull(DeepLinkUrlParser.getLocationReaderExtras(old, Uri.parse("kiosk://issue?issue_id=42")));
    }

    @Test
    public void drawAndAnimationModels() {
        LEDrawDescription draw = new LEDrawDescription(1, true, false, -1);
        assertEquals(LEDrawDescription.Tool.ERASER, draw.getTool());
        draw.setTool(7);
        assertEquals(LEDrawDescription.Tool.BRUSH, draw.getTool());
        draw.setDefaultColor("#11223344");
        assertEquals(0x44112233, draw.getDefaultColor());
        draw.setDefaultColor("not a colour");
        assertEquals(0xFF000000, draw.getDefaultColor());
        LEDrawDescription.Overlay overlay = draw.new Overlay("o1", 10);
        draw.addOverlay(overlay);
        assertSame(overlay, draw.getOverlay("o1"));
        assertNull(draw.getOverlay("o2"));
        draw.setOverlays(draw.getOverlays());
        assertEquals(Arrays.asList(overlay), draw.getOverlays());

        AnimationDescription animation = new AnimationDescription();
        animation.setDuration(300);
        AnimationDescription copy = (AnimationDescription) animation.clone();
        assertEquals(300, copy.getDuration());
        assertSame(animation.getPath(), copy.getPath());
    }

    @Test
    public void oldBookmarksAreWrittenReadBackCountedAndDroppedByAnUpgrade() throws Exception {
        DatabaseHelper helper = DatabaseHelper.getInstance(_app);
        helper.getBookmarkDao().create(new Bookmark("b1", "issue1", 4, 1L));
        assertEquals(4, helper.getBookmarkDao().getItemWithId("b1").getPageIndex());
        for (int page = 1; page <= 3; page++) {
            helper.getBookmarkDao().create(new Bookmark("b88-" + page, "i-88", page, 1L));
        }
        HashMap<String, String> of88 = new HashMap<>();
        of88.put("issueId", "i-88");
        assertEquals(3, helper.getBookmarkDao().countQuery(of88));
        of88.put("id", "b1");
        assertEquals(0, helper.getBookmarkDao().countQuery(of88));
        assertTrue(DatabaseHelper.exists(_app));
        helper.onUpgrade(helper.getWritableDatabase(), helper.getConnectionSource(), 22, 23);
        assertTrue(helper.getBookmarkDao().fetchAll().isEmpty());
    }
}
