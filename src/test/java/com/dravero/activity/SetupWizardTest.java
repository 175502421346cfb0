/*
 * Drives the older setup flow end to end, from the terms screen through welcome, reply channels,
 * contacts and automatic mode to the pledge and then the drive-mode home screen. Each step clicks
 * a button with click, which returns the Intent that screen started, and that Intent is launched
 * with start or buildActivity so the next screen gets the same extras Android would deliver. After
 * each step the test reads the wizard's preference file through oldPref, the started services from
 * the application shadow, and the JSON body BackendRule captured for the installation post. GPS
 * and the device id are set before the first screen because step four's warning and the posted
 * IMEI depend on them.
 */
package com.dravero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.dravero.BackendRule;
import com.dravero.R;
import com.dravero.constants.AppConstants;
import com.dravero.service.LocationService;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old setup wizard (job J28), walked through its real screens. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {

    /**
     * Collects the JSON bodies the app sends to backend paths; await(path, n) returns the bodies
     * sent to that path, used here for the installation post.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** The older preference file the wizard keeps its state in. */
    static SharedPreferences oldPref() {
        // Read after each click, so values the screens have just committed show up in the
        // assertions.
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.DRIVEMODE_PREF, Context.MODE_PRIVATE);
    }

    static void setGps(boolean on) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Toggles the GPS provider in the shadow LocationManager; with it on, the automatic-mode
        // step starts no warning screen when it opens.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** Starts the activity an Intent names, as Android would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // Resolves the class from the Intent's component name, so an Intent captured from one
        // screen can be launched with its extras; setup() runs the lifecycle through resume and
        // visible before returning the instance.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks a view of the screen; returns the next activity it started (null if none). */
    static Intent click(Activity activity, int id) {
        Screens.click(activity, id);
        // getNextStartedActivity removes the Intent from the shadow's queue, so a later call sees
        // the next one or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Class names of every service started so far in the application, used to check that finishing
     * step four starts LocationService.
     */
    static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    static void assertStarts(Class<?> expected, Intent intent) {
        // Compared by class name, since the Intent only carries a component name, not a Class
        // object.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void wizardWalksFromTermsToTheHomeScreen() throws Exception {
        // The device id set here comes back as the IMEI field of the installation body checked
        // after the pledge.
        Screens.grantPermissions();
        setGps(true);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");

        // Accepting the terms must open the welcome screen and record the acceptance in the old
        // preference file.
        Intent next = click(Robolectric.buildActivity(TermsCondition.class).setup().get(), R.id.btn_accept);
        assertStarts(WelcomeScreen.class, next);
        assertTrue(oldPref().getBoolean("terms_condition_accepted", false));

        next = click(start(next), R.id.btn_continue);
        assertStarts(SetUpTwoScreen.class, next);

        // step two: the channels to reply on
        Activity two = start(next);
        // The MMS box starts checked and the phone box unchecked, so the click turns phone on;
        // email stays off and is read with a true default so a missing key would fail.
        assertTrue(((CheckBox) two.findViewById(R.id.checkbox_mms)).isChecked());
        two.findViewById(R.id.checkbox_phone).performClick();
        next = click(two, R.id.btn_save);
        assertStarts(SetUpThreeScreen.class, next);
        assertTrue(oldPref().getBoolean("is_sms_enabled", false));
        assertTrue(oldPref().getBoolean("is_phone_enabled", false));
        assertFalse(oldPref().getBoolean("is_email_enabled", true));

        // step three: a contact added through its button is listed there, and a tap edits it
        ActivityController<SetUpThreeScreen> three = Robolectric.buildActivity(SetUpThreeScreen.class, next).setup();
        Intent add = click(three.get(), R.id.btn_contact);
        assertStarts(AddContact.class, add);
        Activity addContact = start(add);
        ((EditText) addContact.findViewById(R.id.edit_name)).setText("Ana Ruiz");
        ((EditText) addContact.findViewById(R.id.edit_number)).setText("+442071838750");
        // Sharing saves the contact and finishes AddContact; the contact list only refreshes when
        // the contacts screen resumes.
        click(addContact, R.id.btn_share);
        assertTrue(addContact.isFinishing());
        ListView list = three.pause().resume().get().findViewById(R.id.contact_list);
        // Two rows after one add, and row 0 holds the new contact, its number shown with dashes
        // between the groups.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("+44-207-183-8750", ((Map<?, ?>) list.getAdapter().getItem(0)).get("number"));
        // Tapping row 0 opens the edit screen, whose fields must hold the name and the number as
        // typed, without the dashes.
        list.performItemClick(null, 0, 0);
        Activity edit = start(shadowOf(three.get()).getNextStartedActivity());
        assertEquals("Ana Ruiz", ((EditText) edit.findViewById(R.id.edit_name)).getText().toString());
        assertEquals("+442071838750", ((EditText) edit.findViewById(R.id.edit_number)).getText().toString());

        next = click(three.get(), R.id.btn_finish);
        assertStarts(SetupAutomaticMode.class, next);

        // step four: auto mode is preselected on the first visit; GPS is on, so no warning
        Activity auto = start(next);
        // Nothing is started on open: auto mode is preselected and GPS is on, so no warning screen
        // appears.
        assertNull(shadowOf(auto).getNextStartedActivity());
        next = click(auto, R.id.btn_finish);
        assertStarts(Pledge.class, next);
        assertTrue(oldPref().getBoolean(AppConstants.IS_SETUP_COMPLETE, false));
        assertTrue(oldPref().getBoolean("auto_mode_enable", false));
        assertTrue(startedServices().contains(LocationService.class.getName()));

        Activity pledge = start(next);
        // Closing the pledge marks it taken and posts the installation; await waits for exactly
        // one body on that path.
        pledge.findViewById(R.id.btn_close).performClick();
        assertTrue(oldPref().getBoolean(AppConstants.IS_PLEDGE_TAKEN, false));
        List<JsonObject> posted = backend.await("consolidated/insert-installation", 1);
        assertEquals(1, posted.size());
        assertEquals("356938035643809", posted.get(0).getAsJsonObject("Data").get("IMEI").getAsString());
        // Idling lets the work queued after the post run, and only then is the home screen looked
        // for.
        shadowOf(Looper.getMainLooper()).idle();

        // the home screen, drive mode off
        next = shadowOf(pledge).getNextStartedActivity();
        assertStarts(DriveModeOn.class, next);
        // activate false means the home screen opens with drive mode off.
        assertFalse(next.getBooleanExtra("activate", true));
        assertTrue(oldPref().getBoolean("IS_TAKE_THE_PLADGE_SUCCESSED", false));
        assertTrue(pledge.isFinishing());
    }
}
