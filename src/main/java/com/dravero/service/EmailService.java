/*
 * Polls the user's configured mail accounts about once a minute on a background thread while drive
 * mode is on. onCreate resets the shared inbox counters in AppConstants to -1 and reads settings,
 * and onStart launches the polling thread when none is alive. Each pass reloads settings through
 * loadConfigData, then hands each of up to two accounts to HandleEmail or MailServerSettings
 * according to its address. With a data connection, the loop ends and the service stops itself if
 * drive mode is off or email is unconfigured or disabled; onDestroy clears the loop flag and
 * interrupts the sleep.
 */
package com.dravero.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.dravero.constants.AppConstants;
import com.dravero.emailclient.HandleEmail;
import com.dravero.emailclient.MailServerSettings;
import com.dravero.utils.ProjectUtil;

/**
 * This Service checks the configured Gmail and other mail accounts
 * every 1 min.
 * 
 */
public class EmailService extends Service {

	private RunnableThread thread;
	private boolean isRunning, isConfigured, isEmail;
	private SharedPreferences preferences;
	/**
	 * Credentials and mail type for account slots 1 and 2, refreshed by loadConfigData; slot 2 is
	 * read and used only when mCount is at least 2.
	 */
	private String mUser1, mUser2, mPwd1, mPwd2, mGmailId, mGmailPwd, mType1, mType2;
	/**
	 * Number of configured accounts; only slots 1 and 2 have cases, so a count of 3 does no more
	 * work than 2.
	 */
	private int mCount;
	/**
	 * Addresses containing this case-sensitive suffix go to HandleEmail; all others
	 * go to MailServerSettings.
	 */
	private final String GMAIL_DOMAIN = "@gmail.com";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}
	
	public void onCreate() {
		super.onCreate();
		ProjectUtil.writeInfoLog(this, "Email Service: - onCreate function called. ");
		// initializing the global fields; -1: the inbox is not counted yet
		AppConstants.GMAIL_EMAIL_COUNT1 = -1;
		AppConstants.GMAIL_EMAIL_COUNT2 = -1;
		AppConstants.EMAIL_IMAP_COUNT1 = -1;
		AppConstants.EMAIL_IMAP_COUNT2 = -1;
		AppConstants.EMAIL_POP_COUNT1 = -1;
		AppConstants.EMAIL_POP_COUNT2 = -1;
		loadConfigData();
	}
	
	public void onStart(Intent intent, int startid) {
		// A start while the thread runs keeps that thread; onDestroy stops it.
		if (thread == null || !thread.isAlive()) {
			thread = new RunnableThread();
			thread.startThread();
		}
	}
	
	class RunnableThread extends Thread {

		Handler		back_handler = new Handler();
		boolean isContinue = false;

		public RunnableThread(){
			isContinue = false;
		}

		/** Start the thread */
		public void startThread(){
			isContinue = true;			//Setting the boolean to true
			start();
		}

		@Override
		public void run() {
			while (isContinue) {
				try {
					// Without a data connection the pass is skipped but the thread still sleeps,
					// so it retries a minute later.
					if(ProjectUtil.isDataConnectionAvailable(EmailService.this)){
						loadConfigData();												//Loading the values from shared preference
						ProjectUtil.writeInfoLog(EmailService.this, "Settings enable for Email: " + isEmail);
						// All three flags must hold; for example, drive mode on with email
						// unconfigured takes the else branch and ends the loop.
						if(isRunning && isConfigured && isEmail){						//To check the values from shared preference
							if(mCount > 0){
								// Slots are numbered from 1, matching the suffixes of the
								// preference keys read in loadConfigData.
								for (int i = 1; i <= mCount; i++) {
									try {
										switch (i) {
										case 1:
											if(mUser1 != null){
												ProjectUtil.writeInfoLog(EmailService.this, "User id 1: " + mUser1);
												if(mUser1.trim().contains(GMAIL_DOMAIN)){
													HandleEmail.getMail(getApplicationContext(), mUser1, mPwd1, 1);
												}else {
													// Server, port and security are read fresh on each
													// pass and default to empty strings; the last
													// argument is the slot number.
													new MailServerSettings(EmailService.this, mUser1, mPwd1, preferences.getString("email_server1", ""), preferences.getString("email_port1", ""), preferences.getString("email_security1", ""), mType1, 1);
												}
											}
											break;
	
										case 2:
											if(mUser2 != null){
												ProjectUtil.writeInfoLog(EmailService.this, "User id 2: " + mUser2);
												if(mUser2.trim().contains(GMAIL_DOMAIN)){
													HandleEmail.getMail(getApplicationContext(), mUser2, mPwd2, 2);
												}else {
													new MailServerSettings(EmailService.this, mUser2, mPwd2, preferences.getString("email_server2", ""), preferences.getString("email_port2", ""), preferences.getString("email_security2", ""), mType2, 2);
												}
											}
											break;
										}
									} catch (Exception e) {
										// A failing account does not keep the other one from being read
										ProjectUtil.writeErrorLog(EmailService.this, e.toString());
									}
								}
							}
						}else{
							isContinue = false;
							stopSelf();
						}
					}
					// This check runs even without a connection, so disabling email stops the
					// service while offline too.
					if(!isEmail){
						EmailService.this.stopSelf();
					}
					// An interrupt from onDestroy ends this sleep early; the exception is logged
					// below and the while test then sees the cleared flag.
					Thread.sleep(1*60*1000);										// Sleep for 1 min
				} catch (Exception e) {
					ProjectUtil.writeErrorLog(EmailService.this, e.getMessage());
					ProjectUtil.writeErrorLog(EmailService.this, e.toString());
				}
			}
		}
	}
	
	/**
	 * Load the Email Configure Data from  the shared preference
	 */
	private void loadConfigData(){
		// Reassigned on every call, so run() reads the server keys from the same preferences file.
		preferences = getSharedPreferences(AppConstants.DRIVEMODE_PREF, Context.MODE_PRIVATE);
		isRunning = preferences.getBoolean("is_drivemode_on", false);
		// Either manual or automatic drive mode counts as running.
		if(!isRunning)
			isRunning = preferences.getBoolean("is_auto_drivemode_on", false);
		isConfigured = preferences.getBoolean("is_email_configured", false);
		mCount = preferences.getInt("email_configured_count", 0);
		if(mCount > 0){
			for (int i = 1; i <= mCount; i++) {
				switch (i) {
				case 1:
					mUser1 = preferences.getString("email_id1", null);
					mPwd1 = preferences.getString("email_pwd1", null);
					mType1 = preferences.getString("email_type1", null);
					
					ProjectUtil.writeInfoLog(this, "Email Id 1: " + mUser1);
					break;
					
				case 2:
					mUser2 = preferences.getString("email_id2", null);
					mPwd2 = preferences.getString("email_pwd2", null);
					mType2 = preferences.getString("email_type2", null);
					
					ProjectUtil.writeInfoLog(this, "Email Id 2: " + mUser2);
					break;
				}
			}
		}
		isEmail = preferences.getBoolean("is_email_enabled", false);
		ProjectUtil.writeInfoLog(this, "DriveMode is Enable: " + isRunning);
		ProjectUtil.writeInfoLog(this, "Email is Configured: " + isConfigured);
		ProjectUtil.writeInfoLog(this, "Email is selected: " + isEmail);
		ProjectUtil.writeInfoLog(this, "Email Count: " + mCount);
	}
	
	@Override
	public void onDestroy() {
		try{
			// The flag is cleared before the interrupt so the woken thread exits its loop; if
			// onStart never ran, thread is null and the catch absorbs the failure.
			thread.isContinue = false;
			isRunning = false;
			thread.interrupt();
		}catch(Exception e){
			// Do nothing
		}
		super.onDestroy();
	}
}
