/*
 * Checks the upgrade path and the splash's routing for a user who has already set up. The first
 * test seeds the old preference file and an older stored version, runs the splash, and expects the
 * old values copied into MySharedPreference before the upgrade screen is started for a result;
 * closing that screen stores the new version, and handing its result back to the splash opens the
 * home screen. splashRouting changes preferences between runs of the splash helper, and each case
 * relies on the flags left by the one before, so the order of its steps matters.
 */
package com.dravero.activity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dravero.R;
import com.dravero.utils.MySharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradedFeatureTest {

    @Test
    public void upgradeMigratesOldSettingsShowsUpgradeScreenThenDriveModeOn() {
        Context app = RuntimeEnvironment.getApplication();
        Screens.grantPermissions();
        // what an older version (before 1030221) left in its preference file
        MySharedPreference.setExistingVersion("1030200");
        // One contact is stored as a count plus numbered name and number keys; it should come back
        // as the first allow-list entry.
        app.getSharedPreferences("ATT_DriveMode_Pref", Context.MODE_PRIVATE).edit()
                .putString("custom_msg", "Driving, call you later")
                .putBoolean("is_sms_enabled", true)
                .putInt("contact_count", 1).putString("contact_name1", "Mom").putString("contact_number1", "5551234")
                .putString("music_pkg", "com.example.music")
                .commit();

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The upgrade screen is started for a result, so it is read from the for-result queue.
        ShadowActivity.IntentForResult upgrade = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(UpgradedFeature.class.getName(), upgrade.intent.getComponent().getClassName());
        // These are checked before the upgrade screen is even built, so the copying happens in the
        // splash.
        assertEquals("Driving, call you later", MySharedPreference.getAutoReplyText());
        assertTrue(MySharedPreference.isSMSEnabled());
        assertEquals("Mom", MySharedPreference.getAllowList().get(0).getName());
        assertEquals("com.example.music", MySharedPreference.getMusicPackage());

        UpgradedFeature screen = Robolectric.buildActivity(UpgradedFeature.class, upgrade.intent).setup().get();
        // Just opening the upgrade screen marks setup and tutorial complete.
        assertTrue(MySharedPreference.isSetupComplete() && MySharedPreference.isTutorialComplete());
        screen.findViewById(R.id.btn_close).performClick();
        assertTrue(screen.isFinishing());
        // Closing returns RESULT_OK, records the screen as shown and stores the new version
        // string.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(MySharedPreference.getUpgradeScreenShown());
        assertEquals("1030283", MySharedPreference.getExistingVersion());

        // The result is passed back unchanged; the splash then opens home with activate true.
        shadowOf(splash).receiveResult(upgrade.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DriveModeOn.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("activate", false));
    }

    /**
     * Each call builds a new splash over the same preferences; the for-result queue is checked
     * first, then plain started activities, and with waitForTimer false only what setup() itself
     * started is seen.
     */
    private static Intent splash(boolean waitForTimer) {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        if (waitForTimer) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        ShadowActivity.IntentForResult forResult = shadowOf(splash).getNextStartedActivityForResult();
        return forResult != null ? forResult.intent : shadowOf(splash).getNextStartedActivity();
    }

    /** Where the splash sends a set-up user: drive mode already on, an upgrade, no channel, no usage access. */
    @Test
    public void splashRouting() {
        Application app = RuntimeEnvironment.getApplication();
        Screens.grantPermissions();
        MySharedPreference.setSetupComplete(true);
        MySharedPreference.setTutorialComplete(true);

        // drive mode on: home at once, without waiting for the timer; after an upgrade, the upgrade screen
        MySharedPreference.setDriveModeOn(true);
        MySharedPreference.setExistingVersion("1030283");
        // Drive mode on routes straight from setup() with no timer: the current version gives home
        // with activate true, an older one gives the upgrade screen.
        Intent next = splash(false);
        assertEquals(DriveModeOn.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("activate", false));
        MySharedPreference.setExistingVersion("1030260");
        assertEquals(UpgradedFeature.class.getName(), splash(false).getComponent().getClassName());
        // Reset before the timer cases so the earlier branches don't apply.
        MySharedPreference.setDriveModeOn(false);
        MySharedPreference.setExistingVersion("1030283");

        // every channel off: home with drive mode left off
        MySharedPreference.setSMSEnabled(false);
        // With SMS turned off, home opens with activate false.
        next = splash(true);
        assertEquals(DriveModeOn.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("activate", true));

        // no usage access yet: the usage access alert comes first
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // Usage stats ignored: the alert comes before any other screen.
        assertEquals(AppUsageAlert.class.getName(), splash(true).getComponent().getClassName());
    }
}
