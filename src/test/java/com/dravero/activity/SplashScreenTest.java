/*
 * Checks where the launcher activity sends the user once its three-second timer fires, depending
 * on granted permissions, the setup and tutorial flags in MySharedPreference, and usage-stats
 * access in AppOpsManager. startAfterSplash builds the activity, advances the main looper by three
 * seconds and returns the next started Intent. The last two tests go on to answer the screens the
 * splash started with receiveResult, checking what it opens after the usage alert and the order in
 * which it asks for missing permissions.
 */
package com.dravero.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dravero.utils.MySharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** Starts the launcher activity and lets its three-second timer run; returns what it started. */
    private static Intent startAfterSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Either the splash finished itself or it is waiting on a screen it started for a result;
        // both show the timer has fired.
        assertTrue(splash.isFinishing() || shadowOf(splash).getNextStartedActivityForResult() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunWithPermissionsOpensWelcome() {
        Screens.grantPermissions();
        Intent next = startAfterSplash();
        // Permissions granted and nothing set up yet: the welcome screen opens, and SMS replies
        // are on by default.
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // first-run defaults
        assertTrue(MySharedPreference.isSMSEnabled());
    }

    @Test
    public void missingPermissionsOpenRuntimePermissions() {
        // No permissions granted, so RuntimePermissions opens with the denied list, which must
        // include READ_SMS.
        Intent next = startAfterSplash();
        assertEquals(RuntimePermissions.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringArrayListExtra("denied_permissions_list").contains(Manifest.permission.READ_SMS));
    }

    @Test
    public void setupDoneOpensTutorial() {
        Screens.grantPermissions();
        MySharedPreference.setSetupComplete(true);
        // Setup done but the tutorial not yet, so the tutorial comes next.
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
        // With setup and tutorial done and SMS on, home opens with activate true;
        // UpgradedFeatureTest's splashRouting shows activate false once SMS is off.
        assertTrue(next.getBooleanExtra("activate", false));
    }

    /** Without usage access the alert opens first; its OK then opens the screen the splash chose. */
    @Test
    public void usageAlertAnswerOpensTheChosenScreen() {
        Screens.grantPermissions();
        MySharedPreference.setSetupComplete(true);
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // MODE_IGNORED for usage stats makes the splash open AppUsageAlert first and stay
        // unfinished while it waits.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid,
                app.getPackageName(), AppOpsManager.MODE_IGNORED);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent alert = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppUsageAlert.class.getName(), alert.getComponent().getClassName());
        assertFalse(splash.isFinishing());

        // Access is allowed before the alert's OK is delivered, so the splash goes on to its
        // chosen screen, the tutorial here, and finishes.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid,
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(splash).receiveResult(alert, Activity.RESULT_OK, null);
        assertEquals(TutorialActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Permissions are asked one by one: location granted, phone state held, SMS comes next. */
    @Test
    public void afterLocationTheMissingSmsIsAskedFor() {
        // Only READ_PHONE_STATE is granted, so location and SMS are still missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Answering the first started screen with OK makes the splash request location alone.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivity(), Activity.RESULT_OK, null);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked);

        // Location is granted in the shadow before the result with the same request code is
        // delivered, so the splash moves on and requests READ_SMS by itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(new String[]{Manifest.permission.READ_SMS},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
    }
}
