package com.ralvavan.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvavan.afdptemplatenextgen.activities.NextGenKioskMainActivity;
import com.ralvavan.events.DispatchEvent;
import com.ralvavan.events.DispatchEvent4;
import com.ralvavan.events.DispatchListenersManager;
import com.ralvavan.framework.event.BusEventLoggerImpl;
import com.ralvavan.framework.event.JsonTransform;
import com.ralvavan.framework.event.LogEvent;
import com.ralvavan.framework.utils.security.CipherUtils;
import com.ralvavan.framework.utils.security.NotCryptedFallbackCipher;
import com.ralvavan.framework.utils.widgets.SearchViewUtils;
import com.ralvavan.framework.utils.widgets.tiledimage.BigBitmapTiledImageAdapter;
import com.ralvavan.framework.utils.widgets.tiledimage.TileAdapter;
import com.ralvavan.storekit.util.date.StoreKitDateFormat;
import com.ralvavan.utils.exception.AQReportableActivity;
import com.ralvavan.utils.files.FilePathUtils;
import com.ralvavan.utils.greendroid.ImageSDCache;
import com.ralvavan.utils.os.SingleThreadExecutor;
import com.ralvavan.utils.os.Task;
import com.ralvavan.utils.os.TaskWait;
import com.ralvavan.utils.square.BusProviderInterface;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    private final Application _app = RuntimeEnvironment.getApplication();
    private final List<String> _heard = new CopyOnWriteArrayList<>();

    @After
    public void deactivateLog() {
        LogEvent.desactivate();
    }

    public class LogSubscriber {
        @Subscribe
        public void onLog(LogEvent event) {
            _heard.add(event.getLevel() + " " + event.getMessage() + " " + event.getTags());
        }
    }

    @Test
    public void logEventsReachTheBusAtTheirLevelAndTheLoggerMapsPriorities() {
        ServiceLocator.getInstance().getService(BusProviderInterface.class).register(new LogSubscriber());
        BusEventLoggerImpl logger = new BusEventLoggerImpl();
        LogEvent.activate(LogEvent.WARN);
        logger.log(LoggerInterface.Priority.FATAL, "db", "broken");
        logger.log(LoggerInterface.Priority.DEBUG, "db", "filtered");
        LogEvent.activate();
        logger.log(LoggerInterface.Priority.TRACE, "net", "traced", new Exception());
        LogEvent.desactivate();
        logger.log(LoggerInterface.Priority.ERROR, "db", "off");
        assertEquals(Arrays.asList("ERROR broken [db]", "INFO traced [net]"), _heard);
    }

    @Test
    public void jsonTransformKeepsTheEntriesOfFiltersWhoseTagsAllMatch() {
        JsonTransform transform = new JsonTransform.JsonTransformBuilder()
                .addTransform(new JsonTransform.FilterBuilder().onTags("request", "data").jsonPath("$.user.id").entryName("user").build())
                .addTransform(new JsonTransform.FilterBuilder().onTag("session").jsonPath("$.sid").entryName("session").build())
                .build();
        String json = "{\"user\":{\"id\":7},\"sid\":\"s1\"}";
        assertEquals("{\"user\":7}", transform.process(json, new java.util.HashSet<>(Arrays.asList("request", "data"))));
        assertEquals(json, transform.process(json, new java.util.HashSet<>(Collections.singletonList("request"))));
        assertEquals("{\"user\":", transform.process("{\"user\":", new java.util.HashSet<>(Arrays.asList("request", "data"))));
    }

    public interface Listener {
        void on(String text);
    }

    @Test
    public void dispatchReachesEachListenerOnce() {
        DispatchListenersManager.releaseInstance();
        DispatchListenersManager dispatch = DispatchListenersManager.getInstance();
        Listener listener = text -> _heard.add(text);
        dispatch.addListener(Listener.class, (Listener) text -> { throw new IllegalStateException(text); });
        dispatch.addListener(Listener.class, listener);
        dispatch.addListener(Listener.class, listener);
        dispatch.perform(new DispatchEvent<Listener>() {
            @Override
            public void dispatch(Listener l) {
                l.on("none");
            }
        });
        dispatch.perform(new DispatchEvent4<Listener, String, Integer, Boolean, Character>() {
            @Override
            public void dispatch(Listener l, String a, Integer b, Boolean c, Character d) {
                l.on(a + b + c + d);
            }
        }, "a", 1, true, 'z');
        dispatch.removeListener(Listener.class, listener);
        dispatch.perform(new DispatchEvent<Listener>() {
            @Override
            public void dispatch(Listener l) {
                l.on("removed");
            }
        });
        assertEquals(Arrays.asList("none", "a1truez"), _heard);
    }

    @Test
    public void encryptedPreferencesAndStringsRoundTripThroughTheChosenCipher() throws Exception {
        CipherUtils.initGlobalCipher(_app);
        assertTrue(CipherUtils.getGlobalCipher() instanceof NotCryptedFallbackCipher);
        SharedPreferences prefs = _app.getSharedPreferences("secure", 0);
        CipherUtils.storeEncyptedSharedPrefString(prefs.edit(), "token", "s3cret").commit();
        assertEquals("s3cret", CipherUtils.loadEncyptedSharedPrefString(prefs, "token"));
        assertNull(CipherUtils.loadEncyptedSharedPrefString(prefs, "missing"));
        assertEquals("x", CipherUtils.decodeB64AndDecryptString(CipherUtils.encryptAndB64EncodeString("x")));
    }

    @Test
    public void searchViewTintAndDateFormat() {
        NextGenKioskMainActivity activity = Robolectric.setupActivity(NextGenKioskMainActivity.class);
        SearchView search = new SearchView(activity);
        SearchViewUtils.setSearchViewTint(search, Color.RED, activity);
        EditText text = search.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        assertEquals(Color.RED, text.getCurrentTextColor());
        ImageView icon = search.findViewById(android.support.v7.appcompat.R.id.search_button);
        assertEquals(new PorterDuffColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());

        assertEquals("dd MMM yyyy", StoreKitDateFormat.getCustomDateFormat(_app).toPattern());
        assertEquals("05 Mar 2024", StoreKitDateFormat.customFormat(_app, new GregorianCalendar(2024, 2, 5).getTime()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bigBitmapIsServedInTilesClampedToTheImage() throws Exception {
        Bitmap image = Bitmap.createBitmap(250, 120, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        BigBitmapTiledImageAdapter adapter = new BigBitmapTiledImageAdapter(Uri.parse("file:///preview.png"), new ByteArrayInputStream(png.toByteArray()));
        TileAdapter full = adapter.getTileAdapter(100, 1f);
        assertEquals(250, full.getTotalPixelWidth());
        Bitmap last = full.claim(2, 1);
        assertEquals(50, last.getWidth());
        assertEquals(20, last.getHeight());
        assertEquals(Color.BLUE, last.getPixel(10, 10));
        TileAdapter half = adapter.getTileAdapter(100, 0.5f);
        assertEquals(125, half.getTotalPixelWidth());
        assertEquals(100, half.claim(0, 0).getWidth());
        assertEquals(60, half.claim(0, 0).getHeight());
    }

    @Test
    public void executorsRunTasksInOrderAndWait() throws Exception {
        SingleThreadExecutor executor = new SingleThreadExecutor();
        for (final String name : Arrays.asList("one", "two", "three")) {
            new Task<String, String>(name) {
                public String doInBackground() { _heard.add(_data); return _data; }
                public void postExecute(String result) { _heard.add("posted " + result); }
            }.executeOnExecutor(executor);
        }
        TaskWait<Integer, Integer> square = new TaskWait<Integer, Integer>(7) {
            public Integer doInBackground() { return _data * _data; }
        };
        assertEquals(Integer.valueOf(49), square.executeOnExecutorWait(executor));
        com.ralvavan.testutil.LocalServer.idleMainLooper();
        executor.terminate();
        executor.join(5000);
        assertFalse(executor.isAlive());
        assertEquals(Arrays.asList("one", "two", "three", "posted one", "posted two", "posted three"), _heard);
    }

    @Test
    public void imageCacheOnDisk() {
        ImageSDCache cache = new ImageSDCache();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        cache.put("http://x/a.png", bitmap);
        assertFalse(cache.containsKey("http://x/a.png"));
        cache.setDiskCacheEnabled(new File(_app.getCacheDir(), "images").getPath());
        cache.put("http://x/a.png", bitmap);
        assertTrue(cache.containsKey("http://x/a.png"));
        assertEquals(4, cache.getBitmap("http://x/a.png").getWidth());
        cache.remove("http://x/a.png");
        assertFalse(cache.containsKey("http://x/a.png"));
        cache.put("http://x/b.png", bitmap);
        cache.clear();
        assertFalse(cache.containsKey("http://x/b.png"));
        assertEquals("http+x+a+png", ImageSDCache.getFileNameFromUrl("http://x/a.png"));
    }

    @Test
    public void filePathNamesAndReportableActivityHandsCrashesOn() {
        assertEquals("page.png", FilePathUtils.getFileNameProper("/issues/1/page.png"));
        assertEquals("page.png", FilePathUtils.getFileNameProper("file:///issues/1/page.png"));
        assertEquals("archive.tar.gz", FilePathUtils.getFileNameProper("archive.tar.gz"));

        final List<Throwable> handedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler original = (t, e) -> handedOn.add(e);
        Thread.setDefaultUncaughtExceptionHandler(original);
        try {
            ActivityController<AQReportableActivity> controller = Robolectric.buildActivity(AQReportableActivity.class).create();
            RuntimeException crash = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertTrue(controller.get().isFinishing());
            assertEquals(Collections.singletonList(crash), handedOn);

            ActivityController<AQReportableActivity> second = Robolectric.buildActivity(AQReportableActivity.class).create();
            controller.destroy();
            assertSame(second.get(), Thread.getDefaultUncaughtExceptionHandler());
            second.destroy();
            assertSame(original, Thread.getDefaultUncaughtExceptionHandler());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
