/*
 * Drives the allow-list screens under Robolectric. Settings starts AddContact, which either takes
 * a typed name and number or walks Contacts and ContactDetail over a fake address book. Each
 * screen's result intent is handed back by hand to the screen that started it. AddressBook stands
 * in for the contacts provider, and NamelessRows puts rows with missing names ahead of its rows.
 * BackendRule records what the app posts so a test can await a given endpoint's bodies, and
 * SentSms keeps every text sent to the parent. Saved contacts are read back through
 * MySharedPreference.
 */
package com.dravero.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravero.BackendRule;
import com.dravero.DTO.ContactDTO;
import com.dravero.DTO.ParentalContactDTO;
import com.dravero.R;
import com.dravero.SentSms;
import com.dravero.adapter.SetUpThreeScreenListAdapter;
import com.dravero.utils.MySharedPreference;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static com.dravero.activity.Screens.click;
import static com.dravero.activity.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: allow-list contacts added from the address book or typed in, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class AddContactTest {

    /** The phone's address book: display name, number and type of each phone row. */
    public static class AddressBook extends ContentProvider {
        /**
         * Three phone rows under two names. Alice has two numbers, so the list of names and the
         * list of one name's numbers differ in size.
         */
        private static final Object[][] ROWS = {
                {"Alice", "(555) 123-4567", Phone.TYPE_MOBILE},
                {"Alice", "555 765 4321", Phone.TYPE_WORK},
                {"bob", "5550001111", Phone.TYPE_HOME}};

        /** The cursor last handed out. */
        static Cursor handedOut;

        /** Rows before ROWS: none in this book. */
        Object[][] firstRows() {
            // Empty, so the base book yields only ROWS; a subclass overrides this to put rows
            // ahead of them.
            return new Object[0][];
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI, projection and sort order are ignored: every query gets these same three
            // columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE});
            // Leading rows are added unconditionally and are never filtered by the selection
            // arguments.
            for (Object[] row : firstRows()) {
                cursor.addRow(row);
            }
            for (Object[] row : ROWS) {
                // With no selection arguments every row is returned. Otherwise only rows whose
                // name equals the first argument match; for example, {"Alice"} gives her two
                // numbers. The selection string itself is never read.
                if (args == null || args[0].equals(row[0])) {
                    cursor.addRow(row);
                }
            }
            // Kept so a test can wait until the reader has closed the cursor, which shows the load
            // finished.
            handedOut = cursor;
            return cursor;
        }

        /**
         * There is nothing to set up; returning true reports the provider as loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The book is read-only: writes return null or report zero rows changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The same book with a phone row of no name and one of an empty name first. */
    public static class NamelessRows extends AddressBook {
        @Override
        Object[][] firstRows() {
            // One row has a null name and one an empty name, each with its own number, and both
            // come before the three named rows.
            return new Object[][]{{null, "5550002222", Phone.TYPE_MOBILE}, {"", "5550003333", Phone.TYPE_MOBILE}};
        }
    }

    /**
     * A fresh rule per test, so the posts awaited in one test are only that test's.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        Screens.grantPermissions();
        // Registers the SMS service and empties the sent list, so each test sees only its own
        // texts.
        SentSms.install();
    }

    @Test
    public void contactPickedFromTheAddressBookIsSavedAndListedInSettings() throws Exception {
        // Registered before Contacts is built, so its loader finds this book under the contacts
        // authority.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        click(settings, R.id.option_3);
        // The add button of the third option starts AddContact; Robolectric records the start, and
        // the test builds the screen itself.
        click(settings, R.id.btn_contact);
        Intent add = shadowOf(settings).getNextStartedActivity();
        assertEquals(AddContact.class.getName(), add.getComponent().getClassName());
        AddContact addContact = Robolectric.buildActivity(AddContact.class, add).setup().get();

        click(addContact, R.id.btn_address_book);
        Intent book = shadowOf(addContact).getNextStartedActivity();
        Contacts contacts = Robolectric.buildActivity(Contacts.class, book).setup().get();
        final RecyclerView names = (RecyclerView) contacts.findViewById(R.id.cont_list);
        // The list is filled asynchronously, so the test spins first until an adapter exists, then
        // until the cursor is closed.
        Screens.waitFor(() -> names.getAdapter() != null);
        Screens.waitFor(() -> AddressBook.handedOut.isClosed()); // the loader closes its cursor
        assertEquals(4, names.getAdapter().getItemCount()); // A, Alice, B, bob
        // Position 1 is Alice, just after her letter header.
        row(names, 1).performClick();

        Intent detail = shadowOf(contacts).getNextStartedActivity();
        assertEquals("Alice", detail.getStringExtra("contact"));
        ContactDetail contactDetail = Robolectric.buildActivity(ContactDetail.class, detail).setup().get();
        RecyclerView numbers = (RecyclerView) contactDetail.findViewById(R.id.cont_detail_list);
        // Only Alice's two phone rows match the name passed in the contact extra.
        assertEquals(2, numbers.getAdapter().getItemCount());
        // Picking the first number, the mobile one, ends the detail screen with its result.
        row(numbers, 0).performClick();
        assertTrue(contactDetail.isFinishing());

        // each screen hands the chosen number back to the one that opened it
        shadowOf(contacts).receiveResult(detail, RESULT_OK, shadowOf(contactDetail).getResultIntent());
        // Receiving the number makes Contacts finish as well, passing the number on.
        assertTrue(contacts.isFinishing());
        shadowOf(addContact).receiveResult(book, RESULT_OK, shadowOf(contacts).getResultIntent());
        // AddContact saves the contact as soon as the result arrives, with no further tap.
        assertEquals(addContact.getString(R.string.contact_saved), ShadowToast.getTextOfLatestToast());
        ArrayList<ContactDTO> saved = MySharedPreference.getAllowList();
        assertEquals(1, saved.size());
        assertEquals("Alice", saved.get(0).getName());
        // The number is saved as digits only: "(555) 123-4567" becomes "5551234567".
        assertEquals("5551234567", saved.get(0).getNumber());
        // Exactly one speed-dial-added event is posted for the saved contact.
        assertEquals(1, backend.await("events/speed-dial-added", 1).size());

        addContact.finish();
        // onResume is called by hand, so Settings rebuilds its list from the saved contacts after
        // AddContact closes.
        settings.onResume();
        RecyclerView list = (RecyclerView) settings.findViewById(R.id.contact_list);
        assertEquals(2, list.getAdapter().getItemCount()); // the contact and the emergency row
        row(list, 0).performClick();
        Intent edit = shadowOf(settings).getNextStartedActivity();
        assertEquals(EditContact.class.getName(), edit.getComponent().getClassName());
        // Tapping the contact row opens EditContact with the contact serialised into the
        // contact_dto extra.
        assertTrue(edit.getStringExtra("contact_dto").contains("5551234567"));
    }

    private static final int RESULT_OK = android.app.Activity.RESULT_OK;

    /**
     * Fills both fields and presses share, the button that submits a typed contact.
     */
    private static void type(AddContact screen, String name, String number) {
        ((EditText) screen.findViewById(R.id.edit_name)).setText(name);
        ((EditText) screen.findViewById(R.id.edit_number)).setText(number);
        click(screen, R.id.btn_share);
    }

    @Test
    public void typedNumbersMustBeLongAndNewAndAlertTheParent() throws Exception {
        // Alice is stored first, so the same number typed with punctuation counts as a duplicate.
        // The alert flags and the parent's number make a successful add send a text.
        MySharedPreference.addContactToAllowList(new ContactDTO("Alice", "5551234567"));
        MySharedPreference.setAdminAlertState(true);
        MySharedPreference.setAllowListContactAddedAlertState(true);
        MySharedPreference.setParentalContact(new ParentalContactDTO("Mom", "5552223333", null, null));
        AddContact screen = Robolectric.buildActivity(AddContact.class).setup().get();

        // Six digits is too short, so the screen refuses them.
        type(screen, "Bo", "555-12");
        assertEquals(screen.getString(R.string.contact_length), ShadowToast.getTextOfLatestToast());
        // Once its digits are extracted, this number matches Alice's even under another name.
        // Nothing is added and the screen stays open.
        type(screen, "Al", "(555) 123-4567");
        assertEquals(screen.getString(R.string.contact_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(1, MySharedPreference.getAllowList().size());
        assertFalse(screen.isFinishing());

        // A valid new number is saved, the screen finishes, the parent's number gets one text and
        // the parental contact is updated on the backend.
        type(screen, "Bob", "555 888 9999");
        assertTrue(screen.isFinishing());
        assertEquals("5558889999", MySharedPreference.getAllowList().get(1).getNumber());
        assertEquals(Collections.singletonList("5552223333: " + screen.getString(R.string.add_contact_alert_msg)), SentSms.sent);
        JsonObject parental = backend.await("parental-contacts/update", 1).get(0);
        assertEquals("1", parental.get("ParentalContactKey").getAsString());
        assertEquals("5558889999", parental.get("MobileNumber").getAsString());
    }

    @Test
    public void atMostFiveContacts() {
        // Fills the list to five, from 5550000000 to 5550000004.
        for (int i = 0; i < 5; i++) {
            MySharedPreference.addContactToAllowList(new ContactDTO("C" + i, "555000000" + i));
        }
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        click(settings, R.id.option_3);
        click(settings, R.id.btn_contact);
        // At five contacts Settings shows a toast and starts nothing.
        assertEquals(settings.getString(R.string.contact_alert_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        AddContact screen = Robolectric.buildActivity(AddContact.class).setup().get();
        // AddContact built directly also refuses a sixth typed contact, so the limit holds on both
        // paths.
        type(screen, "Sixth", "5550009999");
        assertEquals(5, MySharedPreference.getAllowList().size());
        assertEquals(screen.getString(R.string.contact_limit), ShadowToast.getTextOfLatestToast());

        screen = Robolectric.buildActivity(AddContact.class).setup().get();
        // At the limit the address-book button closes AddContact instead of opening Contacts.
        click(screen, R.id.btn_address_book);
        assertEquals(screen.getString(R.string.contact_limit), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addressBookLeavesOutRowsWithoutAName() throws Exception {
        Robolectric.setupContentProvider(NamelessRows.class, ContactsContract.AUTHORITY);
        Contacts contacts = Robolectric.buildActivity(Contacts.class).setup().get();
        final RecyclerView names = (RecyclerView) contacts.findViewById(R.id.cont_list);
        Screens.waitFor(() -> names.getAdapter() != null);
        // Same count as the plain book: the null-name and empty-name rows add neither a name nor a
        // header.
        assertEquals(4, names.getAdapter().getItemCount()); // A, Alice, B, bob
    }

    /** Settings' list: the emergency row speaks the local number; its holder reused for a contact is reset. */
    @Test
    public void emergencyRowSpeaksTheLocalNumberAndItsHolderResetsForAContact() {
        // With the SIM country "in", the emergency row shows "100" and reads it digit by digit.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("in");
        MySharedPreference.addContactToAllowList(new ContactDTO("Alice", "5551234567"));
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        RecyclerView list = (RecyclerView) settings.findViewById(R.id.contact_list);
        // Row 1 is the emergency row, after the single contact at row 0.
        View emergency = row(list, 1);
        TextView number = emergency.findViewById(R.id.txt_num);
        assertEquals("100", number.getText().toString());
        assertEquals("1 0 0", number.getContentDescription());

        SetUpThreeScreenListAdapter adapter = (SetUpThreeScreenListAdapter) list.getAdapter();
        // Rebinding the emergency row's holder to position 0, the contact, checks that the adapter
        // clears the content description and shows the arrow again, as a reused holder needs.
        adapter.bindViewHolder((SetUpThreeScreenListAdapter.StepThreeViewHolder) list.getChildViewHolder(emergency), 0);
        assertNull(number.getContentDescription());
        assertEquals(View.VISIBLE, emergency.findViewById(R.id.arrow).getVisibility());
    }
}
