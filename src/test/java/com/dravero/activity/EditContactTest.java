/*
 * Robolectric tests of editing and deleting allow-list contacts reached from Settings. Each test
 * saves Alice and then Bob, opens Settings' third option, clicks a contact row and builds
 * EditContact from the intent Settings started. The first test checks that a too-short number is
 * refused with a toast and a valid change is saved. The second checks that delete asks first and
 * removes only on yes.
 */
package com.dravero.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dravero.DTO.ContactDTO;
import com.dravero.R;
import com.dravero.utils.MySharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.dravero.activity.Screens.click;
import static com.dravero.activity.Screens.row;
import static com.dravero.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: an allow-list contact opened from Settings is changed or deleted. */
@RunWith(RobolectricTestRunner.class)
public class EditContactTest {

    @Before
    public void setUp() {
        Screens.grantPermissions();
        // Added in this order, Alice is row 0 and Bob is row 1.
        MySharedPreference.addContactToAllowList(new ContactDTO("Alice", "5551234567"));
        MySharedPreference.addContactToAllowList(new ContactDTO("Bob", "5559990000"));
    }

    /**
     * position picks which contact row is clicked, so the editor opens prefilled with that
     * contact.
     */
    private static EditContact open(int position) {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        click(settings, R.id.option_3);
        row((RecyclerView) settings.findViewById(R.id.contact_list), position).performClick();
        Intent edit = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(EditContact.class, edit).setup().get();
    }

    @Test
    public void changedContactIsSavedAndShortNumbersAreRefused() {
        EditContact screen = open(0);
        assertEquals("Alice", text(screen, R.id.edit_name));
        assertEquals("5551234567", text(screen, R.id.edit_number));

        ((EditText) screen.findViewById(R.id.edit_number)).setText("555-12");
        // "555-12" is refused with the contact_length toast, and the screen stays open.
        click(screen, R.id.btn_share);
        assertEquals(screen.getString(R.string.contact_length), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.edit_name)).setText("Alicia");
        ((EditText) screen.findViewById(R.id.edit_number)).setText("(555) 222-3333");
        // Formatting is stripped, so "(555) 222-3333" is saved as 5552223333, and the edited
        // contact moves to the end of the list, after Bob.
        click(screen, R.id.btn_share);
        assertTrue(screen.isFinishing());
        ArrayList<ContactDTO> list = MySharedPreference.getAllowList();
        assertEquals(2, list.size());
        assertEquals("Bob", list.get(0).getName());
        assertEquals("Alicia", list.get(1).getName());
        assertEquals("5552223333", list.get(1).getNumber());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheContact() {
        EditContact screen = open(1);
        click(screen, R.id.btn_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No closes the dialog and keeps both contacts.
        dialog.findViewById(R.id.btn_No).performClick();
        assertEquals(2, MySharedPreference.getAllowList().size());

        click(screen, R.id.btn_delete);
        // Yes removes Bob, the contact at row 1, leaves Alice, and finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        ArrayList<ContactDTO> list = MySharedPreference.getAllowList();
        assertEquals(1, list.size());
        assertEquals("Alice", list.get(0).getName());
        assertTrue(screen.isFinishing());
    }
}
