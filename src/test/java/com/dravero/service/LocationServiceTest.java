/*
 * Tests LocationService: an alarm-driven fix must turn auto drive mode on above 25 mph, and two
 * slow readings must turn it off. It also tests GetLocation.getGPSLocation on threads with and
 * without a looper. setUp turns GPS on, writes the pledge, SMS and auto-mode flags with commit,
 * and starts the service. checkAt then fires its alarm, sends one fix and idles the main looper
 * past the window. Results are read from the drive-mode preferences, started activities,
 * broadcasts and registered content observers.
 */
package com.dravero.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;

import com.dravero.activity.DriveModeOn;
import com.dravero.activity.Screens;
import com.dravero.constants.AppConstants;
import com.dravero.utils.GetLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.atomic.AtomicReference;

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
        // Every check delivers the alarm intent with start id 2; the test relies only on it
        // reaching the same service instance.
        service.withIntent(Sensors.fireAlarm()).startCommand(0, 2);
        Sensors.fix(speed);
        Sensors.idle(45);
    }

    @Test
    public void drivingTurnsAutoDriveModeOnAndStandingStillTurnsItOff() {
        // 20 m/s is about 44.7 mph, well above the threshold.
        checkAt(20f);
        // Turning auto mode on must set both is_drivemode_on and is_auto_drivemode_on and launch
        // DriveModeOn.
        assertTrue(pref.getBoolean("is_drivemode_on", false));
        assertTrue(pref.getBoolean("is_auto_drivemode_on", false));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DriveModeOn.class.getName(), next.getComponent().getClassName());

        checkAt(0f);
        assertTrue("one slow reading is not enough", pref.getBoolean("is_auto_drivemode_on", false));
        checkAt(0f);
        assertFalse(pref.getBoolean("is_auto_drivemode_on", false));
        // Turning off must also be announced by an auto_on_mode_disable broadcast, checked as the
        // latest one sent.
        assertEquals("auto_on_mode_disable", shadowOf(app).getBroadcastIntents()
                .get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void speedThresholdIs25MilesPerHour() {
        checkAt(11.1f); // 24.8 mph
        assertFalse(pref.getBoolean("is_auto_drivemode_on", false));
        // Below the threshold, no activity is started either.
        assertNull(shadowOf(app).getNextStartedActivity());
        checkAt(11.2f); // 25.05 mph
        assertTrue(pref.getBoolean("is_auto_drivemode_on", false));
    }

    @Test
    public void getGPSLocationReturnsTheFixOnThreadsWithAndWithoutALooper() throws Exception {
        HandlerThread withLooper = new HandlerThread("caller");
        withLooper.start();
        LocationManager manager = app.getSystemService(LocationManager.class);
        // The same call runs first on a HandlerThread with a looper, then on a plain thread
        // without one.
        for (boolean looper : new boolean[]{true, false}) {
            AtomicReference<Object> result = new AtomicReference<>();
            // Listener count before the call, so the wait below can tell when this call has
            // registered its own listener.
            int listening = shadowOf(manager).getLocationUpdateListeners().size();
            Runnable call = () -> {
                try {
                    result.set(GetLocation.getGPSLocation(app));
                } catch (RuntimeException e) {
                    result.set(e);
                }
            };
            if (looper) {
                new Handler(withLooper.getLooper()).post(call);
            } else {
                new Thread(call).start();
            }
            // The fix is sent only once the call is listening or has already returned, so it is
            // not simulated before anyone listens.
            Screens.waitFor(() -> shadowOf(manager).getLocationUpdateListeners().size() > listening || result.get() != null);
            Sensors.fix(9f);
            Sensors.idle(10);
            Screens.waitFor(() -> result.get() != null);
            // If the call stored an exception, this cast throws and the test fails; otherwise the
            // returned fix must carry the 9 m/s speed.
            assertEquals(9f, ((Location) result.get()).getSpeed(), 0);
        }
        withLooper.quit();
    }

    @Test
    public void aDestroyedServiceNeitherFinishesItsWindowNorWatchesSettings() {
        service.withIntent(Sensors.fireAlarm()).startCommand(0, 2);
        Sensors.fix(20f);
        // Destroyed after a fast fix but before the 45 s window ends.
        service.destroy();
        Sensors.idle(45);
        // Drive mode must stay off despite the fast fix, and no observer on Settings.Secure may
        // remain registered.
        assertFalse(pref.getBoolean("is_drivemode_on", false));
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Settings.Secure.CONTENT_URI).isEmpty());
    }
}
