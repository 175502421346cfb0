/*
 * Tests of the GPS warning screen. Its first paragraph depends on whether setup is complete. The
 * don't-remind tap is stored in MySharedPreference, and Continue opens the system location
 * settings and finishes. Without the coarse location permission, the screen finishes as soon as it
 * is built. Both tests add ACCESS_COARSE_LOCATION to the base permissions from Screens.
 */
package com.dravero.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dravero.R;
import com.dravero.utils.MySharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GPSWarningActivityTest {

    /**
     * The application supplies the expected strings and the shadow used to change permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void warningRemembersDontRemindAndOpensLocationSettings() {
        Screens.grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // With setup and tutorial marked done, the screen shows the post-setup paragraph rather
        // than the one in the second test.
        MySharedPreference.setSetupComplete(true);
        MySharedPreference.setTutorialComplete(true);
        GPSWarningActivity warning = Robolectric.buildActivity(GPSWarningActivity.class).setup().get();
        assertEquals(app.getString(R.string.gps_warning_first_para_kk_post),
                ((TextView) warning.findViewById(R.id.firstPara)).getText().toString());

        warning.findViewById(R.id.gps_dont_remind_textview).performClick();
        // Tapping the text alone stores the choice, before Continue is pressed.
        assertTrue(MySharedPreference.isGPSAlertReminderChecked());
        warning.findViewById(R.id.btnContinue).performClick();
        // The intent started by Continue is the system location-source settings.
        Intent settings = shadowOf(warning).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        assertTrue(warning.isFinishing());
    }

    /** Before setup it explains the KitKat location modes; without location permissions it closes at once. */
    @Test
    public void textFollowsSetupAndNoLocationPermissionClosesIt() {
        Screens.grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        GPSWarningActivity warning = Robolectric.buildActivity(GPSWarningActivity.class).setup().get();
        assertEquals(app.getString(R.string.gps_warning_first_para_kk),
                ((TextView) warning.findViewById(R.id.firstPara)).getText().toString());
        assertFalse(warning.isFinishing());

        // Revoked on the application's shadow, so a newly built screen sees the permission
        // missing.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(Robolectric.buildActivity(GPSWarningActivity.class).setup().get().isFinishing());
    }
}
