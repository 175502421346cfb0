/*
 * Robolectric tests of the email account screens against a local GreenMail server from
 * MailServerRule. Helpers walk the screen chain: entry, account type, IMAP or POP settings, then
 * SMTP, building each next activity from the intent the last one started. Results are checked in
 * the DRIVEMODE_PREF shared preferences, where accounts sit in numbered slots 1 and 2 under keys
 * such as email_id1, with email_configured_count holding the count. saved writes a slot directly
 * so the edit, delete and limit tests can start with two accounts, and configure is public so
 * other tests can set up an account the same way.
 */
package com.dravero.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.dravero.MailServerRule;
import com.dravero.R;
import com.dravero.constants.AppConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which GreenMail's server sockets need
public class EmailAccountTest {

    @Rule
    public MailServerRule mail = new MailServerRule();

    /**
     * The preferences file the screens write; the tests both read it and seed it.
     */
    public static SharedPreferences pref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.DRIVEMODE_PREF, Context.MODE_PRIVATE);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        // Builds whatever activity the intent names, so a helper can follow a started intent
        // without knowing its class; asSubclass throws ClassCastException if that class is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks the button and waits for the screen it starts; null when a toast comes instead. */
    static Intent next(Activity a, int button) throws InterruptedException {
        // Clearing toasts first keeps an older toast from ending the wait at once.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        // A one-element array because the lambda cannot assign a local; once next[0] is set, the
        // || short-circuits, so no further started intents are taken from the queue.
        Intent[] next = new Intent[1];
        // Polls, with a limit of 15, until either an activity has started or a toast has appeared,
        // since the server check may still be running after the click returns.
        Screens.waitFor(15, () -> next[0] != null || (next[0] = shadowOf(a).getNextStartedActivity()) != null
                || ShadowToast.getTextOfLatestToast() != null);
        return next[0];
    }

    /** Enters the address, picks the account type and points the server screen at the test server. */
    static Activity serverScreen(String email, String password, int typeButton, String port) throws Exception {
        Activity entry = open(new Intent(RuntimeEnvironment.getApplication(), SetUpTwoEmailScreen.class));
        type(entry, R.id.edit_username, email);
        type(entry, R.id.edit_password, password);
        // Entry, then confirm to the account type screen, then typeButton to the settings screen;
        // if either step shows a toast, next returns null and open throws NullPointerException.
        Activity settings = open(next(open(next(entry, R.id.btn_confirm)), typeButton));
        type(settings, R.id.edit_server, MailServerRule.HOST);
        type(settings, R.id.edit_port, port);
        return settings;
    }

    /** The SMTP screen: the test server's plain SMTP port, security None; returns what it starts. */
    static Intent smtpScreen(Intent smtp, MailServerRule mail) throws Exception {
        Activity out = open(smtp);
        type(out, R.id.edit_server, MailServerRule.HOST);
        type(out, R.id.edit_port, mail.smtp());
        ((Spinner) out.findViewById(R.id.spinner)).setSelection(0);
        // Idling lets the spinner's selection callback run before Next is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        return next(out, R.id.btn_next);
    }

    /** Sets up an account on the screens, as a user pointing it at the test server would. */
    public static void configure(MailServerRule mail, String email, int typeButton, String port) throws Exception {
        // Creates the user on the test server with password secret, the same password serverScreen
        // types.
        mail.user(email, "secret");
        Intent done = smtpScreen(next(serverScreen(email, "secret", typeButton, port), R.id.btn_next), mail);
        assertEquals(SetUpTwoContinue.class.getName(), done.getComponent().getClassName());
    }

    /** An account as the screens save it, in slot 1 or 2. */
    static void saved(int slot, String email, String type) {
        // Seeds a full slot: port 993 for IMAP and 995 otherwise, SMTP port 25 with security none,
        // and the count set to the slot number, so seeding 1 then 2 leaves a count of 2; commit
        // writes synchronously before the screens read it.
        String port = type.equals("IMAP") ? "993" : "995";
        pref().edit().putString("email_id" + slot, email).putString("email_pwd" + slot, "secret")
                .putString("email_type" + slot, type).putString("email_server" + slot, MailServerRule.HOST)
                .putString("email_port" + slot, port).putString("email_security" + slot, "SSL")
                .putString("email_smtp_server" + slot, MailServerRule.HOST)
                .putString("email_smtp_port" + slot, "25").putString("email_smtp_security" + slot, "none")
                .putInt("email_configured_count", slot).putBoolean("is_email_configured", true).commit();
    }

    @Test
    public void imapAccountOnTheScreens() throws Exception {
        mail.user("driver@yahoo.com", "secret");
        Activity imap = serverScreen("driver@yahoo.com", "wrong", R.id.btn_imap, mail.imaps());
        assertEquals(EmailIMapSetting.class, imap.getClass());
        // A wrong password yields a toast, no next screen, and nothing saved in slot 1.
        assertNull(next(imap, R.id.btn_next));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Authentication Failed"));
        assertFalse(pref().contains("email_id1"));

        type(imap, R.id.edit_password, "secret");
        Intent smtp = next(imap, R.id.btn_next);
        // The SMTP server handed on is picked from the address domain (yahoo →
        // smtp.mail.yahoo.com); smtpScreen then types the local host over it.
        assertEquals("smtp.mail.yahoo.com", smtp.getStringExtra("server"));
        assertEquals(SetUpTwoContinue.class.getName(), smtpScreen(smtp, mail).getComponent().getClassName());

        SharedPreferences p = pref();
        assertEquals(1, p.getInt("email_configured_count", 0));
        assertEquals("driver@yahoo.com", p.getString("email_id1", null));
        assertEquals("IMAP", p.getString("email_type1", null));
        // Slot 1 keeps the ports actually typed, not the defaults.
        assertEquals(mail.imaps(), p.getString("email_port1", null));
        assertEquals("SSL", p.getString("email_security1", null));
        assertEquals(MailServerRule.HOST, p.getString("email_smtp_server1", null));
        assertEquals(mail.smtp(), p.getString("email_smtp_port1", null));
    }

    @Test
    public void addressDecidesTheAccountType() throws Exception {
        // Hotmail reads over POP3 only
        Activity entry = open(new Intent(RuntimeEnvironment.getApplication(), SetUpTwoEmailScreen.class));
        type(entry, R.id.edit_username, "driver@hotmail.com");
        type(entry, R.id.edit_password, "secret");
        Activity account = open(next(entry, R.id.btn_confirm));
        // For a Hotmail address the IMAP button starts nothing, and POP opens with the server
        // prefilled as pop3.live.com.
        account.findViewById(R.id.btn_imap).performClick();
        assertNull(shadowOf(account).getNextStartedActivity());
        Activity pop = open(next(account, R.id.btn_pop));
        assertEquals(EmailPopSetting.class, pop.getClass());
        assertEquals("pop3.live.com", ((EditText) pop.findViewById(R.id.edit_server)).getText().toString());

        // other providers are refused with the error dialog
        entry = open(new Intent(RuntimeEnvironment.getApplication(), SetUpTwoEmailScreen.class));
        // An unsupported domain gets the error dialog with its OK button, and no screen starts.
        type(entry, R.id.edit_username, "driver@example.org");
        type(entry, R.id.edit_password, "secret");
        entry.findViewById(R.id.btn_confirm).performClick();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertTrue(error.findViewById(R.id.btn_Ok).isShown());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void twoAccountsAtMost() throws Exception {
        // Two seeded slots fill the two-account limit.
        saved(1, "one@yahoo.com", "IMAP");
        saved(2, "two@hotmail.com", "POP3");
        mail.user("third@yahoo.com", "secret");
        Activity imap = serverScreen("third@yahoo.com", "secret", R.id.btn_imap, mail.imaps());
        // The third account still passes the server check and moves on to SMTP, yet the count
        // stays 2, slot 2 is unchanged and no slot 3 appears.
        assertEquals(EmailSmtpSetting.class.getName(), next(imap, R.id.btn_next).getComponent().getClassName());
        assertEquals(2, pref().getInt("email_configured_count", 0));
        assertEquals("two@hotmail.com", pref().getString("email_id2", null));
        assertFalse(pref().contains("email_id3"));
    }

    @Test
    public void editAnAccountWhenTwoAreSet() throws Exception {
        saved(1, "one@yahoo.com", "IMAP");
        saved(2, "two@hotmail.com", "POP3");
        // The arrays are indexed by slot − 1: slot 1 becomes a Yahoo IMAP account, slot 2 a
        // Hotmail POP account.
        String[] emails = {"new@yahoo.com", "new@hotmail.com"};
        int[] types = {R.id.btn_imap, R.id.btn_pop};
        String[] ports = {mail.imaps(), mail.pop3s()};
        for (int slot = 1; slot <= 2; slot++) {
            mail.user(emails[slot - 1], "secret");
            // The index extra names the slot being edited.
            Activity editor = open(new Intent(RuntimeEnvironment.getApplication(), EditEmail.class)
                    .putExtra("email_id", pref().getString("email_id" + slot, null)).putExtra("email_pwd", "secret")
                    .putExtra("index", slot));
            type(editor, R.id.edit_username, emails[slot - 1]);
            // The same chain as for a new account, but entered through save on the editor.
            Activity settings = open(next(open(next(editor, R.id.btn_save)), types[slot - 1]));
            type(settings, R.id.edit_server, MailServerRule.HOST);
            type(settings, R.id.edit_port, ports[slot - 1]);
            assertEquals(EmailSmtpSetting.class.getName(), next(settings, R.id.btn_next).getComponent().getClassName());
            // The new address and port overwrite that same slot rather than adding one.
            assertEquals(emails[slot - 1], pref().getString("email_id" + slot, null));
            assertEquals(ports[slot - 1], pref().getString("email_port" + slot, null));
        }
        assertEquals(2, pref().getInt("email_configured_count", 0));
    }

    @Test
    public void deleteAfterAFailedAddressChange() throws Exception {
        saved(1, "one@yahoo.com", "IMAP");
        saved(2, "two@hotmail.com", "POP3");
        Activity editor = open(new Intent(RuntimeEnvironment.getApplication(), EditEmail.class)
                .putExtra("email_id", "one@yahoo.com").putExtra("email_pwd", "secret").putExtra("index", 1));
        type(editor, R.id.edit_username, "new@gmail.com");
        assertNull(next(editor, R.id.btn_save)); // Gmail does not take it
        // Delete still works after the refused change.
        editor.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Deleting slot 1 moves slot 2 up to 1 and drops the count to 1.
        assertEquals(1, pref().getInt("email_configured_count", 0));
        assertEquals("two@hotmail.com", pref().getString("email_id1", null));
    }

    @Test
    public void editAndDeleteAnAccount() throws Exception {
        saved(1, "one@yahoo.com", "IMAP");
        saved(2, "two@hotmail.com", "POP3");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditEmail.class)
                .putExtra("email_id", "one@yahoo.com").putExtra("email_pwd", "secret")
                .putExtra("email_type", "IMAP").putExtra("index", 1);

        // a changed address goes through the account type screens again, for the same slot
        Activity editor = open(edit);
        type(editor, R.id.edit_username, "new@yahoo.com");
        // A changed address goes to EmailAccount carrying the new address as emailid and the slot
        // as id.
        Intent account = next(editor, R.id.btn_save);
        assertEquals(EmailAccount.class.getName(), account.getComponent().getClassName());
        assertEquals("new@yahoo.com", account.getStringExtra("emailid"));
        assertEquals(1, account.getIntExtra("id", 0));

        // deleting the first account moves the second one up
        editor = open(edit);
        editor.findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_yes).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(1, pref().getInt("email_configured_count", 0));
        assertEquals("two@hotmail.com", pref().getString("email_id1", null));
        // The whole slot moves up, type and port included, not just the address.
        assertEquals("POP3", pref().getString("email_type1", null));
        assertEquals("995", pref().getString("email_port1", null));
        assertFalse(pref().contains("email_id2"));
    }
}
