/*
 * Exercises parental alerts as reached from Settings. The button of the sixth option either starts
 * AdminAlertsActivity for a result or, once a password is stored, first shows a password dialog.
 * Helpers drive each step: parentalAlerts opens the row, opened builds the started screen from the
 * captured intent, password types into the latest dialog, fill writes the four fields, and
 * storeAlerts seeds preferences as if setup had run. Saving posts one update per alert, five in
 * all, which posted gathers into a name-to-flag map compared against alerts. SentSms records each
 * text sent to a parent.
 */
package com.dravero.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dravero.BackendRule;
import com.dravero.DTO.ContactDTO;
import com.dravero.DTO.ParentalContactDTO;
import com.dravero.R;
import com.dravero.SentSms;
import com.dravero.dialog.ChangedMobileNumberDialog;
import com.dravero.utils.Constants;
import com.dravero.utils.MySharedPreference;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import static com.dravero.activity.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: parental alerts set up from Settings, edited after the password, password recovery. */
@RunWith(RobolectricTestRunner.class)
public class AdminAlertsActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void phone() {
        // The SMS service is registered before any screen that may send a text is built.
        SentSms.install();
        Screens.grantPermissions();
    }

    /** Settings' parental alerts, as the user opens them: the row, then its button. */
    private static Settings parentalAlerts() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // With alerts already stored, the button shows a password dialog instead of starting a
        // screen.
        click(settings, R.id.option_6);
        click(settings, R.id.admin_settings_button);
        return settings;
    }

    /** The screen Settings started for its result. */
    private static ActivityController<AdminAlertsActivity> opened(Settings settings) {
        // Reads the started-for-result queue. If nothing was started, the value is null, and
        // dereferencing it fails the test.
        return Robolectric.buildActivity(AdminAlertsActivity.class, shadowOf(settings).getNextStartedActivityForResult().intent).setup();
    }

    /** Alerts already set up: the password Settings asks for first, typed and done. */
    private static Dialog password(String password) {
        // Acts on the latest dialog, so it must follow whatever shows the password prompt.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_password)).setText(password);
        dialog.findViewById(R.id.dialog_done_btn).performClick();
        return dialog;
    }

    /**
     * Fields in order: primary number, secondary number, password, confirmation.
     */
    private static void fill(Activity a, String primary, String secondary, String password, String confirm) {
        ((EditText) a.findViewById(R.id.admin_mobile_number_edit)).setText(primary);
        ((EditText) a.findViewById(R.id.admin_mobile_number_edit2)).setText(secondary);
        ((EditText) a.findViewById(R.id.password_edit)).setText(password);
        ((EditText) a.findViewById(R.id.confirm_password_edit)).setText(confirm);
    }

    private static void storeAlerts(String password, String primary, String secondary) {
        // Seeds state as though setup had finished: a contact with both numbers, the password,
        // alerts on, and only the turned-off alert chosen.
        MySharedPreference.setParentalContact(new ParentalContactDTO(null, primary, secondary, null));
        MySharedPreference.setAdminPassword(password);
        MySharedPreference.setAdminAlertState(true);
        MySharedPreference.setDriveModeTurnedOffAlertState(true);
    }

    /** Alert name -> IsEnabled, from the five posts to parental-alert-settings/update. */
    private Map<String, Boolean> posted() throws InterruptedException {
        // A map keyed by alert name, so the order in which the five posts arrive does not matter.
        Map<String, Boolean> alerts = new TreeMap<>();
        // Waits for five bodies. A repeated alert name would overwrite an entry and shrink the
        // map, failing the comparison.
        for (JsonObject body : backend.await("parental-alert-settings/update", 5)) {
            alerts.put(body.get("ParentalAlertName").getAsString(), body.get("IsEnabled").getAsBoolean());
        }
        return alerts;
    }

    /**
     * The argument order differs from the map's key order: speed dial, auto mode, GPS, turned off,
     * call 911.
     */
    private static Map<String, Boolean> alerts(boolean speedDial, boolean autoMode, boolean gps, boolean turnedOff, boolean call911) {
        Map<String, Boolean> alerts = new TreeMap<>();
        alerts.put("Speed Dial Added", speedDial);
        alerts.put("Automatic Mode Turned Off", autoMode);
        alerts.put("GPS Turned Off", gps);
        alerts.put("Turned Off While Driving", turnedOff);
        alerts.put("Call 911", call911);
        return alerts;
    }

    @Test
    public void setupFromSettingsSavesTheContactPasswordAndAlertsAndPostsEachAlert() throws Exception {
        AdminAlertsActivity a = opened(parentalAlerts()).get();
        fill(a, "5551234567", "5557654321", "secret", "secret");
        // The two clicks tick the turned-off and location checkboxes, which post as "Turned Off
        // While Driving" and "GPS Turned Off".
        click(a, R.id.dm_turn_off_checkbox);
        click(a, R.id.lbs_disable_checkbox);
        click(a, R.id.btn_done);

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(MySharedPreference.getAdminAlertState());
        assertEquals("secret", MySharedPreference.getAdminPassword());
        assertEquals("5551234567", MySharedPreference.getParentalContact().getNumber());
        assertEquals("5557654321", MySharedPreference.getParentalContact().getSecondaryNumber());
        assertTrue(MySharedPreference.getDriveModeTurnedOffAlertState() && MySharedPreference.getLBSDisabledAlertState());
        assertFalse(MySharedPreference.getAutoModeSettingDisabledAlert() || MySharedPreference.isEmergencyContactedAlert());
        // opened from Settings: not the first-run setup
        assertFalse(MySharedPreference.isSetupComplete());
        assertEquals(alerts(false, false, true, true, false), posted());
    }

    @Test
    public void setupRejectsEmptyOrShortNumbersAndBadPasswords() {
        AdminAlertsActivity a = opened(parentalAlerts()).get();
        // Each row holds primary, secondary, password and confirmation, paired with the message at
        // the same index: no primary, nine digits, a six-digit secondary, a four-letter password,
        // no confirmation, a mismatch.
        String[][] rejected = {
                {"", "", "secret", "secret"}, {"555123456", "", "secret", "secret"},
                {"5551234567", "555123", "secret", "secret"}, {"5551234567", "", "abcd", "abcd"},
                {"5551234567", "", "secret", ""}, {"5551234567", "", "secret", "secret1"}};
        int[] messages = {R.string.step_5_message_for_admin_mobile, R.string.step_5_message_for_admin_mobile,
                R.string.step_5_message_for_admin_mobile, R.string.step_5_message_password,
                R.string.step_5_message_confirm_password, R.string.step_5_message_password_not_match};
        // The same screen is refilled each time; none of these tries closes it or turns alerts on.
        for (int i = 0; i < rejected.length; i++) {
            fill(a, rejected[i][0], rejected[i][1], rejected[i][2], rejected[i][3]);
            click(a, R.id.btn_done);
            assertEquals(a.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
        }
        assertFalse(MySharedPreference.getAdminAlertState());

        // the second number may stay empty
        fill(a, "5551234567", "", "secret", "secret");
        click(a, R.id.btn_done);
        assertTrue(a.isFinishing());
        assertTrue(MySharedPreference.getAdminAlertState());
    }

    @Test
    public void editOpensAfterTheRightPasswordOnlyAndSavesANewNumber() throws Exception {
        // The secondary number is stored empty.
        storeAlerts("secret", "5551234567", "");
        Settings settings = parentalAlerts();
        // A wrong password keeps the dialog open and starts nothing.
        Dialog dialog = password("wrong");
        assertEquals(settings.getString(R.string.step_5_message_password_not_match), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivityForResult());
        // The same dialog, now with the right password, closes and lets Settings start the screen.
        password("secret");
        assertFalse(dialog.isShowing());

        ActivityController<AdminAlertsActivity> controller = opened(settings);
        AdminAlertsActivity a = controller.get();
        // The edit screen shows the stored primary number and the stored alert choice.
        assertEquals("5551234567", ((TextView) a.findViewById(R.id.txt_name)).getText().toString());
        assertTrue(((CheckBox) a.findViewById(R.id.dm_turn_off_checkbox)).isChecked());

        // the parent's number is changed in EditAdminContact, picked from the address book
        click(a, R.id.primaryNumberLayout);
        // Tapping the primary number starts EditAdminContact for a result; its address-book button
        // starts Contacts with the admin flag set.
        ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        EditAdminContact e = Robolectric.buildActivity(EditAdminContact.class, edit.intent).setup().get();
        click(e, R.id.btn_address_book);
        ShadowActivity.IntentForResult pick = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(Contacts.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("admin", false));
        // The chosen contact comes back as JSON in the contact_dto extra.
        Intent chosen = new Intent().putExtra("contact_dto", Constants.gson.toJson(new ContactDTO("Mum", "5559990000", "Mobile")));
        shadowOf(e).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        click(e, R.id.btn_done);
        // The result is delivered while the screen is paused, and the resume that follows shows
        // the new number.
        controller.pause();
        shadowOf(a).receiveResult(edit.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        controller.resume();
        assertEquals("5559990000", ((TextView) a.findViewById(R.id.txt_name)).getText().toString());

        // Ticks the call-911 alert, so turned-off and call 911 are the alerts saved as on.
        click(a, R.id.emergency_checkbox);
        click(a, R.id.btn_done);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("5559990000", MySharedPreference.getParentalContact().getNumber());
        assertTrue(MySharedPreference.isEmergencyContactedAlert());
        // the old number is told of the change
        assertEquals(Collections.singletonList("5551234567: " + a.getString(R.string.admin_number_changed, "5551234567", "5559990000")), SentSms.sent);
        assertEquals(alerts(false, false, false, true, true), posted());
    }

    @Test
    public void recoveryTextsThePasswordToTheChosenNumber() {
        // Both numbers are stored, so recovery offers a choice of two.
        storeAlerts("secret", "5551234567", "5557654321");
        Settings settings = parentalAlerts();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pwd_recovery_btn).performClick();
        Dialog recovery = ShadowDialog.getLatestDialog();
        assertTrue(recovery instanceof PasswordDialogRecovery);
        // Choosing the second number sends the stored password to that number only.
        recovery.findViewById(R.id.checkbox_admin_no_2).performClick();
        recovery.findViewById(R.id.dialog_positive_btn).performClick();

        assertEquals(Collections.singletonList("5557654321: " + settings.getString(R.string.password_recovery_msg, "secret")), SentSms.sent);
        assertFalse(recovery.isShowing());
    }

    @Test
    public void passwordChecksAndChange() {
        storeAlerts("secret", "5551234567", "");
        Settings settings = parentalAlerts();
        // An empty password neither matches nor closes the dialog; cancel then closes it without
        // starting anything.
        Dialog dialog = password(""); // empty: asks again
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivityForResult());
        // with no second number only the first is offered for recovery
        click(settings, R.id.admin_settings_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pwd_recovery_btn).performClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.admin_no_2).getVisibility());

        // the edit screen changes the password at once, if long enough and confirmed
        click(settings, R.id.admin_settings_button);
        password("secret");
        AdminAlertsActivity a = opened(settings).get();
        click(a, R.id.change_mobile_number);
        Dialog change = ShadowDialog.getLatestDialog();
        assertTrue(change instanceof ChangedMobileNumberDialog);
        // Four letters is too short and a one-letter mismatch is refused; only the third try is
        // accepted, and the password stays "secret" until then.
        String[][] tries = {{"abcd", "abcd"}, {"newpass", "newpas"}, {"newpass", "newpass"}};
        int[] messages = {R.string.step_5_message_password, R.string.step_5_message_password_not_match};
        for (int i = 0; i < tries.length; i++) {
            ((EditText) change.findViewById(R.id.mobile_number)).setText(tries[i][0]);
            ((EditText) change.findViewById(R.id.mobile_number_confirm)).setText(tries[i][1]);
            change.findViewById(R.id.dialog_positive_btn).performClick();
            // Only the first two tries have an expected toast; the accepted one is checked after
            // the loop.
            if (i < messages.length) {
                assertEquals(a.getString(messages[i]), ShadowToast.getTextOfLatestToast());
                assertEquals("secret", MySharedPreference.getAdminPassword());
            }
        }
        assertEquals("newpass", MySharedPreference.getAdminPassword());
        assertFalse(change.isShowing());
    }

    @Test
    public void alertChoicesShowTheirDescriptionAndBackKeepsTheSavedOnes() {
        AdminAlertsActivity setup = opened(parentalAlerts()).get();
        // an alert turned off shows what it would tell the parent
        View description = setup.findViewById(R.id.dm_disabled_description_layout);
        // The box starts unticked in setup. The first click ticks it and hides the description;
        // the second unticks it and shows it again.
        click(setup, R.id.dm_turn_off_checkbox);
        assertEquals(View.GONE, description.getVisibility());
        click(setup, R.id.dm_turn_off_checkbox);
        assertEquals(View.VISIBLE, description.getVisibility());

        storeAlerts("secret", "5551234567", "5557654321");
        Settings settings = parentalAlerts();
        password("secret");
        AdminAlertsActivity edit = opened(settings).get();
        assertEquals("5557654321", ((TextView) edit.findViewById(R.id.txt_name_2)).getText().toString());
        // When editing, the box starts ticked from storage, so one click unticks it and shows the
        // description.
        click(edit, R.id.dm_turn_off_checkbox);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.dm_disabled_description_layout).getVisibility());
        click(edit, R.id.lbs_disable_checkbox);
        // Back returns a cancelled result and keeps the stored choices: turned-off still on and
        // location still off, despite the clicks.
        click(edit, R.id.btn_back);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        assertTrue(MySharedPreference.getDriveModeTurnedOffAlertState());
        assertFalse(MySharedPreference.getLBSDisabledAlertState());
    }
}
