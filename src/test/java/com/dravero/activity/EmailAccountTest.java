package com.dravero.activity;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which GreenMail's server sockets need
public class EmailAccountTest {

    @Rule
    public MailServerRule mail = new MailServerRule();

    static SharedPreferences pref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.DRIVEMODE_PREF, Context.MODE_PRIVATE);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks the screen's button and waits for the screen it starts (null: none within 15 s). */
    static Intent next(Activity a, int button) throws InterruptedException {
        a.findViewById(button).performClick();
        Intent[] next = new Intent[1];
        MailServerRule.await(15, () -> next[0] != null || (next[0] = shadowOf(a).getNextStartedActivity()) != null
                || ShadowToast.getTextOfLatestToast() != null);
        return next[0];
    }

    @Test
    public void imapAccountOnTheScreens() throws Exception {
        System.err.println("T0 " + System.currentTimeMillis() % 100000); mail.user("driver@yahoo.com", "secret");
        SetUpTwoEmailScreen entry = start(SetUpTwoEmailScreen.class, new Intent());
        type(entry, R.id.edit_username, "driver@yahoo.com");
        type(entry, R.id.edit_password, "wrong");
        System.err.println("T " + System.currentTimeMillis() % 100000);
        Intent account = next(entry, R.id.btn_confirm);
        assertEquals(EmailAccount.class.getName(), account.getComponent().getClassName());

        System.err.println("T " + System.currentTimeMillis() % 100000);
        Intent imap = next(start(EmailAccount.class, account), R.id.btn_imap);
        assertEquals(EmailIMapSetting.class.getName(), imap.getComponent().getClassName());

        EmailIMapSetting settings = start(EmailIMapSetting.class, imap);
        assertEquals("imap.mail.yahoo.com", ((EditText) settings.findViewById(R.id.edit_server)).getText().toString());
        type(settings, R.id.edit_server, MailServerRule.HOST);
        type(settings, R.id.edit_port, MailServerRule.IMAPS);
        System.err.println("T " + System.currentTimeMillis() % 100000);
        assertNull(next(settings, R.id.btn_next));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Authentication Failed"));
        assertEquals(0, pref().getInt("email_configured_count", 0));

        ShadowToast.reset();
        type(settings, R.id.edit_password, "secret");
        System.err.println("T " + System.currentTimeMillis() % 100000);
        Intent smtp = next(settings, R.id.btn_next);
        assertEquals(EmailSmtpSetting.class.getName(), smtp.getComponent().getClassName());
        assertEquals("IMAP", pref().getString("email_type1", null));

        EmailSmtpSetting out = start(EmailSmtpSetting.class, smtp);
        type(out, R.id.edit_server, MailServerRule.HOST);
        type(out, R.id.edit_port, MailServerRule.SMTP);
        ((Spinner) out.findViewById(R.id.spinner)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        System.err.println("T " + System.currentTimeMillis() % 100000);
        Intent done = next(out, R.id.btn_next);
        assertEquals(SetUpTwoContinue.class.getName(), done.getComponent().getClassName());
        assertEquals(MailServerRule.SMTP, pref().getString("email_smtp_port1", null));System.err.println("Tend " + System.currentTimeMillis() % 100000);
    }
}
