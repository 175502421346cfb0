/*
 * Holds SMTP server settings from the constructor and credentials and message fields from setters,
 * and builds and sends the message when send is called. setCredential and setEmail must both run
 * before send, since send reads user, password, to and the other fields; the class acts as its own
 * Authenticator to hand over the credentials.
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
 * One message sent over SMTP to the server and port of a configured account, logging in with the
 * account's credentials.
 */
public class Mail extends Authenticator {

    private final String host;
    private final String port;
    private final String socketFactoryPort;
    private String user;
    private String password;
    private String[] to;
    private String from;
    private String subject;
    private String body;

    public Mail(String host, String port, String socketFactoryPort) {
        this.host = host;
        this.port = port;
        this.socketFactoryPort = socketFactoryPort;
    }

    public void setCredential(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public void setEmail(String[] to, String from, String subject, String body) {
        this.to = to;
        this.from = from;
        this.subject = subject;
        this.body = body;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }

    public void send() throws MessagingException {
        // A new session is built on every call, so changed credentials or recipients take effect
        // on the next send.
        Properties props = new Properties();
        props.setProperty("mail.smtp.host", host);
        props.setProperty("mail.smtp.port", port);
        props.setProperty("mail.smtp.socketFactory.port", socketFactoryPort);
        props.setProperty("mail.smtp.auth", "true");
        MimeMessage message = new MimeMessage(Session.getInstance(props, this));
        message.setFrom(new InternetAddress(from));
        // Each recipient is parsed on its own; one malformed address throws AddressException and
        // nothing is sent.
        InternetAddress[] addresses = new InternetAddress[to.length];
        for (int i = 0; i < to.length; i++) {
            addresses[i] = new InternetAddress(to[i]);
        }
        message.setRecipients(Message.RecipientType.TO, addresses);
        message.setSubject(subject);
        message.setText(body);
        message.setSentDate(new Date());
        Transport.send(message);
    }
}
