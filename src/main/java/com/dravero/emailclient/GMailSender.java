/*
 * Builds one JavaMail session for an SSL connection to Gmail's SMTP server, checks the login by
 * connecting and closing once, then reuses the session for each sendMail call. The class is its
 * own Authenticator, so Transport.send gets the stored user and password through
 * getPasswordAuthentication.
 */
package com.dravero.emailclient;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends mail through a Gmail account over SMTP (SSL). The constructor logs in once, so wrong
 * credentials throw AuthenticationFailedException there.
 */
public class GMailSender extends Authenticator {

    private static String mailHost = "smtp.gmail.com";
    private static String mailPort = "465";

    private final String user;
    private final String password;
    private final Session session;

    public GMailSender(String user, String password) throws MessagingException {
        this.user = user;
        this.password = password;
        Properties props = new Properties();
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.smtp.host", mailHost);
        props.setProperty("mail.smtp.port", mailPort);
        props.setProperty("mail.smtp.auth", "true");
        props.setProperty("mail.smtp.socketFactory.port", mailPort);
        // The SSL socket factory on port 465 encrypts the connection from the start, and fallback
        // false stops a retry over a plain socket.
        props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.setProperty("mail.smtp.socketFactory.fallback", "false");
        props.setProperty("mail.smtp.ssl.checkserveridentity", "true");
        // getInstance with an authenticator makes a new session rather than the shared default
        // one.
        session = Session.getInstance(props, this);
        Transport transport = session.getTransport("smtp");
        transport.connect(mailHost, user, password);
        transport.close();
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }

    /** Sends one plain-text message; recipients may be a comma-separated list. */
    public synchronized void sendMail(String subject, String body, String sender, String recipients) throws MessagingException {
        // sendMail is synchronized on the sender, so concurrent threads send one message at a
        // time.
        MimeMessage message = new MimeMessage(session);
        message.setSender(new InternetAddress(sender));
        message.setFrom(new InternetAddress(sender));
        // InternetAddress.parse splits on commas and throws AddressException on malformed text
        // before anything is sent.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        message.setSubject(subject);
        message.setText(body);
        message.setSentDate(new Date());
        // Transport.send opens its own connection for each message, using the session's properties
        // and authenticator.
        Transport.send(message);
    }
}
