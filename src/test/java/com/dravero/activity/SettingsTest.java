/*
 * Tests Settings' Done button against the fake backend. The first test turns on several reply
 * options, edits the reply text on SettingEditMsg and switches auto mode on. Done then saves the
 * preferences, posts users/auto-reply and users/automatic-mode, and opens DriveModeOn. The second
 * test presets the preferences and a parental contact. Done with no changes keeps them, posts the
 * default reply text and sends no SMS. Turning auto mode off then unregisters detection, posts an
 * event at once and, on Done, texts the parent. setUp installs SentSms, so every sent message is
 * recorded as "number: text".
 */
package com.dravero.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dravero.BackendRule;
import com.dravero.DTO.ParentalContactDTO;
import com.dravero.R;
import com.dravero.SentSms;
import com.dravero.app.DriveModeApplication;
import com.dravero.utils.MySharedPreference;
import com.google.android.gms.location.ActivityRecognition;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static com.dravero.activity.Screens.click;
import static com.dravero.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: Settings' replies, reply text, Bluetooth calls and auto mode, saved and posted on Done. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        Screens.grantPermissions();
        // Installed before any screen is built, so the second test can compare SentSms.sent
        // exactly.
        SentSms.install();
    }

    @Test
    public void doneSavesTheChoicesPostsThemAndShowsHome() throws Exception {
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        Settings settings = controller.get();
        click(settings, R.id.option_1);
        click(settings, R.id.checkbox_mms);
        click(settings, R.id.checkbox_phone);
        click(settings, R.id.option_bluetooth);
        click(settings, R.id.checkbox_allow_all_incoming_bluetooth_calls);

        // the reply text is edited on its own screen and shows on return
        click(settings, R.id.option_2);
        click(settings, R.id.edit_message);
        Intent edit = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingEditMsg.class.getName(), edit.getComponent().getClassName());
        SettingEditMsg editor = Robolectric.buildActivity(SettingEditMsg.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.edit_message)).setText("Driving now, call you later");
        // The counter shows 160 minus the text's length: the text is 27 characters long, which
        // leaves 133.
        assertEquals("133 characters left", text(editor, R.id.txt_maxChars));
        click(editor, R.id.btn_done);
        assertTrue(editor.isFinishing());
        assertEquals("Driving now, call you later", MySharedPreference.getAutoReplyText());
        // Pausing and resuming makes Settings show the stored reply text that the editor saved.
        controller.pause().resume();
        assertEquals("Driving now, call you later", text(settings, R.id.edit_message));

        // auto mode: the switch starts detection at once, Done saves it
        click(settings, R.id.option_5);
        click(settings, R.id.admin_alert_toggle_button);
        // The switch registers detection right away, but the preference is written only on Done.
        assertNotNull(ActivityRecognition.ActivityRecognitionApi.getRegisteredIntent());
        assertFalse(MySharedPreference.isAutoModeEnabled());

        click(settings, R.id.btn_done);
        assertTrue(MySharedPreference.isSMSEnabled() && MySharedPreference.isMMSEnabled());
        assertTrue(MySharedPreference.isPhoneEnabled());
        assertTrue(MySharedPreference.isAllowAllCallsWhenBluetoothConnected());
        assertTrue(MySharedPreference.isAutoModeEnabled());
        JsonObject reply = backend.await("users/auto-reply", 1).get(0);
        assertTrue(reply.get("IsAutoReplyOn").getAsBoolean());
        assertEquals("Driving now, call you later", reply.get("AutoReplyText").getAsString());
        assertTrue(backend.await("users/automatic-mode", 1).get(0).get("IsAutomaticMode").getAsBoolean());
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(DriveModeOn.class.getName(), home.getComponent().getClassName());
        // The default is true, so the extra must be present and false.
        assertFalse(home.getBooleanExtra("activate", true));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void doneWithoutChangesKeepsThemAndTurningAutoModeOffAlertsTheParent() throws Exception {
        MySharedPreference.setSMSEnabled(true);
        MySharedPreference.setMMSEnabled(true);
        MySharedPreference.setAutoModeEnabled(true);
        MySharedPreference.setAdminAlertState(true);
        MySharedPreference.setAutoModeSettingDisabledAlertState(true);
        // With a parental contact stored, the texts are sent to this number.
        MySharedPreference.setParentalContact(new ParentalContactDTO("Mom", "5552223333", null, null));

        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        click(settings, R.id.btn_done);
        assertTrue(MySharedPreference.isMMSEnabled() && MySharedPreference.isAutoModeEnabled());
        assertFalse(MySharedPreference.isPhoneEnabled());
        JsonObject reply = backend.await("users/auto-reply", 1).get(0);
        assertTrue(reply.get("IsAutoReplyOn").getAsBoolean());
        // No reply text was ever set, so the default message string is posted.
        assertEquals(settings.getString(R.string.default_msg), reply.get("AutoReplyText").getAsString());
        // Leaving auto mode on sends no text to the parent.
        assertEquals(Collections.emptyList(), SentSms.sent);

        // with auto mode saved as on, the app requests detection when it starts
        ((DriveModeApplication) settings.getApplication()).requestDetectedServiceStartsUpdates(null);
        // Runs what the request posted so detection is registered before the toggle.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ActivityRecognition.ActivityRecognitionApi.getRegisteredIntent());
        settings = Robolectric.buildActivity(Settings.class).setup().get();
        click(settings, R.id.option_5);
        click(settings, R.id.admin_alert_toggle_button);
        // Switching auto mode off removes the detection registration at once, before Done is
        // tapped.
        assertNull(ActivityRecognition.ActivityRecognitionApi.getRegisteredIntent());
        assertEquals("Automatic Turned Off", backend.await("events/automatic-turned-off", 1).get(0).get("EventName").getAsString());
        click(settings, R.id.btn_done);
        assertFalse(MySharedPreference.isAutoModeEnabled());
        // On Done, the parent is texted the auto-mode-disabled message at the stored number.
        assertEquals(Collections.singletonList("5552223333: " + settings.getString(R.string.automode_disabled_alert_msg)), SentSms.sent);
        // This is the second automatic-mode post; the first came from the earlier Done in this
        // test.
        assertFalse(backend.await("users/automatic-mode", 2).get(1).get("IsAutomaticMode").getAsBoolean());
    }
}
