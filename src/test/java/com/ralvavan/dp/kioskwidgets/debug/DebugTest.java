/*
 * Drives DebugActivity, opened from the main screen's debug menu item, and checks its buttons. It
 * covers sending the device id through the mail app or its store page, request monitoring and the
 * report screen gated by ConnectionHelper.DEBUG_ENABLE, wiping the kiosk database, the forced
 * crash, and the share services. DEBUG_ENABLE is a static flag that the monitoring test turns on,
 * so releaseDebug clears it after every test. Because it runs as @After, the flag is cleared even
 * when an assertion fails.
 */
package com.ralvavan.dp.kioskwidgets.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralvavan.afdptemplatenextgen.R;
import com.ralvavan.afdptemplatenextgen.activities.NextGenKioskMainActivity;
import com.ralvavan.dp.connection.ConnectionHelper;
import com.ralvavan.dp.kioskkit.KioskKitController;
import com.ralvavan.dp.kioskkit.model.Category;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.dp.kioskkit.model.enums.CategoryTypeOfItems;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.dp.kioskwidgets.utils.KioskDateUtils;
import com.ralvavan.utils.DeviceUtils;
import com.ralvavan.utils.share.DefaultShare;
import com.ralvavan.utils.share.IShare;
import com.ralvavan.utils.share.ShareServiceFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;


@RunWith(RobolectricTestRunner.class)
public class DebugTest {

    @After
    public void releaseDebug() {
        ConnectionHelper.DEBUG_ENABLE = false;
    }

    /**
     * The debug menu item is clicked through the shadow and the started intent must target
     * DebugActivity. The activity is then built from that same intent, so extras set by the main
     * screen are kept.
     */
    private DebugActivity openFromMainMenu(NextGenKioskMainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_debug);
        Intent debug = shadowOf(main).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), debug.getComponent().getClassName());
        return Robolectric.buildActivity(DebugActivity.class, debug).setup().get();
    }

    private static DebugView view(DebugActivity debug) {
        return debug.findViewById(R.id.debug_view);
    }

    @Test
    public void sendDeviceIdOpensGmailsStorePageOrAChooserWithTheId() {
        DebugActivity debug = openFromMainMenu(Robolectric.setupActivity(NextGenKioskMainActivity.class));
        view(debug).getSendDeviceIdButton().performClick();
        assertEquals("market://details?id=com.google.android.gm", shadowOf(debug).getNextStartedActivity().getData().toString());

        // Installing a package and a resolver for ACTION_SEND with type image/jpeg makes the mail
        // app look available. The second click then opens a chooser wrapping a send intent pinned
        // to that package, and its text contains the OpenUDID device id.
        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        shadowOf(debug.getPackageManager()).installPackage(gmail);
        ResolveInfo sender = new ResolveInfo();
        sender.activityInfo = new ActivityInfo();
        sender.activityInfo.packageName = "com.google.android.gm";
        sender.activityInfo.name = "com.google.android.gm.ComposeActivity";
        shadowOf(debug.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), sender);
        view(debug).getSendDeviceIdButton().performClick();
        Intent chooser = shadowOf(debug).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(DeviceUtils.getOpenUDID(debug)));
        assertEquals("com.google.android.gm", mail.getPackage());
    }

    @Test
    public void reportAndMonitoringActOnlyWhenDebugIsEnabled() {
        DebugActivity debug = openFromMainMenu(Robolectric.setupActivity(NextGenKioskMainActivity.class));
        // With DEBUG_ENABLE false neither click acts: pref_request_monitor is never written and no
        // activity starts.
        view(debug).getMonitoringCheckBox().performClick();
        view(debug).getShowRepportButton().performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(debug).contains("pref_request_monitor"));
        assertNull(shadowOf(debug).getNextStartedActivity());

        // Once enabled, the monitoring click writes pref_request_monitor and the report button
        // opens ReportActivity.
        ConnectionHelper.DEBUG_ENABLE = true;
        view(debug).getMonitoringCheckBox().performClick();
        view(debug).getShowRepportButton().performClick();
        assertFalse(view(debug).getMonitoringCheckBox().isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(debug).contains("pref_request_monitor"));
        assertEquals(ReportActivity.class.getName(), shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wipeButtonEmptiesTheKioskAndTurnsDisabledAndCrashButtonThrows() {
        KioskKitController kiosk = KioskKitController.getInstance(RuntimeEnvironment.getApplication());
        // One category, one title and two issues are seeded, but only i1 has a last access, so the
        // last-read list on the main screen shows exactly one row.
        kiosk.saveCategories(Arrays.asList(new Category("c", "C", null, CategoryTypeOfItems.ISSUE, false)));
        kiosk.saveTitles(Arrays.asList(new Title("t", "com.t", "T", "c", new HashMap<String, String>())));
        IssueKiosk read = new IssueKiosk("i1", "No1", "com.t", "T", "c", null, null, "sku1");
        read.setLastAccess(KioskDateUtils.getStringFromDate(new Date()));
        kiosk.saveIssues(Arrays.asList(read, new IssueKiosk("i2", "No2", "com.t", "T", "c", null, null, "sku2")));
        ActivityController<NextGenKioskMainActivity> main = Robolectric.buildActivity(NextGenKioskMainActivity.class).setup();
        LinearLayout lastRead = main.get().findViewById(R.id.last_read_list);
        assertEquals(1, lastRead.getChildCount());

        DebugActivity debug = openFromMainMenu(main.get());
        Button wipe = view(debug).getWipeDataBaseButton();
        assertTrue(wipe.isEnabled());
        // The wipe disables its own button and clears categories, titles and issues together.
        wipe.performClick();
        assertFalse(wipe.isEnabled());
        assertNull(kiosk.getCategory("c"));
        assertNull(kiosk.getTitleByBundleId("com.t"));
        assertTrue(kiosk.getIssuesInCategory("c", 0, 0).isEmpty());
        // Pausing and resuming the main activity makes it refill the same LinearLayout, which is
        // now empty.
        main.pause().resume();
        assertEquals(0, lastRead.getChildCount());
        // The database still accepts writes after the wipe, and a new DebugActivity shows the wipe
        // button enabled again, so the disabled state does not carry over to a new instance.
        kiosk.saveIssues(Arrays.asList(read));
        assertEquals("No1", kiosk.getIssue("i1").getName());
        assertTrue(view(Robolectric.setupActivity(DebugActivity.class)).getWipeDataBaseButton().isEnabled());
        // The crash button must throw a RuntimeException out of performClick. The AssertionError
        // is an Error, not a RuntimeException, so the catch below does not swallow it when nothing
        // is thrown.
        try {
            view(debug).getCrashApplicationButton().performClick();
            throw new AssertionError("no crash");
        } catch (RuntimeException crash) {
            assertEquals("Crash generated from debug activity", crash.getMessage());
        }
    }

    @Test
    public void shareServicesPlainTextOrStorePage() {
        DebugActivity debug = Robolectric.setupActivity(DebugActivity.class);
        // The ALL service is a DefaultShare, which posts a text/plain intent with the message as
        // EXTRA_TEXT.
        IShare all = new ShareServiceFactory().create(debug, ShareServiceFactory.ShareServiceEnum.ALL);
        assertEquals(DefaultShare.class, all.getClass());
        all.post("hello", "subject", null, null, null);
        Intent plain = shadowOf(debug).getNextStartedActivity();
        assertEquals("text/plain", plain.getType());
        assertEquals("hello", plain.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        new ShareServiceFactory().create(debug, ShareServiceFactory.ShareServiceEnum.TWITTER).post("hello", "subject", null, null, null);
        assertEquals("market://details?id=com.twitter.android", shadowOf(debug).getNextStartedActivity().getData().toString());
    }
}
