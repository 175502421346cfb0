package com.dravero;

import com.icegreen.greenmail.util.DummyTrustManager;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.rules.ExternalResource;

import javax.mail.internet.MimeMessage;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * A mail server on this machine (GreenMail) for one test: SMTP, IMAP, IMAPS and POP3S on free ports of
 * 127.0.0.1. The phone trusts the server's self-signed certificate, as a device would once the
 * user installed it.
 */
public class MailServerRule extends ExternalResource {

    public static final String HOST = "127.0.0.1";

    private GreenMail greenMail;
    private SSLContext deviceDefault;

    @Override
    protected void before() throws Throwable {
        greenMail = new GreenMail(ServerSetup.createCopy(new ServerSetup[] {ServerSetupTest.SMTP,
                ServerSetupTest.IMAP, ServerSetupTest.IMAPS, ServerSetupTest.POP3S}, MailServerRule::onThisMachine));
        // GreenMail reads what it receives in javax.mail's process-wide default session, which has no
        // authenticator. On a device the server runs elsewhere; here it shares the process, so it
        // takes that session first (the app makes sessions of its own).
        GreenMailUtil.newMimeMessage("");
        greenMail.start();
        deviceDefault = SSLContext.getDefault();
        SSLContext trusting = SSLContext.getInstance("TLS");
        trusting.init(null, new TrustManager[] {new DummyTrustManager()}, null);
        SSLContext.setDefault(trusting);
    }

    @Override
    protected void after() {
        SSLContext.setDefault(deviceDefault);
        greenMail.stop();
    }

    private static ServerSetup onThisMachine(ServerSetup setup) {
        ServerSetup copy = setup.createCopy(HOST).dynamicPort();
        copy.setServerStartupTimeout(30000); // a loaded machine takes a while to load the TLS key
        return copy;
    }

    public String smtp() {
        return String.valueOf(greenMail.getSmtp().getPort());
    }

    public String imap() {
        return String.valueOf(greenMail.getImap().getPort());
    }

    public String imaps() {
        return String.valueOf(greenMail.getImaps().getPort());
    }

    public String pop3s() {
        return String.valueOf(greenMail.getPop3s().getPort());
    }

    public void user(String email, String password) {
        greenMail.setUser(email, email, password);
    }

    /** A message from `from` into the mailbox of `to`. */
    public void deliver(String from, String to, String subject) {
        GreenMailUtil.sendTextEmail(to, from, subject, "Are you coming?", greenMail.getSmtp().getServerSetup());
    }

    /** Empties every mailbox, as a user deleting their mail would. */
    public void purge() throws Exception {
        greenMail.purgeEmailFromAllMailboxes();
    }

    public MimeMessage[] received() {
        return greenMail.getReceivedMessages();
    }
}
