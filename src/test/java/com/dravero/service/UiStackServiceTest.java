/*
 * Tests UiStackService, which, while drive mode is on, watches which app is in front through usage
 * statistics. inFront adds a usage record stamped now for a package; the service is started and
 * the test waits for the activity it launches. Outside a call, DriveModeOn is expected to come
 * back. During a call, the phone's in-call screen comes back, but only once another app is in
 * front. Each test turns drive mode off at the end and waits for the service to stop itself.
 */
package com.dravero.service;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.dravero.activity.DriveModeOn;
import com.dravero.activity.Screens;
import com.dravero.utils.MySharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UiStackServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The user brings the given app to the front. */
    private void inFront(String packageName) {
        // The record spans timestamp 0 to Long.MAX_VALUE, so any query range includes it, and its
        // last-used time of now makes this package the latest one used.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                UsageStatsBuilder.newBuilder().setPackageName(packageName).setFirstTimeStamp(0)
                        .setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(System.currentTimeMillis()).build());
    }

    @Test
    public void bringsDriveModeOnBackWhenAnotherAppComesToTheFront() throws Exception {
        MySharedPreference.setDriveModeOn(true);
        inFront("com.example.game");
        UiStackService service = Robolectric.buildService(UiStackService.class).create().startCommand(0, 1).get();
        try {
            Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent back = shadowOf(app).getNextStartedActivity();
            assertEquals(DriveModeOn.class.getName(), back.getComponent().getClassName());
            // The relaunch must carry activate=true and FLAG_ACTIVITY_NEW_TASK, which a start from
            // a service context needs.
            assertTrue(back.getBooleanExtra("activate", false));
            assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        } finally {
            // leaving drive mode ends the watch and stops the service
            MySharedPreference.setDriveModeOn(false);
            Screens.waitFor(() -> shadowOf(service).isStoppedBySelf());
        }
    }

    @Test
    public void duringACallTheInCallScreenIsBroughtBackOnlyWhenAnotherAppIsInFront() throws Exception {
        // the phone's in-call screen
        ComponentName inCall = new ComponentName("com.android.incallui", "com.android.incallui.InCallActivity");
        // The in-call activity is registered with a MAIN/LAUNCHER filter, so a launcher query on
        // the package manager can find it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(inCall);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(inCall, launcher);
        MySharedPreference.setDriveModeOn(true);
        MySharedPreference.setCallActive(true);
        inFront("com.android.incallui");
        UiStackService service = Robolectric.buildService(UiStackService.class).create().startCommand(0, 1).get();
        try {
            // For 2.5 s the in-call screen itself is in front, and no activity may be started.
            Thread.sleep(2500);
            assertNull(shadowOf(app).peekNextStartedActivity());
            // The 10 ms gap gives the game a strictly later last-used time than the in-call
            // screen.
            Thread.sleep(10); // the game is used later
            inFront("com.example.game");
            Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            // What is brought back is the registered in-call component, not DriveModeOn.
            assertEquals(inCall, shadowOf(app).getNextStartedActivity().getComponent());
        } finally {
            MySharedPreference.setDriveModeOn(false);
            Screens.waitFor(() -> shadowOf(service).isStoppedBySelf());
        }
    }
}
