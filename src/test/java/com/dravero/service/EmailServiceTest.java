/*
 * Runs the auto-reply email service against a local GreenMail server reached through
 * MailServerRule. Accounts are set up through EmailAccountTest.configure and the shared
 * preferences it exposes. The service, or a direct MailServerSettings pass, then reads each inbox
 * and mails the custom message back to new senders. Replies are picked out of everything the
 * server received by their To address. Tests that start the service destroy it in a finally block,
 * so its polling does not run into the next test.
 */
package com.dravero.service;

import android.content.Intent;

import com.dravero.MailServerRule;
import com.dravero.R;
import com.dravero.activity.EmailAccountTest;
import com.dravero.activity.Screens;
import com.dravero.constants.AppConstants;
import com.dravero.emailclient.MailServerSettings;
import com.icegreen.greenmail.util.GreenMailUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which GreenMail's server sockets need
public class EmailServiceTest {

    /**
     * Sender of the mail that should be answered; replies() recognises replies by this address in
     * their To field.
     */
    private static final String FRIEND = "friend@example.org";

    @Rule
    public MailServerRule mail = new MailServerRule();

    private static ServiceController<EmailService> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmailService.class);
        return Robolectric.buildService(EmailService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Keeps the received messages whose first To recipient equals FRIEND; old mail and the mail
     * delivered to the driver accounts are left out.
     */
    private List<MimeMessage> replies() throws Exception {
        List<MimeMessage> replies = new ArrayList<>();
        for (MimeMessage m : mail.received()) {
            if (m.getRecipients(Message.RecipientType.TO)[0].toString().equals(FRIEND)) {
                replies.add(m);
            }
        }
        return replies;
    }

    @Test
    public void answersNewMailOfAnImapAndAPop3Account() throws Exception {
        EmailAccountTest.configure(mail, "driver@yahoo.com", R.id.btn_imap, mail.imaps());
        EmailAccountTest.configure(mail, "driver@hotmail.com", R.id.btn_pop, mail.pop3s());
        EmailAccountTest.pref().edit().putBoolean("is_drivemode_on", true).putBoolean("is_email_enabled", true)
                .putString("custom_msg", "Driving, back soon.").commit();
        // One read-before message per account, so the first pass counts 1 in each mailbox and only
        // later mail counts as new.
        mail.deliver("old@example.org", "driver@yahoo.com", "read before");
        mail.deliver("old@example.org", "driver@hotmail.com", "read before");

        // the service's first pass counts the mailboxes; it looks again a minute later
        ServiceController<EmailService> service = start();
        try {
            // Waits up to 60 s until both static counters in AppConstants show the first pass
            // counted one message per account.
            Screens.waitFor(60, () -> AppConstants.EMAIL_IMAP_COUNT1 == 1 && AppConstants.EMAIL_POP_COUNT2 == 1);
            mail.deliver(FRIEND, "driver@yahoo.com", "Dinner?");
            mail.deliver(FRIEND, "driver@hotmail.com", "Lunch?");
            // Six messages in all: two old, two from FRIEND and two replies, so reaching 6 means
            // both accounts answered.
            Screens.waitFor(150, () -> mail.received().length == 6);
        } finally {
            service.destroy();
        }
        List<MimeMessage> replies = replies();
        assertEquals(2, replies.size());
        List<String> senders = new ArrayList<>();
        for (MimeMessage reply : replies) {
            senders.add(reply.getFrom()[0].toString());
            // Each reply must carry the fixed subject and, as its trimmed body, the custom_msg set
            // above.
            assertEquals("AT&T DriveMode AutoReply", reply.getSubject());
            assertEquals("Driving, back soon.", GreenMailUtil.getBody(reply).trim());
        }
        // Each account answers from its own address, so both senders must appear.
        assertTrue(senders.containsAll(Arrays.asList("driver@yahoo.com", "driver@hotmail.com")));
    }

    @Test
    public void answersNewMailAfterAnEmptyOrEmptiedInbox() throws Exception {
        EmailAccountTest.configure(mail, "driver@yahoo.com", R.id.btn_imap, mail.imaps());
        EmailAccountTest.pref().edit().putBoolean("is_drivemode_on", true).commit();
        // Created without a start command; the test drives each pass itself through look.
        ServiceController<EmailService> service = Robolectric.buildService(EmailService.class).create();
        try {
            Runnable look = () -> { // one pass of the service over account 1
                try {
                    // Constructing MailServerSettings performs the pass; any exception is rethrown
                    // as an AssertionError so it fails the test.
                    new MailServerSettings(service.get(), "driver@yahoo.com", "secret", MailServerRule.HOST, mail.imaps(), "SSL", "IMAP", 1);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            };
            look.run(); // an empty inbox
            mail.deliver(FRIEND, "driver@yahoo.com", "Dinner?");
            look.run();
            // The first pass saw an empty inbox, so the new message counts as new and gets exactly
            // one reply.
            assertEquals(1, replies().size());
            mail.purge(); // the user deletes all mail (the reply too)
            look.run();
            mail.deliver(FRIEND, "driver@yahoo.com", "Lunch?");
            look.run();
            // The purge removed the first reply, so a count of 1 here is the reply to the second
            // message, showing the emptied inbox was counted afresh.
            assertEquals(1, replies().size());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void checksAnAccountWithoutSecurityOnItsOwnPort() throws Exception {
        mail.user("driver@yahoo.com", "secret");
        // Uses the server's plain IMAP port with security "none"; the test passes if the
        // constructor completes without throwing.
        new MailServerSettings(RuntimeEnvironment.getApplication(), "driver@yahoo.com", "secret", MailServerRule.HOST, mail.imap(), "none", "IMAP", 1);
    }

    @Test
    public void aFailingFirstAccountLeavesTheSecondOneRead() throws Exception {
        EmailAccountTest.configure(mail, "driver@yahoo.com", R.id.btn_imap, mail.imaps());
        EmailAccountTest.configure(mail, "driver@hotmail.com", R.id.btn_pop, mail.pop3s());
        EmailAccountTest.pref().edit().putBoolean("is_drivemode_on", true).putBoolean("is_email_enabled", true)
                .putString("email_pwd1", "changed").commit(); // the first account's password changed since
        mail.deliver("old@example.org", "driver@hotmail.com", "read before");

        ServiceController<EmailService> service = start();
        try {
            // Only the second account's count is awaited: it must reach 1 within 30 s even though
            // the first account cannot log in.
            Screens.waitFor(30, () -> AppConstants.EMAIL_POP_COUNT2 == 1);
        } finally {
            service.destroy();
        }
    }

    @Test
    public void aSecondStartLeavesNoThreadBehind() throws Exception {
        // The configured flag is set without any account configured in this test.
        EmailAccountTest.pref().edit().putBoolean("is_drivemode_on", true).putBoolean("is_email_configured", true)
                .putBoolean("is_email_enabled", true).commit();
        ServiceController<EmailService> service = start();
        // A second start command on the same instance, then destroy. No RunnableThread may stay
        // alive after 10 s, which covers the thread of either start.
        service.startCommand(0, 2);
        service.destroy();
        Screens.waitFor(10, () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof EmailService.RunnableThread && t.isAlive()));
    }

    @Test
    public void driveModeOffMeansNoReply() throws Exception {
        EmailAccountTest.configure(mail, "driver@yahoo.com", R.id.btn_imap, mail.imaps());
        EmailAccountTest.pref().edit().putBoolean("is_drivemode_on", false).putBoolean("is_email_enabled", true).commit();
        mail.deliver(FRIEND, "driver@yahoo.com", "Dinner?");

        ServiceController<EmailService> service = start();
        try {
            // With drive mode off, the service is expected to stop itself within 10 s.
            Screens.waitFor(10, () -> shadowOf(service.get()).isStoppedBySelf());
        } finally {
            service.destroy();
        }
        // No reply may be sent, even though mail from FRIEND was waiting.
        assertEquals(0, replies().size());
    }
}
