/*
 * Checks mail account settings by connecting to an incoming IMAP or POP3 server, or to an outgoing
 * SMTP server, and sends auto-replies to newly arrived messages. The first constructor builds
 * connection properties from the protocol and security choice, picks a Store variant by the user's
 * domain, and connects. It then hands the open store to fetchMail while the drive-mode preference
 * is on, and closes it otherwise. The second constructor only opens and closes an SMTP transport
 * to test credentials. Instances share the static mSession, and fetchMail relies on the SMTP host
 * and port the first constructor reads from preferences.
 */
package com.dravero.emailclient;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravero.R;
import com.dravero.constants.AppConstants;
import com.dravero.utils.ProjectUtil;
import com.sun.mail.imap.IMAPSSLStore;
import com.sun.mail.pop3.POP3SSLStore;
import com.sun.mail.pop3.POP3Store;

import java.util.Properties;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.URLName;
import javax.mail.internet.AddressException;

public class MailServerSettings {
	/**
	 * Static, so every instance shares it; each constructor and each fetchMail call replaces it.
	 */
	private static Session mSession;
	private Context mContext;
	private String mServer;
	private String mUser;
	private String mPwd;
	private SharedPreferences mPref;
	/**
	 * SMTP host and port used for auto-replies, read from preferences for account 1 or 2; for any
	 * other account number they stay null.
	 */
	private String mSmtpServer,mSmtpPort;

	/**
	 * acctype 'IMAP' (any case) takes the IMAP path, and every other value takes the POP3 path.
	 * Exceptions are printed and rethrown so the caller sees a failed check; fetchMail catches its
	 * own errors and does not reach this handler.
	 */
	public MailServerSettings(Context context, String emailid, String pwd,String server, String port, String security,String acctype, int accountno) throws Exception {
		try{
			mContext = context;
			mUser = emailid;
			mPwd = pwd;
			mServer = server;
			mPref = mContext.getSharedPreferences(AppConstants.DRIVEMODE_PREF, Context.MODE_PRIVATE);
			if(accountno==1){
				mSmtpServer = mPref.getString("email_smtp_server1", "");
				mSmtpPort = mPref.getString("email_smtp_port1", "");
			}else if(accountno==2){
				mSmtpServer = mPref.getString("email_smtp_server2", "");
				mSmtpPort = mPref.getString("email_smtp_port2", "");
			}
	
			Properties props = new Properties();
			Store store;
			if (acctype.equalsIgnoreCase("IMAP")) {
				props = setIMAPProperties(port, security);
				// With security 'NONE' the session has no authenticator; the store is later
				// connected with explicit host, user and password.
				if (security.trim().equalsIgnoreCase("NONE")) {
					mSession = Session.getInstance(props);
				} else {
					try{
						// For user ids containing either fixed substring, IMAP LOGIN
						// authentication is disabled so JavaMail picks another mechanism; both
						// branches otherwise build the same authenticated session.
						if(mUser.trim().indexOf("yahoo")==-1 && mUser.trim().indexOf("att.net")==-1){
							mSession = Session.getInstance(props,new Authenticator() {
	 						protected PasswordAuthentication getPasswordAuthentication() {
								return new PasswordAuthentication(mUser,mPwd);
										}
									});
						}else{
							props.setProperty("mail.imap.auth.login.disable","true");
							mSession = Session.getInstance(props,new Authenticator() {
								protected PasswordAuthentication getPasswordAuthentication() {
									return new PasswordAuthentication(mUser,mPwd);
								}
							});
						}
					}catch(Exception e){
						mSession = Session.getInstance(props,new Authenticator() {  
							protected PasswordAuthentication getPasswordAuthentication() {  
								return new PasswordAuthentication(mUser,mPwd);
								}  
							});
					}
				}
	
				// create the IMAP store object
				if (isGMXDomain(mUser)) {
					// For this domain label a separate SSL session and an IMAPSSLStore bound to a
					// URLName are built; the URLName already carries host, port, user and
					// password, which the argument-free connect() below relies on.
					props = setGMXProperties(port, security,1);
	
					URLName urlName = new URLName("imap", mServer,
							Integer.parseInt(port), "", mUser, mPwd);
					Session session = Session.getInstance(props,
							new Authenticator() {
								protected PasswordAuthentication getPasswordAuthentication() {
									return new PasswordAuthentication(mUser,
											mPwd);
								}
							});
					store = new IMAPSSLStore(session, urlName);
				} else {
					store = mSession.getStore("imap");
				}
	
			} else {
				props = setPOP3Properties(port, security);
				// create authenticator
				if (security.trim().equalsIgnoreCase("NONE")) {
					// For user ids containing the fixed substring, a separate property set is
					// used; on this 'NONE' path it sets only the port, the timeout and ssl=false.
					if (mUser.trim().indexOf("yahoo") != -1) {
						mSession = Session
								.getInstance(getYahooPOP3Properties(port,
										security));
					} else {
						mSession = Session.getInstance(props);
					}
				} else {
					try {
							mSession = Session.getInstance(props,
								new Authenticator() {
								protected PasswordAuthentication getPasswordAuthentication() {
									return new PasswordAuthentication(mUser,mPwd);
									}
								});
							} catch (Exception e) {
							mSession = Session.getInstance(props,new Authenticator() {
								protected PasswordAuthentication getPasswordAuthentication() {
									return new PasswordAuthentication(mUser,mPwd);
								}
							});
						}
	
				}
	
				// create the POP3 store object
				if (isGMXDomain(mUser) || isHotmailDomain(mUser) || isLiveDomain(mUser) || isMSNDomain(mUser)) {
	
					// Addresses with any of these four domain labels get an SSL POP3 store on its
					// own session; argument 2 selects the POP3 property keys.
					props = setGMXProperties(port, security,2);
					URLName urlName = new URLName("pop3", mServer,
							Integer.parseInt(port), "", mUser, mPwd);
					Session session = Session.getInstance(props,
							new Authenticator() {
						protected PasswordAuthentication getPasswordAuthentication() {
							return new PasswordAuthentication(mUser,mPwd);
						}
					});
					store = new POP3SSLStore(session, urlName);
				} else {
					// With no security and the fixed substring, a plain POP3Store is bound to a
					// URLName on mSession; every other POP3 account takes its store from mSession.
					if (mUser.trim().indexOf("yahoo") != -1
							&& security.trim().equalsIgnoreCase("NONE")) {
						URLName urlName = new URLName("pop3", mServer,
								Integer.parseInt(port), "", mUser, mPwd);
						store = new POP3Store(mSession, urlName);
					} else {
						store = mSession.getStore("pop3");
					}
				}
	
			}
			// Only the matched-label stores use connect() without arguments, relying on their
			// URLName; the other two branches both pass host, user and password explicitly.
			if ((isGMXDomain(mUser))
					&& (acctype.equalsIgnoreCase("POP3") || acctype.equalsIgnoreCase("IMAP"))) {
				store.connect();
			} else if (isHotmailDomain(mUser) || isLiveDomain(mUser) || isMSNDomain(mUser)) {
				store.connect(mServer, mUser, mPwd);
			} else {
				store.connect(mServer, mUser, mPwd);
			}
	
			// With the preference off, the connection serves only as a settings check; otherwise
			// fetchMail takes the store and is responsible for closing it.
			boolean isDMOn = mPref.getBoolean("is_drivemode_on",false);
			if (isDMOn) {
				fetchMail(store, emailid, pwd, security,acctype, accountno);
			} else {
				// close the store
				store.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Tests outgoing settings: it opens an SMTP transport with the given server and credentials
	 * and closes it at once. Connection or authentication failures propagate to the caller.
	 */
	public MailServerSettings(Context context, String emailid, String pwd,String server, String port, String security) throws Exception{
		mContext = context;
		mUser = emailid;
		mPwd = pwd;
		mServer = server;
		Properties props = setSMTPProperties(emailid, pwd,server, port, security);
		if (security.trim().equalsIgnoreCase("NONE")) {
			mSession = Session.getInstance(props);
		} else {
			try{
				mSession = Session.getInstance(props, new Authenticator() {						
					protected PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication(mUser,mPwd);
							}  
						});
					
				 }catch(Exception e){
					     // getDefaultInstance returns the process-wide default session if one
					     // already exists, in which case these props are not applied.
					     mSession = Session.getDefaultInstance(props, new Authenticator() {						
					     protected PasswordAuthentication getPasswordAuthentication() {
									return new PasswordAuthentication(mUser,mPwd);
							  }  
							});
						}
		}
		Transport transport = mSession.getTransport("smtp");
		transport.connect(server,emailid,pwd);
		transport.close();
	}

	/**
	 * 'SSL' and 'SSL (accept all certificates)' set the same three properties, so the two choices
	 * behave alike here. Null or any other value leaves plain IMAP on the given port with a
	 * 60-second connect timeout.
	 */
	private Properties setIMAPProperties(String port, String security) {
		Properties properties = new Properties();
		properties.setProperty("mail.imap.port", port);
		properties.setProperty("mail.imap.connectiontimeout", "60000");
		if (security != null) {
			if (security.trim().equalsIgnoreCase("SSL")) {
				properties.setProperty("mail.imap.socketFactory.port", port);
				properties.setProperty("mail.imap.ssl.enable", "true");
				properties.setProperty("mail.imap.socketFactory.class","javax.net.ssl.SSLSocketFactory");
			} else if (security.trim().equalsIgnoreCase("SSL (accept all certificates)")) {
				properties.setProperty("mail.imap.socketFactory.port", port);
				properties.setProperty("mail.imap.ssl.enable", "true");
				properties.setProperty("mail.imap.socketFactory.class","javax.net.ssl.SSLSocketFactory");
			}
		}
		return properties;
	}

	/**
	 * Starts from mail.pop3.ssl=false and turns SSL on only for the two SSL choices; null or any
	 * other value keeps a plain connection with a 60-second timeout.
	 */
	private Properties setPOP3Properties(String port, String security) {
		Properties props = new Properties();
		props.setProperty("mail.pop3.port", port);
		props.setProperty("mail.pop3.ssl", "false");
		props.setProperty("mail.pop3.connectiontimeout", "60000");
		if (security != null) {
			if (security.trim().equalsIgnoreCase("SSL")) {
				props.setProperty("mail.pop3.ssl", "true");
				props.setProperty("mail.pop3.ssl.enable", "true");
				props.setProperty("mail.pop3.socketFactory.port", port);
				props.setProperty("mail.pop3.socketFactory.class","javax.net.ssl.SSLSocketFactory");
			} else if (security.trim().equalsIgnoreCase("SSL (accept all certificates)")) {
				props.setProperty("mail.pop3.socketFactory.port", port);
				props.setProperty("mail.pop3.ssl", "true");
				props.setProperty("mail.pop3.ssl.enable", "true");
				props.setProperty("mail.pop3.socketFactory.class","javax.net.ssl.SSLSocketFactory");
			}
		}
		return props;
	}

	/**
	 * Here acctype is 1 for IMAP and 2 for POP3 and chooses the property prefix; any other value
	 * returns empty Properties. Both cases enable SSL with socket-factory fallback off.
	 */
	private Properties setGMXProperties(String port, String security, int acctype) {
		Properties props = new Properties();
		switch (acctype) {
		case 1: // IMAP
			props.setProperty("mail.imap.connectiontimeout", "60000");
			props.setProperty("mail.imap.socketFactory.class",
					"javax.net.ssl.SSLSocketFactory");
			props.setProperty("mail.imap.socketFactory.fallback", "false");
			props.setProperty("mail.imap.ssl.enable", "true");
			props.setProperty("mail.imap.port", port);
			props.setProperty("mail.imap.socketFactory.port", port);
			break;

		case 2: // POP3
			props.setProperty("mail.pop3.connectiontimeout", "60000");
			props.setProperty("mail.pop3.socketFactory.class",
					"javax.net.ssl.SSLSocketFactory");
			props.setProperty("mail.pop3.socketFactory.fallback", "false");
			props.setProperty("mail.pop3.ssl.enable", "true");
			props.setProperty("mail.pop3.port", port);
			props.setProperty("mail.pop3.socketFactory.port", port);
			break;
		}
		return props;
	}

   /**
    * Unlike setPOP3Properties, any non-null value other than 'NONE' turns on both SSL and
    * STARTTLS.
    */
   private Properties getYahooPOP3Properties(String port, String security) {
    	Properties props = new Properties();
		props.setProperty("mail.pop3.connectiontimeout", "60000");
		props.setProperty("mail.pop3.port", port);
		props.setProperty("mail.pop3.ssl", "false");
		if (security != null&& !security.trim().equalsIgnoreCase("NONE")) {
			props.setProperty("mail.pop3.ssl", "true");
			props.setProperty("mail.pop3.starttls.enable", "true");
			props.setProperty("mail.pop3.socketFactory.port", port);
			props.setProperty("mail.pop3.socketFactory.class","javax.net.ssl.SSLSocketFactory");
		}
		return props;
    }
   
    private boolean isLiveDomain(String emailid){
    	boolean isTrue=false;
    	int indx = emailid.indexOf("@");
    	if(indx!=-1){
    		String domain = emailid.substring(indx+1);
    		int indxOfDot = domain.indexOf(".");
    		if(indxOfDot!=-1){
    			String domainName = domain.substring(0, indxOfDot);
    			if(domainName.trim().equalsIgnoreCase("live")){
    				isTrue=true;
    			}
    		}
    	}
    	
    	return isTrue;
    }
    
    /**
     * Same label test with a different name; a match selects the SSL store built from a URLName
     * and the argument-free connect.
     */
    private boolean isGMXDomain(String emailid){
    	boolean isTrue=false;
    	int indx = emailid.indexOf("@");
    	if(indx!=-1){
    		String domain = emailid.substring(indx+1);
    		int indxOfDot = domain.indexOf(".");
    		if(indxOfDot!=-1){
    			String domainName = domain.substring(0, indxOfDot);
    			if(domainName.trim().equalsIgnoreCase("gmx")){
    				isTrue=true;
    			}
    		}
    	}
    	
    	return isTrue;
    }
    
    /**
     * Same label test as isLiveDomain with another name.
     */
    private boolean isHotmailDomain(String emailid){
    	boolean isTrue=false;
    	int indx = emailid.indexOf("@");
    	if(indx!=-1){
    		String domain = emailid.substring(indx+1);
    		int indxOfDot = domain.indexOf(".");
    		if(indxOfDot!=-1){
    			String domainName = domain.substring(0, indxOfDot);
    			if(domainName.trim().equalsIgnoreCase("hotmail")){
    				isTrue=true;
    			}
    		}
    	}
    	return isTrue;
    }
    
    /**
     * Same label test as isLiveDomain with another name.
     */
    private boolean isMSNDomain(String emailid){
    	boolean isTrue=false;
    	int indx = emailid.indexOf("@");
    	if(indx!=-1){
    		String domain = emailid.substring(indx+1);
    		int indxOfDot = domain.indexOf(".");
    		if(indxOfDot!=-1){
    			String domainName = domain.substring(0, indxOfDot);
    			if(domainName.trim().equalsIgnoreCase("msn")){
    				isTrue=true;
    			}
    		}
    	}
    	
    	return isTrue;
    }
   
    // ********************* SMTP Configurations begin ************************* 
    
    private Properties setSMTPProperties(String emailid, String pwd,String server, String port, String security) {
    	Properties props = new Properties();
    	// Ids containing the fixed substring anywhere, or whose domain label matches either of two
    	// names, get the STARTTLS property set. All others get SSL socket-factory settings unless
    	// security is 'NONE'.
    	if(emailid!=null && (emailid.trim().indexOf("hotmail")!=-1 || isLiveDomain(emailid) || isMSNDomain(emailid))){
    		props = setHotMailSMTPProperties(emailid,pwd,server,port,security);
    	}else{
    	props.setProperty("mail.transport.protocol", "smtp");
		props.setProperty("mail.host", server);
		props.put("mail.smtp.port", port);
		if (security.trim().equalsIgnoreCase("NONE")) {
			  props.put("mail.smtp.auth", "false");
		} else {
			  props.put("mail.smtp.auth", "true");
			  props.put("mail.smtp.socketFactory.port", port);
			  props.put("mail.smtp.socketFactory.class","javax.net.ssl.SSLSocketFactory");
			  props.put("mail.smtp.socketFactory.fallback", "false");
		     }
		    props.put("mail.smtp.user", emailid);
		    props.put("mail.smtp.password", pwd);
    	}
		return props;
	}
	
	/**
	 * STARTTLS is always enabled on the given port; security only switches mail.smtp.auth between
	 * true and false.
	 */
	private Properties setHotMailSMTPProperties(String emailid, String pwd,String server, String port, String security) {
		Properties props = new Properties();
		props.put("mail.smtp.host", server); 
		if (security.trim().equalsIgnoreCase("NONE")) {
			  props.put("mail.smtp.auth", "false");
		} else {
			  props.put("mail.smtp.auth", "true");
		 }
		props.put("mail.smtp.port", port); 
		props.put("mail.smtp.starttls.enable", "true");
		props.put("mail.smtp.user", emailid);
		props.put("mail.smtp.password", pwd);
		
		return props;
	}
	
    //  ********************* SMTP Configurations end *************************
    
    //************************************************** Autoreply **************************************************
    
    private void fetchMail(Store store,String emailid, String pwd,String security,String acctype, int accountno) {
    	// Counts inbox messages and compares them with the static count for this account number
    	// and protocol, where -1 marks a first poll that only records. It then replies through
    	// Mail, using the preference SMTP settings, to the sender of each new message. Errors are
    	// logged and the store is closed.
    	try {

    		Folder folder = store.getFolder("INBOX");
    		folder.open(Folder.READ_ONLY);

    		Message[] message = folder.getMessages();
    		int email_msg_count = message.length;
    		int email_msg_diff = 0;
    		// Example: stored 4 and inbox now 6 gives a difference of 2, so replies go to indices
    		// 5 and 4. An account number other than 1 or 2, or a type other than IMAP or POP3,
    		// leaves the difference at 0.
    		switch (accountno) {
    		case 1:
    			if (acctype.equalsIgnoreCase("IMAP")) {
    				if (AppConstants.EMAIL_IMAP_COUNT1 == -1) {
    					AppConstants.EMAIL_IMAP_COUNT1 = email_msg_count;
    				} else {
    					if (AppConstants.EMAIL_IMAP_COUNT1 < email_msg_count) {
    						email_msg_diff = email_msg_count	- AppConstants.EMAIL_IMAP_COUNT1;
    					}
    					AppConstants.EMAIL_IMAP_COUNT1 = email_msg_count;
    				}
    			} else if (acctype.equalsIgnoreCase("POP3")) {
    				if (AppConstants.EMAIL_POP_COUNT1 == -1) {
    					AppConstants.EMAIL_POP_COUNT1 = email_msg_count;
    				} else {
    					if (AppConstants.EMAIL_POP_COUNT1 < email_msg_count) {
    						email_msg_diff = email_msg_count- AppConstants.EMAIL_POP_COUNT1;
    					}
    					AppConstants.EMAIL_POP_COUNT1 = email_msg_count;
    				}
    			}
    			break;
    		case 2:
    			if (acctype.equalsIgnoreCase("IMAP")) {
    				if (AppConstants.EMAIL_IMAP_COUNT2 == -1) {
    					AppConstants.EMAIL_IMAP_COUNT2 = email_msg_count;
    				} else {
    					if (AppConstants.EMAIL_IMAP_COUNT2 < email_msg_count) {
    						email_msg_diff = email_msg_count	- AppConstants.EMAIL_IMAP_COUNT2;
    					}
    					AppConstants.EMAIL_IMAP_COUNT2 = email_msg_count;
    				}
    			} else if (acctype.equalsIgnoreCase("POP3")) {
    				if (AppConstants.EMAIL_POP_COUNT2 == -1) {
    					AppConstants.EMAIL_POP_COUNT2 = email_msg_count;
    				} else {
    					if (AppConstants.EMAIL_POP_COUNT2 < email_msg_count) {
    						email_msg_diff = email_msg_count- AppConstants.EMAIL_POP_COUNT2;
    					}
    					AppConstants.EMAIL_POP_COUNT2 = email_msg_count;
    				}
    			}
    			break;
    		}
    		
    		    // SMTP session built from the preference host and port with an SSL socket factory;
    		    // mUser and mPwd are reassigned so the authenticator hands out these credentials.
    		    Properties props = new Properties();
				props.setProperty("mail.transport.protocol", "smtp");
				props.setProperty("mail.host", mSmtpServer);
				props.put("mail.smtp.auth", "true");
				props.put("mail.smtp.port",mSmtpPort);
			    props.put("mail.smtp.socketFactory.port",mSmtpPort);
			    props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
				props.put("mail.smtp.socketFactory.fallback", "false");
				props.put("mail.smtp.user", emailid);
				props.put("mail.smtp.password", pwd);
				mUser = emailid;
				mPwd = pwd;
				
				mSession = Session.getInstance(props,new javax.mail.Authenticator() {
					protected PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication(mUser,mPwd);
					}
				});
				
			 	ProjectUtil.writeInfoLog(mContext,"fetchMail, Count Diff: "+email_msg_diff);
				if (email_msg_diff > 0) 
				 {
	             	for (int i = 1; i <= email_msg_diff; i++) {
    		         Address[] from = message[email_msg_count - i].getFrom();
    			     String  emailSubject = message[email_msg_count - i].getSubject();
    			     // Skips messages with no sender and those carrying the auto-reply subject, so
    			     // replies are not answered again.
    			     if (from == null || (emailSubject != null	&& emailSubject.trim().equalsIgnoreCase("AT&T DriveMode AutoReply"))) 
    			     {
    			    	 continue;
    			     }else 
    			     {
    			    	String to_addr = from[0].toString();
    		    		int init = to_addr.trim().indexOf("<");
    		    		int last = to_addr.trim().lastIndexOf(">");
    		    		if(last==-1 && last!=to_addr.trim().length()){
    		    			last=to_addr.trim().length();
    		    		}
    		    		to_addr = to_addr.substring(init + 1, last);
    		    		
    		    		String msg = mPref.getString("custom_msg", mContext.getResources().getString(R.string.default_msg));
    		    		if (msg.trim().length() == 0) {
    		    			msg = mContext.getResources().getString(R.string.default_msg);
    		    		}			    		
    		    		
    		    		// A new Mail is built for each reply, addressed to that one sender with
    		    		// the account id as the from address.
    		    		Mail mail = new Mail(mSmtpServer,mSmtpPort,mSmtpPort);
    		    		mail.setCredential(mUser, mPwd);
    		    		mail.setEmail(new String[] {to_addr},mUser,"AT&T DriveMode AutoReply", msg);
    		    	    
    		    		// Send failures are caught per message, so one bad address does not stop
    		    		// replies to the rest.
    		    		try{ 
    		    	     mail.send();
    		    	     System.out.println("Email was sent successfully.");
    		    		}
    		    		catch (AddressException e)
    		    		{
    		    		System.out.println("Email sent failed. Error: "+e.getMessage());
    		    		}
    		    		catch (MessagingException e)
    		    		{
    		    		System.out.println("Email sent failed. Error: "+e.getMessage());
    		    		}
    	            }
    		    }
    		}
    		
    		// close the store and folder objects
    		folder.close(false);
    		store.close();

    	} catch (Exception ex) {
    		// Any failure before this point is logged, and the store close is still attempted with
    		// its own error ignored.
    		ProjectUtil.writeErrorLog(mContext, ex.getMessage());
    		try {
    			store.close();
    		} catch (MessagingException e) {
    		}
    	}
    }
    
    

    //************************************************** Autoreply Ends **************************************************

	protected PasswordAuthentication getPasswordAuthentication() {
		// Returns the current mUser and mPwd, which fetchMail may have reassigned.
		return new PasswordAuthentication(mUser, mPwd);
	}

}
