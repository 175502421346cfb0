package com.dravero.activity;

import android.Manifest;
import android.app.Activity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradedFeatureTest {

    @Test
    public void upgradeMigratesOldSettingsShowsUpgradeScreenThenDriveModeOn() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS);
        // what an older version (before 1030221) left in its preference file
        MySharedPreference.setExistingVersion("1030200");
        app.getSharedPreferences("ATT_DriveMode_Pref", Context.MODE_PRIVATE).edit()
                .putString("custom_msg", "Driving, call you later")
                .putBoolean("is_sms_enabled", true)
                .putInt("contact_count", 1).putString("contact_name1", "Mom").putString("contact_number1", "5551234")
                .putString("music_pkg", "com.example.music")
                .commit();

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowActivity.IntentForResult upgrade = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(UpgradedFeature.class.getName(), upgrade.intent.getComponent().getClassName());
        assertTrue(MySharedPreference.isAppUpgraded());
        assertEquals("Driving, call you later", MySharedPreference.getAutoReplyText());
        assertTrue(MySharedPreference.isSMSEnabled());
        assertEquals("Mom", MySharedPreference.getAllowList().get(0).getName());
        assertEquals("com.example.music", MySharedPreference.getMusicPackage());

        UpgradedFeature screen = Robolectric.buildActivity(UpgradedFeature.class, upgrade.intent).setup().get();
        assertTrue(MySharedPreference.isSetupComplete() && MySharedPreference.isTutorialComplete());
        screen.findViewById(R.id.btn_close).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(MySharedPreference.getUpgradeScreenShown());
        assertEquals("1030283", MySharedPreference.getExistingVersion());

        shadowOf(splash).receiveResult(upgrade.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DriveModeOn.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("activate", false));
    }
}
