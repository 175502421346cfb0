package com.dravero.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.dravero.utils.MySharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** Starts the launcher activity and lets its three-second timer run; returns what it started. */
    private static Intent startAfterSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing() || shadowOf(splash).getNextStartedActivityForResult() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunWithPermissionsOpensWelcome() {
        Screens.grantPermissions();
        Intent next = startAfterSplash();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // first-run defaults
        assertTrue(MySharedPreference.isSMSEnabled());
    }

    @Test
    public void missingPermissionsOpenRuntimePermissions() {
        Intent next = startAfterSplash();
        assertEquals(RuntimePermissions.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringArrayListExtra("denied_permissions_list").contains(Manifest.permission.READ_SMS));
    }

    @Test
    public void setupDoneOpensTutorial() {
        Screens.grantPermissions();
        MySharedPreference.setSetupComplete(true);
        assertEquals(TutorialActivity.class.getName(), startAfterSplash().getComponent().getClassName());
    }

    @Test
    public void setupAndTutorialDoneOpensDriveModeOn() {
        Screens.grantPermissions();
        MySharedPreference.setSetupComplete(true);
        MySharedPreference.setTutorialComplete(true);
        MySharedPreference.setSMSEnabled(true);
        Intent next = startAfterSplash();
        assertEquals(DriveModeOn.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("activate", false));
    }
}
