/*
 * Polls one account's IMAP inbox over SSL on port 993 and sends an auto-reply through GMailSender
 * to the sender of each newly arrived message. It finds new messages by comparing the inbox size
 * with a per-account count kept in shared static fields. The first poll for an account only
 * records that count, and later polls reply to the difference.
 */
package com.dravero.emailclient;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravero.R;
import com.dravero.constants.AppConstants;

import java.util.Properties;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;

public class HandleEmail {

	private static Session session;
	private static String mailHost="imap.gmail.com";
	/**
	 * accountno selects which stored count is used; any value other than 1 or 2 leaves the
	 * difference at 0, so nothing is sent. Connection and folder errors propagate, and the finally
	 * block closes the folder and store.
	 */
	public static void getMail(Context context,final String user_id, final String pwd, int accountno) throws Exception{
		Properties props = new Properties();
		props.setProperty("mail.imap.socketFactory.class","javax.net.ssl.SSLSocketFactory");
		props.setProperty("mail.imap.socketFactory.fallback","false");
		props.setProperty("mail.imap.ssl.checkserveridentity","true");
		props.setProperty("mail.imap.port","993");
		props.setProperty("mail.imap.socketFactory.port","993");
		session= Session.getInstance(props,new Authenticator(){  
			protected PasswordAuthentication getPasswordAuthentication() {  
				return new PasswordAuthentication(user_id,pwd);  
			}
		});  
		Store store = session.getStore("imap");
		store.connect(mailHost, user_id, pwd);
		Folder folder = store.getFolder("INBOX");  
		try {
			folder.open(Folder.READ_ONLY);
			Message[] message = folder.getMessages();
			int email_msg_count=message.length;
			int email_msg_diff=0;
		
			// A stored count of -1 means this account has not been polled yet. Example: stored 10
			// and inbox now 13 gives a difference of 3; a drop to 8 gives 0 but still stores 8.
			switch(accountno){
			case 1:
				if(AppConstants.GMAIL_EMAIL_COUNT1==-1){
					AppConstants.GMAIL_EMAIL_COUNT1=email_msg_count;
				}else{
					if(email_msg_count > AppConstants.GMAIL_EMAIL_COUNT1){
						email_msg_diff = email_msg_count - AppConstants.GMAIL_EMAIL_COUNT1;
					}
					AppConstants.GMAIL_EMAIL_COUNT1 = email_msg_count;
				}
				break;
			case 2: 
				if(AppConstants.GMAIL_EMAIL_COUNT2==-1){
					AppConstants.GMAIL_EMAIL_COUNT2=email_msg_count;
				}else{
				
					if(email_msg_count > AppConstants.GMAIL_EMAIL_COUNT2){
						email_msg_diff = email_msg_count - AppConstants.GMAIL_EMAIL_COUNT2;
					}
					AppConstants.GMAIL_EMAIL_COUNT2 = email_msg_count;
				}
				break;
			}
		
			if(email_msg_diff>0){
					
				GMailSender sender = new GMailSender(user_id, pwd);
				// i runs from 1 to the difference, reading the last messages newest first; with 13
				// messages and a difference of 3 that is indices 12, 11 and 10.
				for (int i = 1; i <=email_msg_diff; i++) {
					Address[] from = message[email_msg_count-i].getFrom();
					String emailSubject = message[email_msg_count-i].getSubject();
					// Messages without a sender are skipped, and so are messages carrying this
					// code's own reply subject, so replies are never answered again.
					if (from == null || (emailSubject!=null && emailSubject.trim().equalsIgnoreCase("AT&T DriveMode AutoReply"))) {
						continue;
					} else {
						String to_addr = from[0].toString();
						int init = to_addr.trim().indexOf("<");
						int last = to_addr.trim().lastIndexOf(">");
						if (last == -1 && last != to_addr.trim().length()) {
							last = to_addr.trim().length();
						}
						to_addr = to_addr.substring(init + 1, last);

						SharedPreferences pref = context.getSharedPreferences(
								AppConstants.DRIVEMODE_PREF, Context.MODE_PRIVATE);
						String msg = pref.getString("custom_msg", context.getResources()
								.getString(R.string.default_msg));
						if (msg.trim().length() == 0) {
							msg = context.getResources().getString(R.string.default_msg);
						}

						sender.sendMail("AT&T DriveMode AutoReply", msg, user_id,
								to_addr);
					}
				}
			
			}
		} finally {
			if (folder.isOpen()) folder.close(false);
			store.close();
		}
	}

}
