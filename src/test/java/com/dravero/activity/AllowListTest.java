/*
 * Robolectric tests for the allow list screen and for the timed pause that emergency or passenger
 * access puts on drive mode. The first test opens the list from the drive mode home screen and
 * calls a saved contact. It then goes through the emergency row's two dialogs to dial and to text
 * 911, checking that the home screen finishes and drive mode goes off. The second test back-dates
 * the saved access times and runs the splash screen to see whether it holds with a countdown toast
 * or moves on to the home screen. State passes between screens only through MySharedPreference and
 * started intents.
 */
package com.dravero.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.dravero.DTO.ContactDTO;
import com.dravero.R;
import com.dravero.utils.MySharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllowListTest {

    /**
     * The application context, used to read string resources for the expected toast text.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grant() {
        // Runs before each test with CALL_PHONE, since the contact row starts an ACTION_CALL
        // intent, which Android guards with that permission.
        Screens.grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /** Opens the emergency row's yes/no dialog, says yes, and returns the options dialog. */
    private static Dialog emergencyOptions(AllowList list) {
        // With one saved contact, row 0 is that contact and row 1 is the emergency entry, as the
        // first test asserts; clicking row 1 brings up the yes/no dialog.
        RecyclerView rows = list.findViewById(R.id.allow_list);
        rows.getChildAt(1).performClick();
        // getLatestDialog returns the most recently shown dialog, so here it is the question and
        // after the yes click it is the options dialog; the text check fails at once if the wrong
        // dialog came up.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("You can call or text 911 at any time.", ((TextView) ask.findViewById(R.id.txt_emergency)).getText().toString());
        ask.findViewById(R.id.btn_yes).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void callsAnAllowedContactOrTheEmergencyNumberFromHome() {
        ArrayList<ContactDTO> contacts = new ArrayList<>();
        contacts.add(new ContactDTO("Mom", "5551234567", "mobile"));
        MySharedPreference.setContacts(contacts);
        // The home screen is built with drive mode active, so the extra it passes on should read
        // true.
        DriveModeOn home = DriveModeOnTest.start(true);
        home.findViewById(R.id.image_list).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(AllowList.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("IsDriveModeOn", false));

        // The list is built from the very intent the home screen started, so it sees the same
        // IsDriveModeOn extra; the same intent is reused later for a second list.
        AllowList list = Robolectric.buildActivity(AllowList.class, open).setup().get();
        RecyclerView rows = list.findViewById(R.id.allow_list);
        assertEquals("911 Emergency", ((TextView) rows.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());

        rows.getChildAt(0).performClick();
        // The tel: URI is built from the saved number, and the call also sets both call flags in
        // preferences.
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:5551234567"), call.getData());
        assertTrue(MySharedPreference.isCallOutActive() && MySharedPreference.isCallActive());

        Dialog options = emergencyOptions(list);
        Button call911 = options.findViewById(R.id.call_911_btn);
        assertEquals("Call 911", call911.getText().toString());
        // Calling 911 ends in System.exit, so the click runs under NoExit; idling the main looper
        // inside the guard lets posted work run before the old security manager comes back.
        DriveModeOnTest.NoExit.during(() -> {
            call911.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:911"), dial.getData());
        // The list finishes with a result carrying emergency=true, which is what the home screen
        // reacts to.
        assertTrue(list.isFinishing());
        assertTrue(shadowOf(list).getResultIntent().getBooleanExtra("emergency", false));
        // the home screen heard it: drive mode is off and the screen closed
        assertFalse(MySharedPreference.isDriveModeOn());
        assertTrue(home.isFinishing());

        // A second list is needed because the first one has finished.
        AllowList again = Robolectric.buildActivity(AllowList.class, open).setup().get();
        // Texting 911 goes through the same yes/no dialog and starts ACTION_SENDTO with an
        // smsto:911 URI.
        emergencyOptions(again).findViewById(R.id.text_911_btn).performClick();
        Intent text = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, text.getAction());
        assertEquals(Uri.parse("smsto:911"), text.getData());
    }

    private static Intent splashAfter(long minutesSinceAccess) {
        // Back-dates both times by minutes × 60 000 ms, for example 12 minutes → 720 000 ms. The
        // splash is then run, and the main looper is advanced 3 seconds so its delayed step runs.
        // The next started activity is returned, or null when the splash started none.
        MySharedPreference.setEmergencyAccessTime(System.currentTimeMillis() - minutesSinceAccess * 60_000);
        MySharedPreference.setPassengerAccessTime(System.currentTimeMillis() - minutesSinceAccess * 60_000);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /** After an emergency call or text (or as a passenger) drive mode stays paused for 30 minutes. */
    @Test
    public void emergencyAndPassengerAccessPauseDriveModeForThirtyMinutes() {
        // Setup, tutorial and SMS are marked done, so the access pause is what decides between
        // staying on the splash and going home.
        MySharedPreference.setSetupComplete(true);
        MySharedPreference.setTutorialComplete(true);
        MySharedPreference.setSMSEnabled(true);
        MySharedPreference.setEmergencyAccess(true);
        // At 12 minutes the pause still holds: no screen starts, and the toast shows the minutes
        // left, 30 − 12 = 18.
        assertNull(splashAfter(12));
        assertEquals(String.format(app.getString(R.string.emergency_access), "18"), ShadowToast.getTextOfLatestToast());
        assertTrue(MySharedPreference.isEmergencyAccess());

        // At 31 minutes the 30-minute window has passed, so the splash goes home and clears the
        // emergency flag.
        Intent home = splashAfter(31);
        assertEquals(DriveModeOn.class.getName(), home.getComponent().getClassName());
        assertFalse(MySharedPreference.isEmergencyAccess());

        // Only the passenger flag is set now, since the emergency flag was just cleared; the same
        // window applies, still paused at 29 minutes and going home at 31.
        MySharedPreference.setPassengerAccess(true);
        assertNull(splashAfter(29));
        assertEquals(DriveModeOn.class.getName(), splashAfter(31).getComponent().getClassName());
    }
}
