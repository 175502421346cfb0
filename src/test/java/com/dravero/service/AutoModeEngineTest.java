/*
 * Drives the auto-mode engine service with simulated location fixes: one fast fix must turn
 * automatic drive mode on, and two slow fixes must turn it off. Sensors grants location, enables
 * GPS, feeds fixes and advances the main looper. MySharedPreference holds the flags and engine
 * state that the assertions read. BackendRule records the requests the engine sends. The second
 * test fires the engine's alarm to restart it between slow fixes, checking that the below-limit
 * count survives each restart.
 */
package com.dravero.service;

import android.app.Application;
import android.content.Intent;

import com.dravero.BackendRule;
import com.dravero.activity.DriveModeOn;
import com.dravero.constants.EngineState;
import com.dravero.utils.MySharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoModeEngineTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void fusedFixesTurnAutoDriveModeOnAndOff() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Sensors.gpsOn();
        MySharedPreference.setIsPledgeTaken(true);
        ServiceController<AutoModeEngine> engine = Robolectric.buildService(AutoModeEngine.class,
                new Intent(app, AutoModeEngine.class)).create().startCommand(0, 1);
        Sensors.idle(0); // connected: fused updates requested

        Sensors.fix(9f); // 20.1 mph
        Sensors.idle(0);
        assertTrue(MySharedPreference.isAutoModeOn());
        // Turning auto mode on must launch DriveModeOn as the next started activity.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(DriveModeOn.class.getName(), home.getComponent().getClassName());
        assertEquals(EngineState.STATE_AUTOMODE, MySharedPreference.getEngineState());

        Sensors.idle(60); // the request's fastest interval
        // The first slow fix only moves the state to STATE_BELOW_LIMIT_1; auto mode stays on until
        // a second slow fix.
        Sensors.fix(0f);
        Sensors.idle(60);
        assertEquals(EngineState.STATE_BELOW_LIMIT_1, MySharedPreference.getEngineState());
        Sensors.fix(0f);
        Sensors.idle(0);
        assertFalse(MySharedPreference.isAutoModeOn());
        assertEquals(EngineState.STATE_NONE, MySharedPreference.getEngineState());
        // Exactly one automatic-turned-off event must reach the backend, and the engine must have
        // stopped itself once auto mode is off.
        assertEquals(1, backend.await("events/automatic-turned-off", 1).size());
        assertTrue(shadowOf(engine.get()).isStoppedBySelf());
    }

    @Test
    public void theAlarmRestartsTheEngineEveryTwoMinutesAndItKeepsCountingSlowFixes() {
        Application app = RuntimeEnvironment.getApplication();
        Sensors.gpsOn();
        MySharedPreference.setIsPledgeTaken(true);
        ServiceController<AutoModeEngine> engine = Robolectric.buildService(AutoModeEngine.class,
                new Intent(app, AutoModeEngine.class)).create().startCommand(0, 1);
        // The first alarm is expected about 120000 ms ahead, with 1000 ms of tolerance for the
        // time spent starting the service.
        assertEquals(120000, Sensors.nextAlarmIn(), 1000);
        Sensors.idle(0);
        Sensors.fix(9f);
        Sensors.idle(0);
        assertTrue(MySharedPreference.isAutoModeOn());

        // Each restart gets a higher start id (2, then 3), as successive start commands would.
        slowFixAfterTheAlarm(engine, 2);
        assertEquals(EngineState.STATE_BELOW_LIMIT_1, MySharedPreference.getEngineState());
        slowFixAfterTheAlarm(engine, 3);
        // The second slow fix comes after a second restart and turns auto mode off, so the count
        // from before the restart was kept.
        assertFalse(MySharedPreference.isAutoModeOn());
    }

    /** The alarm restarts the engine, and a standing-still fix comes in. */
    private static void slowFixAfterTheAlarm(ServiceController<AutoModeEngine> engine, int startId) {
        // Fires the scheduled alarm and delivers the start intent it produced to the same service
        // instance.
        engine.withIntent(Sensors.fireAlarm()).startCommand(0, startId);
        Sensors.idle(60);
        Sensors.fix(0f);
        Sensors.idle(0);
    }
}
