/*
 * Tests the activity-recognition path under Robolectric: a detected activity is delivered to
 * ActivityRecognitionIntentService, whose handling may start GPSLocationService, and speed windows
 * fed to that service then decide whether auto drive mode turns on or off. setUp marks setup,
 * tutorial, pledge and auto mode as done, then runs the app's onCreate so activity updates are
 * registered before any test delivers an activity. The detect helper runs the intent service to
 * completion and returns the service start it caused, so each test reads the handling as one
 * return value.
 */
package com.dravero.detectedactivity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dravero.BackendRule;
import com.dravero.activity.DriveModeOn;
import com.dravero.service.GPSLocationService;
import com.dravero.service.Sensors;
import com.dravero.utils.MySharedPreference;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.DetectedActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityRecognitionIntentServiceTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Sensors.gpsOn();
        MySharedPreference.setSetupComplete(true);
        MySharedPreference.setTutorialComplete(true);
        MySharedPreference.setAutoModeEnabled(true);
        MySharedPreference.setIsPledgeTaken(true);
        app.onCreate(); // the app starts with auto mode on: it asks for activity updates
        // Drains main-looper work posted by onCreate so the registration is in place before detect
        // delivers an activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Play services detects an activity; returns the service start that its handling made, if any. */
    private Intent detect(int type, int confidence) throws Exception {
        // Cleared first so the start read at the end belongs only to this delivery, not to
        // onCreate or an earlier detect.
        shadowOf(app).clearStartedServices();
        // deliver must report success; the intent it starts is then taken as the next started
        // service and run through create and one startCommand.
        assertTrue(ActivityRecognition.ActivityRecognitionApi.deliver(app, new DetectedActivity(type, confidence)));
        ServiceController<ActivityRecognitionIntentService> service = Robolectric.buildService(
                ActivityRecognitionIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The service's own looper, read from its mServiceLooper field, is idled so the queued
        // intent is handled before destroy; without this the handling would never run in the test.
        shadowOf((Looper) ReflectionHelpers.getField(service.get(), "mServiceLooper")).idle();
        service.destroy();
        // Null when the handling started nothing, which the second test relies on for its rejected
        // cases.
        return shadowOf(app).getNextStartedService();
    }

    /** GPSLocationService's alarm goes off and fixes at this speed (m/s) come in its 35 s window. */
    private static void window(ServiceController<GPSLocationService> gps, float speed) {
        // startId 2 follows the start with id 1 that created the service.
        gps.withIntent(Sensors.fireAlarm()).startCommand(0, 2);
        Sensors.fix(speed);
        // Advances 35 seconds so the whole window elapses after the fix.
        Sensors.idle(35);
    }

    @Test
    public void drivingDetectedTurnsAutoDriveModeOnAndStandingStillTurnsItOff() throws Exception {
        Intent start = detect(DetectedActivity.IN_VEHICLE, 80);
        assertEquals(GPSLocationService.class.getName(), start.getComponent().getClassName());
        ServiceController<GPSLocationService> gps = Robolectric.buildService(GPSLocationService.class, start).create().startCommand(0, 1);

        // One fast window at 20 m/s (72 km/h) turns auto mode on, while the two slow windows below
        // show that turning it off takes two.
        window(gps, 20f);
        assertTrue(MySharedPreference.isAutoModeOn());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(DriveModeOn.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("activate", false));
        assertNull("DetectionRemover stopped the updates", ActivityRecognition.ActivityRecognitionApi.getRegisteredIntent());

        window(gps, 0f);
        assertTrue("one slow window is not enough", MySharedPreference.isAutoModeOn());
        window(gps, 0f);
        assertFalse(MySharedPreference.isAutoModeOn());
        // Exactly one turned-off event is expected for the single on-to-off change.
        assertEquals(1, backend.await("events/automatic-turned-off", 1).size());
        assertTrue(shadowOf(gps.get()).isStoppedBySelf());
        // After turning off, GPSLocationService has stopped itself and activity updates are
        // registered again, so a later drive can be detected.
        assertNotNull("activity updates again", ActivityRecognition.ActivityRecognitionApi.getRegisteredIntent());
    }

    @Test
    public void onlyAConfidentVehicleOrBicycleActivityStartsTheSpeedCheck() throws Exception {
        // Vehicle at 49 is rejected and bicycle at 50 is accepted, so the confidence cut-off lies
        // between 49 and 50.
        assertNull(detect(DetectedActivity.IN_VEHICLE, 49));
        // Resets the stored activity time so that a time left by the previous case cannot decide
        // the next one.
        MySharedPreference.setPreviousActivityTime(0);
        assertNull(detect(DetectedActivity.ON_FOOT, 100));
        MySharedPreference.setPreviousActivityTime(0);
        assertNotNull(detect(DetectedActivity.ON_BICYCLE, 50));
        assertNull("a second one within 50 s is ignored", detect(DetectedActivity.IN_VEHICLE, 100));
    }
}
