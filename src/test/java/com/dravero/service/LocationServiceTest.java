package com.dravero.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.dravero.activity.DriveModeOn;
import com.dravero.constants.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences pref;
    private ServiceController<LocationService> service;

    @Before
    public void setUp() {
        Sensors.gpsOn();
        pref = app.getSharedPreferences(AppConstants.DRIVEMODE_PREF, Context.MODE_PRIVATE);
        pref.edit().putBoolean(AppConstants.IS_PLEDGE_TAKEN, true).putBoolean("is_sms_enabled", true)
                .putBoolean("auto_mode_enable", true).commit();
        // as SetupAutomaticMode starts it
        service = Robolectric.buildService(LocationService.class, new Intent(app, LocationService.class)).create().startCommand(0, 1);
    }

    /** The service's alarm goes off and a GPS fix at this speed (m/s) comes in its 45 s window. */
    private void checkAt(float speed) {
        service.withIntent(Sensors.fireAlarm()).startCommand(0, 2);
        Sensors.fix(speed);
        Sensors.idle(45);
    }

    @Test
    public void drivingTurnsAutoDriveModeOnAndStandingStillTurnsItOff() {
        checkAt(20f);
        assertTrue(pref.getBoolean("is_drivemode_on", false));
        assertTrue(pref.getBoolean("is_auto_drivemode_on", false));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DriveModeOn.class.getName(), next.getComponent().getClassName());

        checkAt(0f);
        assertTrue("one slow reading is not enough", pref.getBoolean("is_auto_drivemode_on", false));
        checkAt(0f);
        assertFalse(pref.getBoolean("is_auto_drivemode_on", false));
        assertEquals("auto_on_mode_disable", shadowOf(app).getBroadcastIntents()
                .get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void speedThresholdIs25MilesPerHour() {
        checkAt(11.1f); // 24.8 mph
        assertFalse(pref.getBoolean("is_auto_drivemode_on", false));
        assertNull(shadowOf(app).getNextStartedActivity());
        checkAt(11.2f); // 25.05 mph
        assertTrue(pref.getBoolean("is_auto_drivemode_on", false));
    }

    @Test
    public void aDestroyedServiceNeitherFinishesItsWindowNorWatchesSettings() {
        service.withIntent(Sensors.fireAlarm()).startCommand(0, 2);
        Sensors.fix(20f);
        service.destroy();
        Sensors.idle(45);
        assertFalse(pref.getBoolean("is_drivemode_on", false));
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Settings.Secure.CONTENT_URI).isEmpty());
    }
}
