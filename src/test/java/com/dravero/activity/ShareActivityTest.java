/*
 * Tests the screen that gathers contacts and opens the SMS app with an invitation link. Opening
 * the screen starts the contact picker at once; pick answers it as the picker would, with one
 * ContactDTO as JSON under contact_dto, and idles the main looper so the list and toasts update.
 * The first test checks which numbers are kept or refused, then that sharing posts to the backend
 * and builds an smsto Intent from the kept numbers. The second checks that a click on a row view
 * held from before a list change does nothing.
 */
package com.dravero.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravero.BackendRule;
import com.dravero.BuildConfig;
import com.dravero.DTO.ContactDTO;
import com.dravero.R;
import com.dravero.utils.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: invite contacts by SMS with the link the backend makes for this user. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Captures the request body the screen posts to links/get-sharing.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** What Contacts hands back (ContactDetail's result, passed on unchanged). */
    private static void pick(ShareActivity share, Intent contactsIntent, String name, String number) {
        // Serialised with the app's own Gson instance so the screen parses it as it does real
        // picker results; the type is always Mobile here.
        Intent result = new Intent().putExtra("contact_dto",
                Constants.gson.toJson(new ContactDTO(name, number, "Mobile")));
        shadowOf(share).receiveResult(contactsIntent, Activity.RESULT_OK, result);
        // Runs the posted work that adds the row or shows the refusal toast, so the caller can
        // assert right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShareActivity open() {
        Screens.grantPermissions();
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    @Test
    public void picksContactsAndOpensSmsWithTheLink() throws Exception {
        // ANDROID_ID is fixed so the invite link in the SMS body ends with a known id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c27e1d04b68");
        ShareActivity share = open();
        Intent contacts = shadowOf(share).getNextStartedActivity();
        assertEquals(Contacts.class.getName(), contacts.getComponent().getClassName());

        // Ann is kept and Bob's number is kept with its spaces trimmed; the third pick is Ann's
        // digits in another format and is refused as a duplicate, a seven-digit number is too
        // short, and a null number is invalid, each refusal adding no row.
        pick(share, contacts, "Ann", "5551234567");
        pick(share, contacts, "Bob", " 5559876543 ");
        pick(share, contacts, "Ann again", "(555) 123-4567");
        assertEquals(share.getString(R.string.contact_exists), ShadowToast.getTextOfLatestToast());
        pick(share, contacts, "Short", "555-1234");
        assertEquals(share.getString(R.string.contact_length), ShadowToast.getTextOfLatestToast());
        pick(share, contacts, "No number", null);
        assertEquals(share.getString(R.string.contact_invalid), ShadowToast.getTextOfLatestToast());
        RecyclerView list = share.findViewById(R.id.share_list);
        // Two rows remain, in pick order, so Bob is row 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.contactName)).getText().toString());

        share.findViewById(R.id.btn_share).performClick();
        // The link request is posted before the SMS Intent is started, so the test waits until an
        // activity appears.
        assertEquals("SMS", backend.await("links/get-sharing", 1).get(0).get("Platform").getAsString());
        Screens.waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Each kept number is followed by a semicolon, including the last.
        assertEquals("smsto:5551234567;5559876543;", sms.getData().toString());
        assertEquals("It Can Wait. Install DriveMode. -" + BuildConfig.HOST + "invite/5f3a9c27e1d04b68",
                sms.getStringExtra("sms_body"));
    }

    @Test
    public void aTapWhileTheListChangesIsIgnored() {
        ShareActivity share = open();
        Intent contacts = shadowOf(share).getNextStartedActivity();
        pick(share, contacts, "Ann", "5551234567");
        RecyclerView list = share.findViewById(R.id.share_list);
        // The row view is fetched before the second result changes the list.
        View ann = Screens.row(list, 0);
        shadowOf(share).receiveResult(contacts, Activity.RESULT_OK, new Intent().putExtra("contact_dto",
                Constants.gson.toJson(new ContactDTO("Bob", "5559876543", "Mobile"))));
        ann.performClick(); // before the list is laid out again
        // The stale tap opens no dialog; a tap on the freshly fetched row 0 does.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Screens.row(list, 0).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
