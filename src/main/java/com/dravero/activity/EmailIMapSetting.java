/*
 * Collects and verifies IMAP settings for an email account, then hands off to the SMTP settings
 * screen. onCreate fills the fields from the intent extras, and for a few known domains it also
 * fills defaults from string resources. Tapping Next checks that no field is blank, shows a
 * progress dialog and builds a MailServerSettings on a worker thread. If that call returns, the
 * values are stored in shared preferences and EmailSmtpSetting is started; if it throws, the error
 * text goes to updateUI on the main thread through mHandler.
 */
package com.dravero.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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

public class EmailIMapSetting extends Activity
{

	private SharedPreferences mPref;
	private EditText mUsername, mPwd, mServer, mPort;
	private Spinner mSpinner;
	/**
	 * mSecurity holds the chosen security label and is written by setSecurity, setValue and the
	 * spinner listener; it is passed on unchanged to MailServerSettings and stored in preferences.
	 */
	private String mEmailId, mPassword, mSecurity;
	private ProgressDialog mProgressDialog;
	private Button mNext;
	/**
	 * Account slot from the caller: 0 picks the next free slot in saveAuthentication, and a
	 * positive value overwrites that slot.
	 */
	private int mId = 0;
	/**
	 * Set by the worker thread before it posts mRunnable, read and reset by updateUI on the main
	 * thread.
	 */
	private boolean mIsAuthFailed = false;
	/**
	 * SMTP defaults forwarded to EmailSmtpSetting; they stay empty unless setConfigurationValues
	 * recognises the domain.
	 */
	private String mSmtpServer = "", mSmtpPort = "", mSmtpSecurity = "",
			mExcepMsg = "";
	private String mServerValue, mPortValue;
	/**
	 * Created during construction on the main thread, so mRunnable and therefore updateUI always
	 * run on the UI thread.
	 */
	private Handler mHandler = new Handler();

	private final Runnable mRunnable = new Runnable() {
		public void run() {
			updateUI();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_imap_settting);

		mPref = getSharedPreferences(AppConstants.DRIVEMODE_PREF, MODE_PRIVATE);
		// The launching intent must carry extras, and emailid must not be null because
		// setConfigurationValues calls indexOf on it.
		mEmailId = getIntent().getExtras().getString("emailid");
		mPassword = getIntent().getExtras().getString("pwd");
		mId = getIntent().getExtras().getInt("id");
		mUsername = (EditText) findViewById(R.id.edit_username);
		mPwd = (EditText) findViewById(R.id.edit_password);
		mServer = (EditText) findViewById(R.id.edit_server);
		mPort = (EditText) findViewById(R.id.edit_port);
		mSpinner = (Spinner) findViewById(R.id.spinner);
		mNext = (Button) findViewById(R.id.btn_next);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.security, R.layout.custom_spinner_list);
		adapter.setDropDownViewResource(R.layout.customer_spinner);
		mSpinner.setAdapter(adapter);

		// Update imap settings
		setConfigurationValues();

		// Replaces mSecurity with the R.array.security entry at the chosen position, so the stored
		// label matches the spinner text.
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
				// nullCheck returns true when a field is blank, so verification starts only when
				// all four fields are filled.
				if (!nullCheck()) {
					mProgressDialog = ProgressDialog.show(EmailIMapSetting.this,
							"Verifying...", "Please wait...", true, true);
					new Thread(new Runnable() {
						public void run() {
							try {
								mEmailId = mUsername.getText().toString()
										.trim();
								mPassword = mPwd.getText().toString().trim();
								mServerValue = mServer.getText().toString()
										.trim();
								mPortValue = mPort.getText().toString().trim();
								// The constructor declares AuthenticationFailedException, because
								// the catch below could not compile otherwise; its result is
								// discarded, so returning normally is the only sign that
								// verification succeeded.
								new MailServerSettings(EmailIMapSetting.this,
										mEmailId, mPassword, mServerValue,
										mPortValue, mSecurity, "IMAP", 0);
								// Stored before the SMTP screen starts, so that screen can read
								// this account's values from preferences.
								saveAuthentication();
								// mIsAuthFailed is false on this path, so updateUI only dismisses
								// the progress dialog.
								mHandler.post(mRunnable);

								// Start smtp activity
								Intent iSmtp = new Intent(EmailIMapSetting.this,
										EmailSmtpSetting.class);
								iSmtp.putExtra("emailid", mEmailId);
								iSmtp.putExtra("pwd", mPassword);
								iSmtp.putExtra("id", mId);
								// For an unrecognised domain these three extras are empty strings.
								iSmtp.putExtra("server", mSmtpServer);
								iSmtp.putExtra("port", mSmtpPort);
								iSmtp.putExtra("security", mSmtpSecurity);
								startActivity(iSmtp);

								// The result must be set before finish so the caller receives
								// setvalue = true.
								setDataToCaller(true);
								finish();
							} catch (AuthenticationFailedException e) {
								mIsAuthFailed = true;
								mExcepMsg = e.getMessage();
								mHandler.post(mRunnable);
							} catch (Exception e) {
								// Same handling as an authentication failure, but the message is
								// also written to the error log.
								mIsAuthFailed = true;
								mExcepMsg = e.getMessage();
								mHandler.post(mRunnable);
								ProjectUtil.writeErrorLog(EmailIMapSetting.this, e.getMessage());
							}
						}
					}).start();
				}
			}
		});
	}

	/**
	 * Checks that no input field is blank and shows a message for the first
	 * blank one.
	 * 
	 * @return true if a field is blank
	 */
	private boolean nullCheck() {
		boolean isError = false;
		// Fields are checked in screen order and only the first blank one is reported, e.g. blank
		// server and port gives only "Server can not be blank.".
		if (mUsername.getText().toString().trim() != null
				&& mUsername.getText().toString().trim().length() != 0) {
			if (mPwd.getText().toString().trim() != null
					&& mPwd.getText().toString().trim().length() != 0) {
				if (mServer.getText().toString().trim() != null
						&& mServer.getText().toString().trim().length() != 0) {
					if (mPort.getText().toString().trim() != null
							&& mPort.getText().toString().trim().length() != 0) {
						// all values are properly filled
					} else {
						isError = true;
						Toast.makeText(this, "Port can not be blank.",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					isError = true;
					Toast.makeText(this, "Server can not be blank.",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				isError = true;
				Toast.makeText(this, "Password can not be blank.",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			isError = true;
			Toast.makeText(this, "Username can not be blank.",
					Toast.LENGTH_SHORT).show();
		}
		return isError;
	}

	/**
	 * This method checks the user's email type and set the default
	 * configuration settings
	 */
	private void setConfigurationValues() {
		mUsername.setText(mEmailId);
		mPwd.setText(mPassword);

		String emailType = "";
		int index = mEmailId.indexOf("@");
		emailType = mEmailId.substring(index + 1).trim();

		// Keep only the part of the domain before the first dot, such like: gmail, yahoo, etc.
		int indexDomain = emailType.indexOf(".");
		if (indexDomain != -1) {
			emailType = emailType.substring(0, indexDomain);
		}

		// Any other domain leaves server and port blank, and the SMTP fields empty, for the user
		// to fill in.
		if (emailType.equalsIgnoreCase("yahoo")
				|| emailType.equalsIgnoreCase("att")) {
			mServer.setText(getResources().getString(R.string.yahoo_imap_server));
			mPort.setText(getResources().getString(R.string.yahoo_imap_port));
			setSecurity(getResources().getString(R.string.yahoo_imap_security));
			mSmtpServer = getResources().getString(R.string.yahoo_smtp_server);
			mSmtpPort = getResources().getString(R.string.yahoo_smtp_port);
			mSmtpSecurity = getResources().getString(R.string.yahoo_smtp_security);
		} else if (emailType.equalsIgnoreCase("aol")) {
			mServer.setText(getResources().getString(R.string.aol_imap_server));
			mPort.setText(getResources().getString(R.string.aol_imap_port));
			setSecurity(getResources().getString(R.string.aol_imap_security));
			mSmtpServer = getResources().getString(R.string.aol_smtp_server);
			mSmtpPort = getResources().getString(R.string.aol_smtp_port);
			mSmtpSecurity = getResources().getString(R.string.aol_smtp_security);
		} else if (emailType.equalsIgnoreCase("gmx")) {
			mServer.setText(getResources().getString(R.string.gmx_imap_server));
			mPort.setText(getResources().getString(R.string.gmx_imap_port));
			setSecurity(getResources().getString(R.string.gmx_imap_security));
			mSmtpServer = getResources().getString(R.string.gmx_smtp_server);
			mSmtpPort = getResources().getString(R.string.gmx_smtp_port);
			mSmtpSecurity = getResources().getString(R.string.gmx_smtp_security);
		} else if (emailType.equalsIgnoreCase("txtblocker")) {
			mServer.setText(getResources().getString(R.string.txtblocker_imap_server));
			mPort.setText(getResources().getString(R.string.txtblocker_imap_port));
			setSecurity(getResources().getString(R.string.txtblocker_imap_security));
			mSmtpServer = getResources().getString(R.string.txtblocker_smtp_server);
			mSmtpPort = getResources().getString(R.string.txtblocker_smtp_port);
			mSmtpSecurity = getResources().getString(
					R.string.txtblocker_smtp_security);
		}
	}

	/**
	 * Selects the spinner entry matching the given security type.
	 * 
	 * @param security
	 */
	private void setSecurity(String security) {
		// Positions 1 and 2 must match the order of R.array.security; any other value leaves the
		// spinner where it is and sets mSecurity to "none".
		if (security.equalsIgnoreCase("SSL")) {
			mSpinner.setSelection(1);
			mSecurity = "SSL";
		} else if (security.equalsIgnoreCase("SSL (Accept all certificates)")) {
			mSpinner.setSelection(2);
			mSecurity = "SSL (Accept all certificates)";
		} else {
			mSecurity = "none";
		}
	}

	/**
	 * Fills the server settings from the stored values of this account.
	 */
	private void setValue() {
		// Keys carry the slot suffix, e.g. mId 2 reads email_server2; a missing key gives an empty
		// field.
		mServer.setText(mPref.getString("email_server" + mId, ""));
		mPort.setText(mPref.getString("email_port" + mId, ""));

		String security = mPref.getString("email_security" + mId, "");
		if (security.equalsIgnoreCase("SSL")) {
			mSpinner.setSelection(1);
			mSecurity = "SSL";
		} else if (security.equalsIgnoreCase("SSL (Accept all certificates)")) {
			mSpinner.setSelection(2);
			mSecurity = "SSL (Accept all certificates)";
		} else {
			mSecurity = "none";
		}

	}

	/**
	 * Dismisses the progress dialog and reports a failed verification.
	 */
	private void updateUI() {
		try {
			// mProgressDialog is assigned before the worker thread starts, so it is set by the
			// time this runs; any exception here, such as a dismiss after the window is gone, is
			// ignored.
			mProgressDialog.dismiss();
			if (mIsAuthFailed) {
				// An exception without a message is reported as a timeout.
				if (mExcepMsg == null || mExcepMsg.trim().length() == 0) {
					mExcepMsg = "Connection timed out";
				}
				Toast.makeText(this, "Authentication Failed: " + mExcepMsg + ".",
						Toast.LENGTH_SHORT).show();
				// Reset so a later successful attempt only dismisses the dialog and shows no stale
				// error.
				mIsAuthFailed = false;
			}
		} catch (Exception ignored) {

		}
	}

	/**
	 * We just need to store email details after successful setting
	 * 
	 * 1. username 2. password 3. server 4. port 5. security
	 */
	private void saveAuthentication() {
		SharedPreferences.Editor editor = mPref.edit();
		// check for edit email id feature
		if (mPref.getBoolean("is_edit_email", false)) {
			editor.putString("edit_email_id", mEmailId);
			editor.putString("edit_email_pwd", mPassword);
			editor.putString("edit_email_port", mPortValue);
			editor.putString("edit_email_security", mSecurity);
			editor.putString("edit_email_server", mServerValue);
			editor.putString("edit_email_type", "IMAP");
			editor.commit();
		} else {
			int inboxCount = mPref.getInt("email_configured_count", 0);

			// Save maximum of two email id's; an existing slot may always be saved again
			if (inboxCount < 2 || mId > 0) {
				inboxCount += 1; // added 1 because inboxCount initialized as 0

				// use the slot given by the caller
				if (mId > 0) {
					inboxCount = mId;
				}

				editor.putString("email_id" + inboxCount, mEmailId);
				editor.putString("email_pwd" + inboxCount, mPassword);
				editor.putString("email_port" + inboxCount, mPortValue);
				editor.putString("email_security" + inboxCount, mSecurity);
				editor.putString("email_server" + inboxCount, mServerValue);
				editor.putString("email_type" + inboxCount, "IMAP");
				editor.putBoolean("is_email_configured", true);
				// Taking the maximum keeps the count from dropping when a lower slot is rewritten,
				// e.g. slot 1 with a count of 2 keeps 2.
				editor.putInt("email_configured_count", Math.max(inboxCount, mPref.getInt("email_configured_count", 0)));
				editor.commit();
			}
		}
	}

	/**
	 * Set data to the caller
	 * 
	 * @param value
	 */
	private void setDataToCaller(boolean value) {
		// The result carries a single boolean under the key setvalue.
		Bundle conData = new Bundle();
		conData.putBoolean("setvalue", value);
		Intent intent = new Intent();
		intent.putExtras(conData);
		setResult(RESULT_OK, intent);
	}
}
