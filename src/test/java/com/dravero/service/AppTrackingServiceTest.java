/*
 * Runs the app-tracking service under Robolectric against a faked list of running tasks and checks
 * when it brings the app back to the front. Each test starts with drive mode on and an allowed
 * music package in front. It then swaps the top task with onTop and waits real time through
 * started() for any activity start. Preferences written with commit carry drive mode, the music
 * package and the call state to the service. The teardown turns drive mode off and waits for the
 * service to stop itself, so every test also ends with that check.
 */
package com.dravero.service;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dravero.activity.Screens;
import com.dravero.activity.SplashScreen;
import com.dravero.constants.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTrackingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences pref;
    private ServiceController<AppTrackingService> service;

    @Before
    public void setUp() {
        pref = app.getSharedPreferences(AppConstants.DRIVEMODE_PREF, Context.MODE_PRIVATE);
        // commit writes synchronously, so the service sees drive mode and the music package on its
        // first read. The same package is put in front next, so the service starts from an allowed
        // app.
        pref.edit().putBoolean("is_drivemode_on", true).putString("music_pkg", "com.example.music").commit();
        onTop("com.example.music");
        service = Robolectric.buildService(AppTrackingService.class, new Intent(app, AppTrackingService.class)).create().startCommand(0, 1);
    }

    @After
    public void driveModeOffEndsTheService() throws InterruptedException {
        pref.edit().putBoolean("is_drivemode_on", false).commit();
        // Waits until the service has stopped itself after drive mode goes off; this runs after
        // every test.
        Screens.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    private void onTop(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        // Forgets earlier activity starts, so started() reports only a relaunch caused by this new
        // front app.
        shadowOf(app).clearNextStartedActivities();
    }

    /** The app it started within two polls, or null. */
    private Intent started() throws InterruptedException {
        // Sleeps wall-clock time; the main looper is not advanced here, so any check the service
        // makes has to happen while the test thread waits.
        Thread.sleep(1400);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anotherAppInFrontBringsTheAppBack() throws InterruptedException {
        onTop("com.example.game");
        Intent back = started();
        assertEquals(SplashScreen.class.getName(), back.getComponent().getClassName());
        // The relaunch must carry FLAG_ACTIVITY_CLEAR_TOP; the bitwise test ignores any other
        // flags set alongside it.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void allowedAppsAndCallsStayInFront() throws InterruptedException {
        // The settings package is given in upper case, so the test expects the allowed-app match
        // to ignore case.
        for (String allowed : new String[]{"com.example.music", "COM.ANDROID.SETTINGS", "com.android.deskclock"}) {
            onTop(allowed);
            assertNull(allowed, started());
        }
        pref.edit().putBoolean("is_drivemode_call_active", true).commit();
        onTop("com.example.game");
        assertNull("during a call", started());
        // The app's own package goes in front before the call flag clears, so ending the call
        // leaves nothing to bring back and no start is expected. Instead, the latest broadcast
        // must be INTENT_DM_ON_FULL_SCREEN.
        onTop(app.getPackageName());
        pref.edit().putBoolean("is_drivemode_call_active", false).commit();
        assertNull(started());
        assertEquals("INTENT_DM_ON_FULL_SCREEN", shadowOf(app).getBroadcastIntents()
                .get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }
}
