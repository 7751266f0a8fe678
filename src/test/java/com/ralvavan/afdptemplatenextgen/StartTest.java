package com.ralvavan.afdptemplatenextgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.ralvavan.afdptemplatenextgen.activities.NextGenKioskMainActivity;
import com.ralvavan.afdptemplatenextgen.activities.NextGenKioskSplashscreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLeadsToMainScreen() {
        NextGenKioskSplashscreenActivity splash = Robolectric.setupActivity(NextGenKioskSplashscreenActivity.class);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(NextGenKioskMainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(NextGen.getInstance().getKioskKitPresentationFactory());
    }
}
