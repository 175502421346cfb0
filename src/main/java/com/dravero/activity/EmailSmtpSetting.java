/*
 * Collects and verifies the outgoing SMTP settings for the account whose POP3 settings were just
 * saved. Server, port and security are prefilled from extras sent by the POP screen. Next runs a
 * blank check, verifies on a background thread with MailServerSettings, and posts to updateUI
 * through mHandler. Success saves the values under the same numbered slot, or under the edit_ keys
 * in edit mode, and updateUI then opens SetUpTwoContinue. Whenever the screen stops, a slot whose
 * SMTP server is still empty loses all its POP and SMTP keys, so an account is kept only when both
 * halves are stored.
 */
package com.dravero.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.dravero.R;
import com.dravero.constants.AppConstants;
import com.dravero.emailclient.MailServerSettings;
import com.dravero.utils.ProjectUtil;

import javax.mail.AuthenticationFailedException;

/**
 * This class used to show Email SMTP server setting screen
 * 
 */
public class EmailSmtpSetting extends Activity {
	private EditText mServer, mPort;
	private Spinner mSpinner;
	private Button mNext;
	private String mSecurity, mEmailId, mPassword, mServerValue, mPortValue;
	private SharedPreferences mPref;
	/**
	 * 0 means a new account, whose slot is then taken from email_configured_count.
	 */
	private int mId = 0;
	private ProgressDialog mProgressDialog;
	/**
	 * Set by the worker on any exception, and read and cleared by updateUI on the UI thread.
	 */
	private boolean mIsAuthFailed = false;
	private Handler mHandler = new Handler();
	private final Runnable mRunnable = new Runnable() {
		public void run() {
			updateUI();
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_smtp_setting);

		mPref = getSharedPreferences(AppConstants.DRIVEMODE_PREF,
				Context.MODE_PRIVATE);
		mEmailId = getIntent().getExtras().getString("emailid");
		mPassword = getIntent().getExtras().getString("pwd");
		mId = getIntent().getExtras().getInt("id");
		mServer = (EditText) findViewById(R.id.edit_server);
		mPort = (EditText) findViewById(R.id.edit_port);
		mSpinner = (Spinner) findViewById(R.id.spinner);
		mNext = (Button) findViewById(R.id.btn_next);
		// These extras come from the POP screen, which sends empty strings for an unrecognised
		// domain.
		mServer.setText(getIntent().getExtras().getString("server"));
		mPort.setText(getIntent().getExtras().getString("port"));
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.security, R.layout.custom_spinner_list);
		adapter.setDropDownViewResource(R.layout.customer_spinner);
		mSpinner.setAdapter(adapter);
		// The POP screen always sends a string here, empty for unknown domains, which setSecurity
		// turns into none.
		setSecurity(getIntent().getExtras().getString("security"));
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				String[] sec = getResources().getStringArray(R.array.security);
				mSecurity = sec[position];
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		mNext.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!nullCheck()) {
					mProgressDialog = ProgressDialog.show(EmailSmtpSetting.this,
							"Verifying...", "Please wait...", true, true);
					new Thread(new Runnable() {

						public void run() {
							try {
								mServerValue = mServer.getText().toString()
										.trim();
								mPortValue = mPort.getText().toString().trim();
								// A throw from this constructor skips saving and finish, and the
								// catch blocks report the failure instead.
								new MailServerSettings(EmailSmtpSetting.this, mEmailId, mPassword,
										mServerValue, mPortValue, mSecurity);
								saveAuthentication();
								// On success mIsAuthFailed is false, so updateUI dismisses the
								// dialog and opens SetUpTwoContinue.
								mHandler.post(mRunnable);
								finish();
							} catch (AuthenticationFailedException e) {
								// Both failure kinds set the flag and log the message; the toast
								// itself shows no message text.
								mIsAuthFailed = true;
								mHandler.post(mRunnable);
								ProjectUtil.writeErrorLog(EmailSmtpSetting.this,
										"SMTP Server Settings: Error Message: " + e.getMessage());
							} catch (Exception e) {
								mIsAuthFailed = true;
								mHandler.post(mRunnable);
								ProjectUtil.writeErrorLog(EmailSmtpSetting.this,
										"SMTP Server Settings: Error Message: " + e.getMessage());
							}
						}
					}).start();
				}
			}
		});
	}

	/*
	 * Null Check method.
	 */
	private boolean nullCheck() {
		// Server is checked first, then port, and only the first blank one gets a toast.
		boolean isNull = false;
		if (mServer.getText().toString().trim() == null
				|| mServer.getText().toString().trim().length() == 0) {
			isNull = true;
			Toast.makeText(EmailSmtpSetting.this,
					"Server can not be blank.", Toast.LENGTH_SHORT).show();
		} else if (mPort.getText().toString().trim() == null
				|| mPort.getText().toString().trim().length() == 0) {
			isNull = true;
			Toast.makeText(EmailSmtpSetting.this,
					"Port can not be blank.", Toast.LENGTH_SHORT).show();
		}

		return isNull;
	}

	/*
	 * Set Security type.
	 */
	private void setSecurity(String security) {
		if (security.equalsIgnoreCase("SSL")) {
			mSpinner.setSelection(1);
			mSecurity = "SSL";
		} else if (security
				.equalsIgnoreCase("SSL (Accept all certificates)")) {
			mSpinner.setSelection(2);
			mSecurity = "SSL (Accept all certificates)";
		} else {
			mSecurity = "none";
		}
	}

	/**
	 * Update UI on screen.
	 */
	private void updateUI() {
		try {
			mProgressDialog.dismiss();
			if (mIsAuthFailed) {
				Toast.makeText(EmailSmtpSetting.this,
						"Authentication Failed.", Toast.LENGTH_SHORT).show();
				mIsAuthFailed = false;
			} else {
				// The next setup step opens here, on the UI thread, and only after a successful
				// verify.
				startActivity(new Intent(this, SetUpTwoContinue.class));
			}
		} catch (Exception e) {
			
		}
	}

	/*
	 * Set smtp server setting for particular email
	 */
	private void setValue() {
		// Reads the SMTP values for slot mId, with empty text when a key is missing.
		mServer.setText(mPref.getString("email_smtp_server" + mId, ""));
		mPort.setText(mPref.getString("email_smtp_port" + mId, ""));
		String security = mPref.getString("email_smtp_security" + mId, "");
		if (security.equalsIgnoreCase("SSL")) {
			mSpinner.setSelection(1);
			mSecurity = "SSL";
		} else if (security
				.equalsIgnoreCase("SSL (Accept all certificates)")) {
			mSpinner.setSelection(2);
			mSecurity = "SSL (Accept all certificates)";
		} else {
			mSecurity = "none";
		}
	}

	/*
	 * Save SMTP configuration data for email
	 */
	private void saveAuthentication() {
		SharedPreferences.Editor editor = mPref.edit();
		if (mPref.getBoolean("is_edit_email", false)) {
			editor.putString("edit_email_smtp_port",
					mPortValue);
			editor.putString("edit_email_smtp_server",
					mServerValue);
			editor.putString("edit_email_smtp_security",
					mSecurity);
			editor.putBoolean("edit_email_completed", true);
			editor.commit();
		} else {
			// Uses the slot the POP screen wrote: the given id, or for a new account the current
			// count, which the POP save just raised to the new slot.
			int count = 0;
			if (mId > 0)
				count = mId;
			else
				count = mPref.getInt("email_configured_count",0);
			editor.putString("email_smtp_port" + count, mPortValue);
			editor.putString("email_smtp_server" + count, mServerValue);
			editor.putString("email_smtp_security" + count, mSecurity);
			// Moves a first-time setup marker from 1 to 2; other values are left as they are.
			if (mPref.getInt("is_first_time", 0) == 1)
				editor.putInt("is_first_time", 2);
			editor.commit();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Runs on every stop, including the one after a successful save, when the non-empty server
		// keeps the slot.
		removeIncompleteEmailConfiguration();
	}

	private void removeIncompleteEmailConfiguration() {
		int count = 0;
		if (mId > 0) {
			count = mId;
		} else {
			count = mPref.getInt("email_configured_count", 0);
		}
		// A count of 0 means no slot exists, so nothing is removed.
		if (count > 0) {
			try {
				String smtpServer = mPref.getString("email_smtp_server" + count,null);
				// An empty SMTP server marks a slot whose POP half was saved but whose SMTP half
				// never was; all nine keys of that slot are dropped.
				if (smtpServer == null|| smtpServer.trim().length() == 0) {
					SharedPreferences.Editor editor = mPref.edit();
					editor.remove("email_id" + count);
					editor.remove("email_pwd" + count);
					editor.remove("email_port" + count);
					editor.remove("email_security" + count);
					editor.remove("email_server" + count);
					editor.remove("email_type" + count);
					editor.remove("email_smtp_port" + count);
					editor.remove("email_smtp_server" + count);
					editor.remove("email_smtp_security" + count);
					// Example: abandoning slot 1 resets the count to 0 and clears
					// is_email_configured; abandoning slot 2 sets the count to 1 and leaves slot 1
					// in place.
					if (count == 1) {
						editor.putInt("email_configured_count", 0);
						editor.putBoolean("is_email_configured", false);
					} else {
						editor.putInt("email_configured_count", 1);
					}
					editor.commit();
				}
			} catch (Exception e) {
				
			}
		}
	}
}
