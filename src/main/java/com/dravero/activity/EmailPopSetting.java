/*
 * Collects and verifies the incoming POP3 mail settings for one account, then hands off to the
 * SMTP settings screen. onCreate reads the address, password and slot id from the launching
 * intent. setConfigurationValues prefills server, port and security from string resources when the
 * address domain matches a known name, and caches the matching SMTP defaults. Pressing next checks
 * for blank fields, then a background thread builds MailServerSettings, and updateUI reports the
 * outcome on the UI thread through mHandler. On success the settings go to shared preferences, the
 * SMTP screen starts with the cached defaults, and an OK result is set before this screen
 * finishes.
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
 * This class used to show Email Pop server setting screen
 * 
 */
public class EmailPopSetting extends Activity {
	private EditText mUsername, mPwd, mServer, mPort;
	private Spinner mSpinner;
	private Button mNext;
	/**
	 * mSecurity comes from setSecurity or the spinner listener; the other four are refilled from
	 * the fields on each verify, so the edited values are the ones saved and passed on.
	 */
	private String mSecurity, mEmailId, mPassword, mServerValue, mPortValue;
	private SharedPreferences mPref;
	/**
	 * Slot number used in the preferences keys; 0 means a new account, and any positive value
	 * selects the slot to overwrite.
	 */
	private int mId = 0;
	private ProgressDialog mProgressDialog;
	/**
	 * mIsAuthFailed and mExcepMsg carry a failure from the worker thread to updateUI.
	 */
	private boolean mIsAuthFailed = false;
	/**
	 * SMTP defaults chosen in setConfigurationValues; they stay empty when the domain is not
	 * recognised and are passed to the SMTP screen as extras.
	 */
	private String mSmtpServer = "", mSmtpPort = "", mSmtpSecurity = "",
			mExcepMsg = "";
	/**
	 * Created with the activity on the main thread, so runnables posted from the worker run on the
	 * UI thread, where updateUI can dismiss the dialog and show toasts.
	 */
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
		setContentView(R.layout.email_pop_setting);

		mPref = getSharedPreferences(AppConstants.DRIVEMODE_PREF,
				Context.MODE_PRIVATE);
		// The intent must carry a non-null emailid, because setConfigurationValues calls indexOf
		// on it.
		mEmailId = getIntent().getExtras().getString("emailid");
		mPassword = getIntent().getExtras().getString("pwd");
		// getInt yields 0 when no id extra is present, which saveAuthentication treats as a new
		// account.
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
		// Prefill comes after the adapter is set, since setSecurity selects spinner positions.
		setConfigurationValues();

		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Maps the chosen row back to its label in the same array that fills the adapter,
				// so the stored security string matches the spinner text.
				String[] sec = getResources().getStringArray(R.array.security);
				mSecurity = sec[position];
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		mNext.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Verification starts only when every field is filled; otherwise nullCheck has
				// already shown a toast.
				if (!nullCheck()) {
					// Indeterminate, cancelable dialog; updateUI dismisses it on either outcome.
					mProgressDialog = ProgressDialog.show(EmailPopSetting.this,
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
								// If building MailServerSettings throws, the saving and navigation
								// below are skipped and the catch blocks report the error instead.
								new MailServerSettings(EmailPopSetting.this, mEmailId, mPassword,
										mServerValue, mPortValue, mSecurity, "POP3", 0);
								// Save email pop server setting for future use
								saveAuthentication();
								// With mIsAuthFailed false, this post only dismisses the progress
								// dialog.
								mHandler.post(mRunnable);
								// Start email smtp server setting screen
								Intent intent = new Intent(
										EmailPopSetting.this,
										EmailSmtpSetting.class);
								// Passes the verified values and the cached SMTP defaults on; the
								// SMTP screen uses id to save into the same slot.
								intent.putExtra("emailid", mEmailId);
								intent.putExtra("pwd", mPassword);
								intent.putExtra("id", mId);
								intent.putExtra("server", mSmtpServer);
								intent.putExtra("port", mSmtpPort);
								intent.putExtra("security", mSmtpSecurity);
								startActivity(intent);
								// send data to parent activity
								setDataToCaller(true);
								// The result set by setDataToCaller just before is delivered to
								// the caller when this screen finishes.
								finish();
							} catch (AuthenticationFailedException e) {
								// The failure path keeps this screen open, so the user can correct
								// the fields and retry.
								mIsAuthFailed = true;
								mExcepMsg = e.getMessage();
								mHandler.post(mRunnable);
							} catch (Exception e) {
								mIsAuthFailed = true;
								mExcepMsg = e.getMessage();
								mHandler.post(mRunnable);
								// Only general exceptions are written to the error log;
								// authentication failures are just shown.
								ProjectUtil.writeErrorLog(EmailPopSetting.this, e.getMessage());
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
		// Fields are checked in the order username, password, server, port, and only the first
		// blank one gets a toast. Text of only spaces counts as blank because it is trimmed first.
		boolean isNull = false;
		if (mUsername.getText().toString().trim() == null
				|| mUsername.getText().toString().trim().length() == 0) {
			isNull = true;
			Toast.makeText(EmailPopSetting.this,
					"Username can not be blank.", Toast.LENGTH_SHORT).show();
		} else if (mPwd.getText().toString().trim() == null
				|| mPwd.getText().toString().trim().length() == 0) {
			isNull = true;
			Toast.makeText(EmailPopSetting.this,
					"Password can not be blank.", Toast.LENGTH_SHORT).show();
		} else if (mServer.getText().toString().trim() == null
				|| mServer.getText().toString().trim().length() == 0) {
			isNull = true;
			Toast.makeText(EmailPopSetting.this,
					"Server can not be blank.", Toast.LENGTH_SHORT).show();
		} else if (mPort.getText().toString().trim() == null
				|| mPort.getText().toString().trim().length() == 0) {
			isNull = true;
			Toast.makeText(EmailPopSetting.this,
					"Port can not be blank.", Toast.LENGTH_SHORT).show();
		}

		return isNull;
	}

	/*
	 * Set POP server setting values
	 */
	private void setConfigurationValues() {
		mUsername.setText(mEmailId);
		mPwd.setText(mPassword);
		int index = mEmailId.indexOf("@");
		String domain = mEmailId.substring(index + 1).trim();
		int dotIndex = domain.indexOf(".");
		if (dotIndex != -1) {
			domain = domain.substring(0, dotIndex);
		}
		if (domain.equalsIgnoreCase("yahoo")) {
			mServer.setText(getResources().getString(R.string.yahoo_pop_server));
			mPort.setText(getResources().getString(R.string.yahoo_pop_port));
			setSecurity(getResources().getString(R.string.yahoo_pop_security));
			mSmtpServer = getResources().getString(R.string.yahoo_smtp_server);
			mSmtpPort = getResources().getString(R.string.yahoo_smtp_port);
			mSmtpSecurity = getResources().getString(
					R.string.yahoo_smtp_security);
		} else if (domain.equalsIgnoreCase("aol")) {
			mServer.setText(getResources().getString(R.string.aol_pop_server));
			mPort.setText(getResources().getString(R.string.aol_pop_port));
			setSecurity(getResources().getString(R.string.aol_pop_security));
			mSmtpServer = getResources().getString(R.string.aol_smtp_server);
			mSmtpPort = getResources().getString(R.string.aol_smtp_port);
			mSmtpSecurity = getResources().getString(R.string.aol_smtp_security);
		} else if (domain.equalsIgnoreCase("hotmail")
				|| domain.equalsIgnoreCase("live")) {
			// Two domain names share this one set of defaults.
			mServer.setText(getResources()
					.getString(R.string.hotmail_pop_server));
			mPort.setText(getResources().getString(R.string.hotmail_pop_port));
			setSecurity(getResources().getString(R.string.hotmail_pop_security));
			mSmtpServer = getResources().getString(R.string.hotmail_smtp_server);
			mSmtpPort = getResources().getString(R.string.hotmail_smtp_port);
			mSmtpSecurity = getResources().getString(
					R.string.hotmail_smtp_security);
		} else if (domain.equalsIgnoreCase("gmx")) {
			mServer.setText(getResources().getString(R.string.gmx_pop_server));
			mPort.setText(getResources().getString(R.string.gmx_pop_port));
			setSecurity(getResources().getString(R.string.gmx_pop_security));
			mSmtpServer = getResources().getString(R.string.gmx_smtp_server);
			mSmtpPort = getResources().getString(R.string.gmx_smtp_port);
			mSmtpSecurity = getResources().getString(R.string.gmx_smtp_security);
		} else if (domain.equalsIgnoreCase("txtblocker")) {
			mServer.setText(getResources().getString(
					R.string.txtblocker_pop_server));
			mPort.setText(getResources().getString(R.string.txtblocker_pop_port));
			setSecurity(getResources().getString(
					R.string.txtblocker_pop_security));
			mSmtpServer = getResources().getString(
					R.string.txtblocker_smtp_server);
			mSmtpPort = getResources().getString(R.string.txtblocker_smtp_port);
			mSmtpSecurity = getResources().getString(
					R.string.txtblocker_smtp_security);
		} else if (domain.equalsIgnoreCase("sify")) {
			mServer.setText(getResources().getString(R.string.sify_pop_server));
			mPort.setText(getResources().getString(R.string.sify_pop_port));
			setSecurity(getResources().getString(R.string.sify_pop_security));
			mSmtpServer = getResources().getString(R.string.sify_smtp_server);
			mSmtpPort = getResources().getString(R.string.sify_smtp_port);
			mSmtpSecurity = getResources().getString(R.string.sify_smtp_security);
		}
	}

	/*
	 * Set security type.
	 */
	private void setSecurity(String security) {
		// The two SSL variants select spinner positions 1 and 2. Any other text, including an
		// empty resource, sets none and leaves the spinner selection unchanged.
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
	 * Set data of particular email.
	 */
	private void setValue() {
		// Reads the POP values stored under slot mId, with empty text when a key is missing; an
		// empty or unknown security falls through to none.
		mServer.setText(mPref.getString("email_server" + mId, ""));
		mPort.setText(mPref.getString("email_port" + mId, ""));
		String security = mPref.getString("email_security" + mId, "");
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
			// Any exception from dismissing or toasting is caught and ignored here.
			mProgressDialog.dismiss();
			if (mIsAuthFailed) {
				// An exception without a message is shown as a timeout, for example Authentication
				// Failed: Connection timed out.
				if (mExcepMsg == null || mExcepMsg.trim().length() == 0) {
					mExcepMsg = "Connection timed out";
				}
				Toast.makeText(EmailPopSetting.this,
						"Authentication Failed: " + mExcepMsg + ".",
						Toast.LENGTH_SHORT).show();
				// Reset so that the post after a later successful retry only dismisses the dialog.
				mIsAuthFailed = false;
			}
		} catch (Exception e) {

		}
	}

	/*
	 * Save Email Pop server settings in shared pref.
	 */
	private void saveAuthentication() {
		SharedPreferences.Editor editor = mPref.edit();
		// In edit mode the values go to a single set of edit_email_ keys instead of a numbered
		// slot.
		if (mPref.getBoolean("is_edit_email", false)) {
			editor.putString("edit_email_id", mEmailId);
			editor.putString("edit_email_pwd", mPassword);
			editor.putString("edit_email_port", mPortValue);
			editor.putString("edit_email_security", mSecurity);
			editor.putString("edit_email_server", mServerValue);
			editor.putString("edit_email_type", "POP3");
			editor.commit();
		} else {
			// A new account takes the next slot only while fewer than two are stored; a positive
			// id always overwrites its own slot. Example: stored count 1 and id 0 gives slot 2 and
			// count 2. Stored count 2 and id 0 writes nothing. Id 1 with count 2 rewrites slot 1,
			// and Math.max keeps the count at 2.
			int count = mPref.getInt("email_configured_count", 0);
			if (count < 2 || mId > 0) {
				count = count + 1;
				if (mId > 0)
					count = mId;
				editor.putString("email_id" + count, mEmailId);
				editor.putString("email_pwd" + count, mPassword);
				editor.putString("email_port" + count, mPortValue);
				editor.putString("email_security" + count, mSecurity);
				editor.putString("email_server" + count, mServerValue);
				editor.putString("email_type" + count, "POP3");
				editor.putBoolean("is_email_configured", true);
				editor.putInt("email_configured_count", Math.max(count, mPref.getInt("email_configured_count", 0)));
				editor.commit();
			}
		}
	}

	/*
	 * Send email pop server data to parent activity
	 */
	private void setDataToCaller(boolean isEmailConfigured) {
		// Tells the caller that an account was configured; it is read once this screen finishes.
		Bundle conData = new Bundle();
		conData.putBoolean("setvalue", isEmailConfigured);
		Intent intent = new Intent();
		intent.putExtras(conData);
		setResult(RESULT_OK, intent);
	}
}
