/*
 * Robolectric tests of the usage-access prompt. One test turns drive mode on without usage-stats
 * access and follows the home screen into AppUsageAlert and on to system settings. It then grants
 * access through the AppOpsManager shadow and returns, so the alert finishes with RESULT_OK and
 * the home screen switches drive mode on. The other test opens the alert as a reminder, ticks
 * don't-remind, and comes back from settings cancelled.
 */
package com.dravero.activity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;

import com.dravero.R;
import com.dravero.utils.MySharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUsageAlertTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void usageAccess(int mode) {
        // Sets the usage-stats app op for this app's own uid and package in the shadow
        // AppOpsManager, the state the tests flip between denied (MODE_IGNORED) and granted
        // (MODE_ALLOWED).
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    @Test
    public void turningDriveModeOnWithoutUsageAccessAsksForIt() {
        Screens.grantPermissions();
        usageAccess(AppOpsManager.MODE_IGNORED);
        DriveModeOn home = DriveModeOnTest.start(false);
        // Without access, the click leaves the switch off and drive mode unset, and starts the
        // alert for a result instead.
        home.findViewById(R.id.switch1).performClick();
        assertFalse(((Switch) home.findViewById(R.id.switch1)).isChecked());
        assertFalse(MySharedPreference.isDriveModeOn());
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AppUsageAlert.class.getName(), ask.intent.getComponent().getClassName());

        ActivityController<AppUsageAlert> controller = Robolectric.buildActivity(AppUsageAlert.class, ask.intent).setup();
        AppUsageAlert alert = controller.get();
        // Opened from the switch rather than as a reminder, the don't-remind row stays hidden.
        assertEquals(View.INVISIBLE, alert.findViewById(R.id.cb_layout).getVisibility());
        alert.findViewById(R.id.btn_accept).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(alert).getNextStartedActivity().getAction());
        // The alert stays open while the user is away in settings.
        assertFalse(alert.isFinishing());

        usageAccess(AppOpsManager.MODE_ALLOWED);
        // Pausing and resuming stands in for coming back from settings; with access now allowed,
        // resume finishes the alert with RESULT_OK.
        controller.pause().resume();
        assertTrue(alert.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(alert).getResultCode());

        // back on the home screen with access granted, drive mode goes on
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, null);
        // Handing RESULT_OK back to the home screen is what turns the switch and drive mode on.
        assertTrue(((Switch) home.findViewById(R.id.switch1)).isChecked());
        assertTrue(MySharedPreference.isDriveModeOn());
    }

    /** A reminder after the tutorial offers "don't remind"; ticked, coming back without access closes it. */
    @Test
    public void reminderCanBeSilenced() {
        usageAccess(AppOpsManager.MODE_IGNORED);
        // A finished tutorial together with KEY_REMINDER makes the don't-remind row visible.
        MySharedPreference.setTutorialComplete(true);
        AppUsageAlert alert = Robolectric.buildActivity(AppUsageAlert.class,
                new Intent().putExtra(AppUsageAlert.KEY_REMINDER, true)).setup().get();
        assertEquals(View.VISIBLE, alert.findViewById(R.id.cb_layout).getVisibility());
        // Ticking the box saves don't-remind at once, before accept is pressed.
        alert.findViewById(R.id.cb_remind).performClick();
        assertTrue(MySharedPreference.isDontRemind());
        alert.findViewById(R.id.btn_accept).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(alert).getNextStartedActivityForResult();
        // Settings answers cancelled while access is still ignored, so the alert finishes and
        // passes RESULT_CANCELED on.
        shadowOf(alert).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(alert.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(alert).getResultCode());
    }
}
