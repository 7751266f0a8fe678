/*
 * Runs the app under Robolectric against the real kiosk database and the NextGen singleton. The
 * tests check that the splash screen hands off to the main screen, that the main screen lists
 * recently read issues newest first, that the analytics dispatcher builds controllers from a
 * class-name array and honours its global switch, and that the themed banner placeholder differs
 * from the plain one. addReadIssue writes rows through KioskKitController before any activity is
 * created, so the main screen reads them during setup.
 */
package com.ralvavan.afdptemplatenextgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvavan.afdptemplatemodule.tracking.ModuleTrackingImpl;
import com.ralvavan.afdptemplatenextgen.activities.NextGenKioskMainActivity;
import com.ralvavan.afdptemplatenextgen.activities.NextGenKioskSplashscreenActivity;
import com.ralvavan.analyticsmanagerlibrary.AnalyticsControllerInterface;
import com.ralvavan.analyticsmanagerlibrary.AnalyticsDispatcherImpl;
import com.ralvavan.analyticsmanagerlibrary.DefaultAnalyticsEvent;
import com.ralvavan.dp.kioskkit.KioskKitController;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.dp.kioskwidgets.utils.KioskDateUtils;
import com.ralvavan.dp.kioskwidgets.view.fresco.draweeview.ColoredThemeDrawable;
import com.ralvavan.stitch.presentation.view.fresco.draweeview.CacheSimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Writes an issue of title "Foo" read at the given time into the kiosk database. */
    public static IssueKiosk addReadIssue(String id, long readAt) {
        // The title is saved first so the issue below has a title carrying cover metadata; its 200
        // by 300 size is what the main-screen test expects as the picture's aspect ratio, 200/300
        // ≈ 0.667.
        KioskKitController kiosk = KioskKitController.getInstance(RuntimeEnvironment.getApplication());
        HashMap<String, String> meta = new HashMap<>();
        meta.put("cover_width", "200");
        meta.put("cover_height", "300");
        kiosk.saveTitles(Collections.singletonList(new Title("t1", "com.foo", "Foo", "c1", meta)));
        // The id is reused for name, cover URL and sku, so id "2" gives "No2", ".../2.png" and
        // "sku2".
        IssueKiosk issue = new IssueKiosk(id, "No" + id, "com.foo", "Foo", "c1", "http://127.0.0.1:1/" + id + ".png", null, "sku" + id);
        // Last access is stored as a string formatted by KioskDateUtils; the main screen derives
        // its relative labels such as "now" or "5 minutes ago" from it.
        issue.setLastAccess(KioskDateUtils.getStringFromDate(new Date(readAt)));
        kiosk.saveIssues(Collections.singletonList(issue));
        return issue;
    }

    @Test
    public void appStartsAndSplashLeadsToMainScreen() {
        // setupActivity runs create, start and resume, and the splash both starts the main
        // activity and finishes itself during that, which the following asserts read back.
        NextGenKioskSplashscreenActivity splash = Robolectric.setupActivity(NextGenKioskSplashscreenActivity.class);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(NextGenKioskMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNotNull(NextGen.getInstance().getKioskKitPresentationFactory());
        // The main activity is built from the exact intent the splash sent, so any extras it
        // carries reach the main screen.
        assertNotNull(Robolectric.buildActivity(NextGenKioskMainActivity.class, next).setup().get().findViewById(R.id.last_read_list));
    }

    @Test
    public void mainScreenListsLastReadIssuesMostRecentFirst() {
        // Issue "1" was read 5 × 60000 = 300000 ms before issue "2", so the list must show "2"
        // first as "now" and "1" second as "5 minutes ago".
        long now = System.currentTimeMillis();
        addReadIssue("1", now - 5 * 60000);
        addReadIssue("2", now);
        NextGenKioskMainActivity main = Robolectric.setupActivity(NextGenKioskMainActivity.class);
        LinearLayout list = main.findViewById(R.id.last_read_list);
        assertEquals(2, list.getChildCount());
        assertEquals("now", ((TextView) list.getChildAt(0).findViewById(R.id.last_reading_title)).getText().toString());
        assertEquals("5 minutes ago", ((TextView) list.getChildAt(1).findViewById(R.id.last_reading_title)).getText().toString());
        assertEquals(200f / 300f, ((CacheSimpleDraweeView) list.getChildAt(0).findViewById(R.id.picture)).getAspectRatio(), 0.001f);
    }

    @Test
    public void analyticsControllersLoadFromTheArrayAndTheSwitchDropsEvents() {
        Application app = RuntimeEnvironment.getApplication();
        // The dispatcher from the app's controller factory must hold exactly one controller, a
        // ModuleTrackingImpl.
        AnalyticsDispatcherImpl dispatcher = (AnalyticsDispatcherImpl) NextGen.getInstance().getKioskControllerFactory().getAnalyticsController();
        assertEquals(1, dispatcher.getAnalyticsControllerInterfaces().size());
        assertTrue(dispatcher.getAnalyticsControllerInterfaces().get(0) instanceof ModuleTrackingImpl);

        // A class name that cannot be loaded is skipped and does not abort construction: two names
        // go in, one controller comes out.
        AnalyticsDispatcherImpl withUnknown = new AnalyticsDispatcherImpl(app, new String[]{"no.such.Controller", ModuleTrackingImpl.class.getName()});
        assertEquals(1, withUnknown.getAnalyticsControllerInterfaces().size());

        final List<String> received = new ArrayList<>();
        // The recording controller stores the ACTION and VIEW_NAME properties the dispatcher fills
        // in, so the list shows both which calls arrived and in what order.
        dispatcher.addAnalyticsController(new AnalyticsControllerInterface() {
            public void trackLogin(DefaultAnalyticsEvent event) { received.add("login"); }
            public void trackLogOut(DefaultAnalyticsEvent event) { received.add("logout"); }
            public void sendEvent(DefaultAnalyticsEvent event) { received.add(event.getProperties().get("ACTION")); }
            public void sendView(DefaultAnalyticsEvent event) { received.add(event.getProperties().get("VIEW_NAME")); }
        });
        dispatcher.sendEvent("opened", null);
        dispatcher.sendView("home");
        dispatcher.trackLogin(new DefaultAnalyticsEvent());
        dispatcher.trackLogOut(new DefaultAnalyticsEvent());
        // sAppTrackingEnable is static and shared by every dispatcher; the finally block restores
        // it so a failing call cannot leave tracking off for later tests in the same JVM.
        AnalyticsDispatcherImpl.sAppTrackingEnable = false;
        try {
            dispatcher.sendEvent("dropped", null);
            dispatcher.sendView("dropped");
        } finally {
            AnalyticsDispatcherImpl.sAppTrackingEnable = true;
        }
        assertEquals(Arrays.asList("opened", "home", "login", "logout"), received);
    }

    @Test
    public void placeholdersLoadAndTheBannerTakesTheThemeOverlay() {
        NextGen kiosk = NextGen.getInstance();
        assertNotNull(kiosk.getItemPlaceHolderView());
        assertNotNull(kiosk.getBannerPlaceHolderView());
        NextGenKioskMainActivity themed = Robolectric.setupActivity(NextGenKioskMainActivity.class);
        // Passing an activity yields a ColoredThemeDrawable whose overlay colour is taken from
        // that activity's theme.
        ColoredThemeDrawable banner = (ColoredThemeDrawable) kiosk.getBannerPlaceHolderView(themed);
        assertEquals(0x323F51B5, banner.getOverlayColor());
        // This is a reference comparison: the themed drawable must be a new object, not the shared
        // placeholder returned when no activity is given.
        assertFalse(banner == kiosk.getBannerPlaceHolderView());
    }
}
