package com.dravero.service;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.dravero.activity.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the device's part for the location services (permissions, GPS, fixes, alarms). */
public final class Sensors {

    private Sensors() {
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's permissions granted (coarse location too), GPS on, network location off. */
    public static void gpsOn() {
        Screens.grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    /** A GPS fix at one place with this speed (m/s), stamped now. */
    public static void fix(float speed) {
        fix(speed, 0);
    }

    /** A GPS fix this many metres north of that place, with this speed (m/s), stamped now. */
    public static void fix(float speed, int metresNorth) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.0 + metresNorth / 111320.0);
        location.setLongitude(-74.0);
        location.setSpeed(speed);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(location);
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The next alarm the app set: fires it and returns the service start it makes. */
    public static Intent fireAlarm() {
        ShadowAlarmManager alarms = shadowOf(app().getSystemService(AlarmManager.class));
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** Milliseconds from now until the next alarm. */
    public static long nextAlarmIn() {
        return shadowOf(app().getSystemService(AlarmManager.class)).peekNextScheduledAlarm().triggerAtTime
                - System.currentTimeMillis();
    }
}
