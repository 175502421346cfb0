/*
 * Tests the old setup wizard's steps, using helpers from SetupWizardTest. Its click returns the
 * intent a tap started, and its oldPref is the old preferences store. The tests cover step three's
 * allow list (order, number format, the limit of five) and the automatic-mode step's saved choice.
 * They also cover the pledge screen going home and step two's email accounts read from the old
 * preferences. The last test checks the splash screen's route after its delay and the full terms
 * screen closing.
 */
package com.dravero.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dravero.DTO.ContactDTO;
import com.dravero.R;
import com.dravero.constants.AppConstants;
import com.dravero.service.LocationService;
import com.dravero.utils.Constants;
import com.dravero.utils.MySharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.dravero.activity.SetupWizardTest.assertStarts;
import static com.dravero.activity.SetupWizardTest.click;
import static com.dravero.activity.SetupWizardTest.oldPref;
import static com.dravero.activity.SetupWizardTest.setGps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the old setup wizard's steps (job J28). */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardStepsTest {

    @Test
    public void stepThreeListsTheAllowListNewestFirstAndStopsAtFive() throws Exception {
        for (int i = 1; i <= 5; i++) {
            // Five contacts are added in order, Name1 to Name5, with numbers 5551234561 to
            // 5551234565.
            MySharedPreference.addContactToAllowList(new ContactDTO("Name" + i, "555123456" + i));
        }
        Activity three = Robolectric.buildActivity(SetUpThreeScreen.class).setup().get();

        // newest first, then the emergency row
        ListView list = three.findViewById(R.id.contact_list);
        // Six rows: the five contacts plus the emergency row.
        assertEquals(6, list.getAdapter().getCount());
        Map<?, ?> second = (Map<?, ?>) list.getAdapter().getItem(1);
        assertEquals("Name4", second.get("name"));
        // The ten stored digits are shown grouped 3-3-4 with dashes.
        assertEquals("555-123-4564", second.get("number"));
        assertEquals("Emergency", ((Map<?, ?>) list.getAdapter().getItem(5)).get("name"));

        // a tap hands EditContact the stored entry of that row
        list.performItemClick(null, 1, 1);
        Intent edit = shadowOf(three).getNextStartedActivity();
        assertStarts(EditContact.class, edit);
        // The extra is JSON read with the shared gson; it holds the digits without dashes.
        ContactDTO stored = Constants.gson.fromJson(edit.getStringExtra(EditContact.CONTACT_DTO), ContactDTO.class);
        assertEquals("Name4", stored.getName());
        assertEquals("5551234564", stored.getNumber());

        // five is the limit: a toast instead of the add screen
        assertNull(click(three, R.id.btn_contact));
        assertEquals(three.getString(R.string.contact_alert_msg), ShadowToast.getTextOfLatestToast());

        MySharedPreference.removeContactFromAllowList(stored);
        // With four contacts left, the same button opens the add screen.
        assertStarts(AddContact.class, click(three, R.id.btn_contact));
    }

    @Test
    public void autoModeChoiceIsSavedAndRestored() throws Exception {
        // GPS is off, so a preselected auto mode makes the screen open the warning.
        setGps(false);
        Activity auto = Robolectric.buildActivity(SetupAutomaticMode.class).setup().get();
        // auto mode preselected with GPS off: the GPS warning opens
        assertStarts(GPSWarningActivity.class, shadowOf(auto).getNextStartedActivity());

        click(auto, R.id.radio_disable_btn);
        assertStarts(Pledge.class, click(auto, R.id.btn_finish));
        // The stored default is taken as true here, so this passes only if false was actually
        // saved.
        assertFalse(oldPref().getBoolean("auto_mode_enable", true));
        // With auto mode disabled, finishing does not start the location service.
        assertFalse(SetupWizardTest.startedServices().contains(LocationService.class.getName()));

        // a later visit restores the choice and opens no warning
        auto = Robolectric.buildActivity(SetupAutomaticMode.class).setup().get();
        // A stored choice means no warning is opened on this visit.
        assertNull(shadowOf(auto).getNextStartedActivity());
        View disable = auto.findViewById(R.id.radio_disable_btn);
        // The disable option's background comes from R.drawable.radio, showing the restored
        // choice.
        assertEquals(R.drawable.radio, shadowOf(disable.getBackground()).getCreatedFromResId());
        // tapping the chosen option picks the other one
        assertStarts(GPSWarningActivity.class, click(auto, R.id.radio_disable_btn));
    }

    @Test
    public void pledgeGoesHomeWhereThePhoneKeepsItsImeiFromApps() throws Exception {
        // as from Android 10 for any app that is not privileged
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        Activity pledge = Robolectric.buildActivity(Pledge.class).setup().get();
        pledge.findViewById(R.id.btn_close).performClick();
        // The pledge screen goes home only after work finishes off the main thread, so the test
        // waits for the started intent.
        Screens.waitFor(() -> shadowOf(pledge).peekNextStartedActivity() != null);
        assertStarts(DriveModeOn.class, shadowOf(pledge).getNextStartedActivity());
    }

    @Test
    public void stepTwoEmailAccounts() throws Exception {
        Activity two = Robolectric.buildActivity(SetUpTwoScreen.class).setup().get();
        // no account yet: the email channel opens the account setup instead of ticking
        two.findViewById(R.id.checkbox_email).performClick();
        // Without a configured account the box stays unticked, and the account setup screen is
        // started for a result instead.
        assertFalse(((CheckBox) two.findViewById(R.id.checkbox_email)).isChecked());
        assertStarts(SetUpTwoEmailScreen.class, shadowOf(two).getNextStartedActivityForResult().intent);

        // Stores one account under the old keys, with index 1 as the key suffix and a count of 1.
        oldPref().edit().putInt("email_configured_count", 1).putString("email_id1", "me@example.com")
                .putString("email_pwd1", "pw").putString("email_type1", "pop").commit();
        two = Robolectric.buildActivity(SetUpTwoScreen.class).setup().get();
        TextView email = two.findViewById(R.id.txt_email_1);
        assertEquals("me@example.com", email.getText().toString());
        assertEquals(View.VISIBLE, two.findViewById(R.id.add_email).getVisibility());
        Intent edit = click(two, R.id.txt_email_1);
        assertStarts(EditEmail.class, edit);
        assertEquals("pw", edit.getStringExtra("email_pwd"));
        // The default is 0, so the extra must carry index 1.
        assertEquals(1, edit.getIntExtra("index", 0));

        // the confirmation screen lists the account, or the hotmail steps
        Activity done = Robolectric.buildActivity(SetUpTwoContinue.class).setup().get();
        assertEquals("- me@example.com", ((TextView) done.findViewById(R.id.email_id_1)).getText().toString());
        // For a non-hotmail account the account line shows and the hotmail step is hidden; the
        // flag below reverses both.
        assertEquals(View.GONE, done.findViewById(R.id.firstpoint).getVisibility());
        oldPref().edit().putBoolean("is_current_config_email_hotmail", true).commit();
        done = Robolectric.buildActivity(SetUpTwoContinue.class).setup().get();
        assertEquals(View.GONE, done.findViewById(R.id.email_id_1).getVisibility());
        assertEquals(View.VISIBLE, done.findViewById(R.id.firstpoint).getVisibility());
    }

    @Test
    public void splashOpensWelcomeAndFullTermsCloses() throws Exception {
        // setup not done: after five seconds the splash opens the welcome screen
        Activity home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // A real sleep past the five-second delay, then idle runs what was posted, before the
        // started intent is checked.
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        assertStarts(WelcomeScreen.class, shadowOf(home).getNextStartedActivity());
        assertTrue(home.isFinishing());

        // setup done: it opens the home screen
        oldPref().edit().putBoolean(AppConstants.IS_SETUP_COMPLETE, true).commit();
        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        assertStarts(DriveModeOn.class, shadowOf(home).getNextStartedActivity());

        // Permissions are granted before the terms screen is built.
        Screens.grantPermissions();
        Activity full = Robolectric.buildActivity(Full_Terms_Condition.class).setup().get();
        full.findViewById(R.id.btn_close).performClick();
        assertTrue(full.isFinishing());
    }
}
