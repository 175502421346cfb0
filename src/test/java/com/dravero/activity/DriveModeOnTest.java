/*
 * Robolectric tests of the drive mode home screen against a fake backend (BackendRule) and an SMS
 * recorder (SentSms). They cover the switch turning drive mode on and off, with ringer, services
 * and backend events. They also cover the manual stop through ToStopManualDMOn, where the last GPS
 * speed decides whether the parent gets an SMS, and the music and navigation shortcuts. GPS fixes
 * are shared through AppConstants.getGPSLocations(), so each test starts and ends with that list
 * emptied. start and NoExit are package-level so the other screen tests can build the home screen
 * and survive the stop path's exit.
 */
package com.dravero.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravero.BackendRule;
import com.dravero.DTO.ParentalContactDTO;
import com.dravero.R;
import com.dravero.SentSms;
import com.dravero.bean.UserPhoto;
import com.dravero.constants.AppConstants;
import com.dravero.listener.MyPhoneStateListener;
import com.dravero.service.GPSLocationService;
import com.dravero.service.SmsListenerService;
import com.dravero.service.UiStackService;
import com.dravero.utils.MySharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DriveModeOnTest {

    /**
     * Collects the events the screens post, by path; await(path, n) waits for n of them and
     * returns their bodies, read here as JSON objects.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grant() {
        // The location list is emptied before each test so a fix left by another test cannot
        // choose the alert path, and SentSms is installed so texts are recorded in SentSms.sent.
        Screens.grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AppConstants.getGPSLocations().resetLocations();
        SentSms.install();
    }

    @After
    public void clearLocations() {
        // Emptied again after each test because the list is held by AppConstants, not by the test
        // instance.
        AppConstants.getGPSLocations().resetLocations();
    }

    static DriveModeOn start(boolean activate) {
        // Builds the home screen with the given activate extra and takes it through Robolectric's
        // setup lifecycle (create, start, resume and visible).
        return Robolectric.buildActivity(DriveModeOn.class, new Intent().putExtra("activate", activate)).setup().get();
    }

    /**
     * Drains the shadow application's queue of started or stopped service intents and returns
     * their class names. Draining matters: the check after opening home consumes the start-up
     * services, so the check after the switch click sees only what that click started.
     */
    private Set<String> services(boolean stopped) {
        Set<String> names = new HashSet<>();
        for (Intent i; (i = stopped ? shadowOf(app).getNextStoppedService() : shadowOf(app).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /**
     * Sends only a down at y0 and an up at y1 100 ms later, with x fixed at 10 and no moves in
     * between; 100 → 400 is a 300-pixel downward swipe.
     */
    private static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y1, 0));
    }

    @Test
    public void switchTurnsDriveModeOnAndOff() throws Exception {
        File thumb = new File(app.getCacheDir(), "thumb.png");
        // Copies a drawable from the source tree into the cache directory, so the home screen has
        // a real image file for the thumbnail; the relative path means the tests run from the
        // module directory.
        Files.copy(Paths.get("src/main/res/drawable/slide1.png"), thumb.toPath());
        UserPhoto photo = new UserPhoto();
        photo.setThumb(thumb.getPath());
        photo.setCaption("Eyes on the road");
        MySharedPreference.setUserPhoto(photo);
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The ringer starts at normal so the switch's change to silent, and back, can be seen.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        DriveModeOn home = start(false);
        // The clock text must start with a time such as 9:05 or 12:30, with anything after it
        // allowed.
        assertTrue(((TextView) home.findViewById(R.id.digital)).getText().toString().matches("\\d{1,2}:\\d\\d.*"));
        TextView caption = home.findViewById(R.id.on_punchline_textview);
        assertEquals("Eyes on the road", caption.getText().toString());
        assertEquals(View.VISIBLE, caption.getVisibility());
        assertNotNull(((ImageView) home.findViewById(R.id.dmon_img)).getDrawable());
        // The GPS service starts as soon as home opens, even with drive mode off.
        assertTrue(services(false).contains(GPSLocationService.class.getName()));

        View drive = home.findViewById(R.id.switch1);
        // Turning on silences the ringer, starts the SMS listener, UI stack and phone state
        // components, and posts a Driving event.
        drive.performClick();
        assertTrue(MySharedPreference.isDriveModeOn());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertTrue(services(false).containsAll(Set.of(SmsListenerService.class.getName(),
                UiStackService.class.getName(), MyPhoneStateListener.class.getName())));
        assertEquals("Driving", backend.await("events/driving", 1).get(0).get("EventName").getAsString());

        // a swipe down the home screen while driving: losing focus then closes the system panels
        drag(home.findViewById(R.id.root_dm_container), 100, 400);
        // Losing focus right after the swipe is what makes the screen broadcast
        // ACTION_CLOSE_SYSTEM_DIALOGS; focus is handed back so the next click meets the screen in
        // its usual state.
        home.onWindowFocusChanged(false);
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(i.getAction())));
        home.onWindowFocusChanged(true);

        // The second click reverses the first: ringer back to normal, the same three components
        // stopped, and a driving-stopped event.
        drive.performClick();
        assertFalse(MySharedPreference.isDriveModeOn());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertTrue(services(true).containsAll(Set.of(SmsListenerService.class.getName(),
                UiStackService.class.getName(), MyPhoneStateListener.class.getName())));
        assertEquals(1, backend.await("events/driving-stopped", 1).size());
    }

    /** Auto mode is on, the parent wants an alert and the car moves fast: the driver stops drive mode. */
    @Test
    public void manualStopReachesDriveModeOnAndAlertsTheParent() throws Exception {
        // Auto mode, both alert flags and the parent's number together set up the case where
        // stopping should alert the parent.
        MySharedPreference.setAutoModeOn(true);
        MySharedPreference.setAdminAlertState(true);
        MySharedPreference.setDriveModeTurnedOffAlertState(true);
        MySharedPreference.setParentalContact(new ParentalContactDTO(null, "5550001111", null, null));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setSpeed(10); // m/s, kept as about 22 mph
        // This fix is the speed the stop screen reads when choosing its button and whether to
        // alert.
        AppConstants.getGPSLocations().addLocation(fix);
        DriveModeOn home = start(true);
        // With auto mode on, the switch does not stop drive mode itself; it asks ToStopManualDMOn
        // for a result, and drive mode stays on until that answers.
        home.findViewById(R.id.switch1).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ToStopManualDMOn.class.getName(), ask.intent.getComponent().getClassName());
        assertTrue(MySharedPreference.isDriveModeOn());

        ToStopManualDMOn stop = Robolectric.buildActivity(ToStopManualDMOn.class, ask.intent).setup().get();
        Button stopButton = stop.findViewById(R.id.stop_drivemode);
        // At this speed the button reads stop-and-send-alert; the slow-car test sees the plain
        // stop label instead.
        assertEquals(stop.getString(R.string.stop_dm_send_alrt), stopButton.getText().toString());
        stopButton.performClick();
        assertEquals(1, backend.await("events/turned-off", 1).size());

        // The stop screen's own result intent is handed to home under NoExit, because this path
        // ends in System.exit.
        NoExit.during(() -> shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(stop).getResultIntent()));
        assertTrue(home.isFinishing());
        assertFalse(MySharedPreference.isDriveModeOn());
        assertFalse(MySharedPreference.isAutoModeOn());
        // Stopping by hand also turns auto mode off and records that drive mode was manually
        // disabled.
        assertTrue(MySharedPreference.isManuallyDisableOn());
        assertEquals(1, backend.await("events/automatic-turned-off", 1).size());
        assertEquals(1, backend.await("events/driving-stopped", 1).size());
        // SentSms.sent holds "number: message" strings; exactly one goes to the parent's number.
        assertEquals(Collections.singletonList("5550001111: " + home.getString(R.string.dm_manual_off_alert_msg)), SentSms.sent);
    }

    /** Going back keeps drive mode on; a slow car (or no fix) sends no alert. */
    @Test
    public void goingBackKeepsDriveModeOnAndSlowStopSendsNoAlert() {
        MySharedPreference.setAutoModeOn(true);
        MySharedPreference.setAdminAlertState(true);
        MySharedPreference.setDriveModeTurnedOffAlertState(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // 3 m/s counts as slow: plain stop label and no alert flag.
        fix.setSpeed(3);
        AppConstants.getGPSLocations().addLocation(fix);
        DriveModeOn home = start(true);
        home.findViewById(R.id.switch1).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();

        ToStopManualDMOn stop = Robolectric.buildActivity(ToStopManualDMOn.class, ask.intent).setup().get();
        assertEquals(stop.getString(R.string.stop_drivemode), ((Button) stop.findViewById(R.id.stop_drivemode)).getText().toString());
        // Going back returns StopManualDMOn=false and leaves out shouldSendAlert.
        stop.findViewById(R.id.back_to_drivemode).performClick();
        Intent result = shadowOf(stop).getResultIntent();
        assertFalse(result.getBooleanExtra("StopManualDMOn", true));
        assertFalse(result.hasExtra("shouldSendAlert"));

        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, result);
        // On that answer home stays open with the switch checked and nothing texted.
        assertFalse(home.isFinishing());
        assertTrue(((android.widget.Switch) home.findViewById(R.id.switch1)).isChecked());
        assertTrue(MySharedPreference.isDriveModeOn());
        assertEquals(Collections.emptyList(), SentSms.sent);

        // With no fix at all, stopping returns StopManualDMOn=true but still no alert flag, the
        // same as a slow car.
        AppConstants.getGPSLocations().resetLocations();
        // A fresh stop screen is built from the same request intent.
        stop = Robolectric.buildActivity(ToStopManualDMOn.class, ask.intent).setup().get();
        stop.findViewById(R.id.stop_drivemode).performClick();
        assertTrue(shadowOf(stop).getResultIntent().getBooleanExtra("StopManualDMOn", false));
        assertFalse(shadowOf(stop).getResultIntent().hasExtra("shouldSendAlert"));
    }

    @Test
    public void musicAndNavigationOpenTheChosenApps() {
        // Registers two packages, each with a MAIN/LAUNCHER activity, in the shadow package
        // manager, so a launch intent can be resolved for each saved package.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        for (String pkg : new String[]{"com.example.music", "com.example.maps"}) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            packages.addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(main, launcher);
        }
        // saved as the Music and Navigation screens save the user's choice
        MySharedPreference.setMusicApp("Music");
        MySharedPreference.setMusicPackage("com.example.music");
        MySharedPreference.setNavApp("Maps");
        MySharedPreference.setNavigationPackage("com.example.maps");
        LocationManager location = app.getSystemService(LocationManager.class);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        DriveModeOn home = start(true);
        // Each shortcut starts an activity in the package saved for it.
        home.findViewById(R.id.image_music).performClick();
        assertEquals("com.example.music", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
        home.findViewById(R.id.image_navigation).performClick();
        assertEquals("com.example.maps", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    /** Lets a test run code that ends in System.exit, as DriveModeOn does after stopping drive mode. */
    static final class NoExit extends SecurityManager {
        @Override
        public void checkExit(int status) {
            throw new SecurityException("System.exit(" + status + ")");
        }

        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @SuppressWarnings("removal")
        static void during(Runnable r) {
            SecurityManager before = System.getSecurityManager();
            System.setSecurityManager(new NoExit());
            try {
                r.run();
            } finally {
                System.setSecurityManager(before);
            }
        }
    }
}
