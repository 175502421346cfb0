/*
 * Checks GPSLocationService's speed rule for turning auto drive mode on, and its pauses for
 * passenger and emergency access. Each test turns GPS on and sets auto mode and the pledge in
 * preferences. It then starts the service and fires its first alarm, and feeds fixes and advances
 * the main looper through Sensors. Preferences, started activities, location listeners and
 * scheduled alarms show the outcome.
 */
package com.dravero.service;

import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;

import com.dravero.utils.MySharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GPSLocationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<GPSLocationService> gps;

    @Before
    public void setUp() {
        Sensors.gpsOn();
        MySharedPreference.setAutoModeEnabled(true);
        MySharedPreference.setIsPledgeTaken(true);
    }

    /** Starts the service as ActivityRecognitionIntentService does and lets its first alarm go off. */
    private void start() {
        gps = Robolectric.buildService(GPSLocationService.class, new Intent(app, GPSLocationService.class)).create().startCommand(0, 1);
        // The alarm's own start intent goes to the same service instance with start id 2.
        gps.withIntent(Sensors.fireAlarm()).startCommand(0, 2);
    }

    @Test
    public void averageSpeedMustBeAbove15MilesPerHour() {
        start();
        Sensors.fix(7.0f); // 15.66 mph, averaged as a whole 15
        Sensors.idle(35);
        // A whole 15 is not above 15, so auto mode stays off, no activity starts and the service
        // stops itself.
        assertFalse(MySharedPreference.isAutoModeOn());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(gps.get()).isStoppedBySelf());

        // start() builds a fresh service instance for the second speed.
        start();
        Sensors.fix(7.2f); // 16.1 mph
        Sensors.idle(35);
        assertTrue(MySharedPreference.isAutoModeOn());
    }

    @Test
    public void averageIsOverTheLast15FixesEachCountedOnce() {
        start();
        for (int i = 0; i < 15; i++) {
            // Fixes are 100 m apart, one a second. The 15 fixes average about 25.4 mph: (3 × 67.1
            // + 12 × 15.01) / 15. The twelve slow ones alone would give 15.01, a whole 15, which
            // the previous test shows is not enough. The result therefore needs the three fast
            // fixes to be counted.
            Sensors.fix(i < 3 ? 30f : 6.71f, i * 100); // 67.1 mph, then 15.01 mph
            Sensors.idle(1);
        }
        Sensors.idle(20);
        assertTrue(MySharedPreference.isAutoModeOn());
    }

    @Test
    public void passengerAndEmergencyAccessPauseTheChecksForTheirWindow() {
        MySharedPreference.setPassengerAccess(true);
        start();
        // With passenger access on, no location listener is registered.
        assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
        long next = Sensors.nextAlarmIn();
        // Checked as a range because time passes between setting the alarm and reading it: just
        // over 19 up to 20 minutes.
        assertTrue(next > 19 * 60000 && next <= 20 * 60000);

        MySharedPreference.setPassengerAccess(false);
        MySharedPreference.setEmergencyAccess(true);
        gps.withIntent(Sensors.fireAlarm()).startCommand(0, 3);
        next = Sensors.nextAlarmIn();
        // Emergency access pauses the checks for 30 minutes instead.
        assertTrue(next > 29 * 60000 && next <= 30 * 60000);

        // Backdating the start of emergency access by 30 minutes makes the next alarm find the
        // window over.
        MySharedPreference.setEmergencyAccessTime(System.currentTimeMillis() - 30 * 60000);
        gps.withIntent(Sensors.fireAlarm()).startCommand(0, 4);
        assertFalse("window over", MySharedPreference.isEmergencyAccess());
        gps.withIntent(Sensors.fireAlarm()).startCommand(0, 5);
        // Once neither access is on, the next alarm resumes location updates.
        assertFalse(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
    }
}
