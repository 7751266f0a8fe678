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

import com.ralvavan.afdptemplatenextgen.R;
import com.ralvavan.afdptemplatenextgen.activities.NextGenKioskMainActivity;
import com.ralvavan.dp.connection.ConnectionHelper;
import com.ralvavan.dp.kioskkit.KioskKitController;
import com.ralvavan.utils.DeviceUtils;
import com.ralvavan.utils.share.DefaultShare;
import com.ralvavan.utils.share.IShare;
import com.ralvavan.utils.share.ShareServiceFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class DebugTest {

    @After
    public void releaseDebug() {
        ConnectionHelper.DEBUG_ENABLE = false;
    }

    private DebugActivity openFromMainMenu() {
        NextGenKioskMainActivity main = Robolectric.setupActivity(NextGenKioskMainActivity.class);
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
        DebugActivity debug = openFromMainMenu();
        view(debug).getSendDeviceIdButton().performClick();
        assertEquals("market://details?id=com.google.android.gm", shadowOf(debug).getNextStartedActivity().getData().toString());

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
        DebugActivity debug = openFromMainMenu();
        view(debug).getMonitoringCheckBox().performClick();
        view(debug).getShowRepportButton().performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(debug).contains("pref_request_monitor"));
        assertNull(shadowOf(debug).getNextStartedActivity());

        ConnectionHelper.DEBUG_ENABLE = true;
        view(debug).getMonitoringCheckBox().performClick();
        view(debug).getShowRepportButton().performClick();
        assertFalse(view(debug).getMonitoringCheckBox().isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(debug).contains("pref_request_monitor"));
        assertEquals(ReportActivity.class.getName(), shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wipeButtonFollowsTheDatabaseAndCrashButtonThrows() {
        DebugActivity debug = openFromMainMenu();
        KioskKitController.getInstance(debug).getLastReadIssues();
        assertTrue(view(Robolectric.setupActivity(DebugActivity.class)).getWipeDataBaseButton().isEnabled());
        debug.deleteDatabase("kiosk.db");
        assertFalse(view(Robolectric.setupActivity(DebugActivity.class)).getWipeDataBaseButton().isEnabled());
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
