/*
 * Second setup step: it offers message, email and phone check boxes backed by shared preferences
 * and lists configured email addresses stored in numbered slots. Message and phone toggles are
 * saved immediately. The email box can only be ticked once an account exists; otherwise it
 * launches SetUpTwoEmailScreen for a result, with is_first_time set to 1. A successful setup comes
 * back two ways: the "setvalue" activity result, and is_first_time equal to 2, checked in
 * onResume. Account edits staged under edit_email_* keys are copied into their numbered slot by
 * saveEdit in a delayed task in onResume. Save stores every box and moves on to SetUpThreeScreen.
 */
package com.dravero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravero.R;
import com.dravero.constants.AppConstants;
import com.dravero.utils.ProjectUtil;

import java.util.Vector;

public class SetUpTwoScreen extends Activity {

	private Button mSave;
	private Button mBack;
	/**
	 * These three flags mirror the check boxes; only saveCheckedValue writes the email flag to
	 * preferences.
	 */
	private boolean mIsMessageChecked;
	private boolean mIsEmailChecked;
	private boolean mIsPhoneChecked;
	private CheckBox mMessageCheck;
	private CheckBox mEmailCheck;
	private CheckBox mPhoneCheck;
	private TextView mEmail_1,mEmail_2, mEmail_3;
	private ImageView mAddEmail;
	/**
	 * The value of email_configured_count, which selects how many address rows showConfiguredEmail
	 * displays.
	 */
	private int mEmailCount = 0;

	/**
	 * Holds address strings in slot order: element 0 is email_id1.
	 */
	private Vector mEmailVector;
	private SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setuptwoscreen);
		pref = getSharedPreferences(AppConstants.DRIVEMODE_PREF,
				Context.MODE_PRIVATE);
		mBack = (Button) findViewById(R.id.btn_back);
		mSave = (Button) findViewById(R.id.btn_save);
		mMessageCheck = (CheckBox) findViewById(R.id.checkbox_mms);
		mEmailCheck = (CheckBox) findViewById(R.id.checkbox_email);
		mPhoneCheck = (CheckBox) findViewById(R.id.checkbox_phone);
		mEmail_1 = (TextView) findViewById(R.id.txt_email_1);
		mEmail_2 = (TextView) findViewById(R.id.txt_email_2);
		mEmail_3 = (TextView) findViewById(R.id.txt_email_3);
		mAddEmail = (ImageView) findViewById(R.id.add_email);

		// This runs before the listeners are attached, so the initial setChecked calls do not
		// trigger any preference writes.
		initializeCheckedValue();

		mMessageCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// A single box drives both the SMS and MMS preferences.
						mIsMessageChecked = isChecked;
						SharedPreferences.Editor editor = pref.edit();
						editor.putBoolean("is_sms_enabled",
								mIsMessageChecked);
						editor.putBoolean("is_mms_enabled",
								mIsMessageChecked);
						editor.commit();
					}
				});

		// A click listener is used rather than a checked-change listener, so programmatic
		// setChecked calls elsewhere do not re-enter this code.
		mEmailCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(!pref.getBoolean("is_email_configured", false))
				{
					// The tap has already ticked the box, so it is unticked until setup reports
					// success.
					mEmailCheck.setChecked(false);
					Intent intent = new Intent(SetUpTwoScreen.this,
							SetUpTwoEmailScreen.class);
					SharedPreferences.Editor editor = pref.edit();
					// With the value 1, a successful saveAuthentication in SetUpTwoEmailScreen
					// promotes is_first_time to 2.
					editor.putInt("is_first_time", 1);
					editor.putBoolean("is_edit_email",false);
					editor.putInt("edit_email_index",0);
					editor.commit();
					startActivityForResult(intent,0);
				}
				else
				{
					// With an account present, only the in-memory flag changes; it is persisted
					// when Save is tapped.
					mIsEmailChecked = mEmailCheck.isChecked();
				}
			}
		});

		mPhoneCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						mIsPhoneChecked = isChecked;
						SharedPreferences.Editor editor = pref.edit();
						editor.putBoolean("is_phone_enabled",
								mIsPhoneChecked);
						editor.commit();
					}
				});

		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent backIntent = new Intent(SetUpTwoScreen.this,
						WelcomeScreen.class);
				startActivity(backIntent);
				finish();

			}
		});

		mSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// saveCheckedValue reads the boxes directly, so it stores what is shown even if a
				// flag is stale.
				saveCheckedValue();
				Intent intent = new Intent(SetUpTwoScreen.this,
						SetUpThreeScreen.class);
				startActivity(intent);
				finish();
			}
		});

		// Launched without a result; the list refreshes through the delayed task in onResume.
		mAddEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("is_edit_email",false);
				editor.putInt("edit_email_index",0);
				editor.commit();
				Intent intent = new Intent(SetUpTwoScreen.this,
						SetUpTwoEmailScreen.class);
				startActivity(intent);
			}
		});
		
		// Marks slot 1 as being edited. saveEdit later copies the edit_email_* values back into
		// slot 1 once edit_email_completed is set.
		mEmail_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("is_edit_email",true);
				editor.putInt("edit_email_index",1);
				editor.commit();
				Intent intent = new Intent(SetUpTwoScreen.this,
						EditEmail.class);
				intent.putExtra("email_id", mEmail_1.getText().toString()); 
				intent.putExtra("email_pwd", pref.getString("email_pwd1", ""));
				intent.putExtra("email_type", pref.getString("email_type1", ""));
				intent.putExtra("index",1);
				startActivity(intent);
			}
		});
		
		mEmail_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("is_edit_email",true);
				editor.putInt("edit_email_index",2);
				editor.commit();
				Intent intent = new Intent(SetUpTwoScreen.this,
						EditEmail.class);
				intent.putExtra("email_id", mEmail_2.getText().toString());
				intent.putExtra("email_pwd", pref.getString("email_pwd2", ""));
				intent.putExtra("email_type", pref.getString("email_type2", ""));
				intent.putExtra("index",2);
				startActivity(intent);
			}
		});
		
		// The third row only shows a notice; no edit is started.
		mEmail_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(SetUpTwoScreen.this, "Under Implementation.", Toast.LENGTH_SHORT).show();
			}
		});
		
		
		// The list is drawn once here and redrawn after every resume.
		getEmailAccount();
		showConfiguredEmail();
	}
	
	protected void onResume() {
		super.onResume();
		// The value 2 means a first account was just saved. The box is ticked and the value reset
		// to 0 so that this happens only once.
		if(pref.getInt("is_first_time", 0) == 2)
		{
			mEmailCheck.setChecked(true);
			mIsEmailChecked = true;
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("is_first_time", 0);
			editor.commit();
		}
		Handler handler = new Handler();
		// Runs on the main thread 400 ms after resume. The edit is applied only when both flags
		// are true, then the list is reloaded.
		handler.postDelayed(new Runnable() {
			public void run() {
				if(pref.getBoolean("is_edit_email",false) && pref.getBoolean("edit_email_completed", false))
				{
					saveEdit();
				}
				getEmailAccount();
				showConfiguredEmail();
				
			}
		}, 400);
		
	}
	
	private void saveEdit()
	{
		SharedPreferences.Editor editor = pref.edit();
		int emailIndex = pref.getInt("edit_email_index", 0);
		// An index of 0 means no slot was chosen, so nothing is copied and the edit flags stay
		// set. For example, index 2 writes email_id2, email_pwd2 and the other keys for slot 2.
		if(emailIndex > 0)
		{
			editor.putString("email_id" + emailIndex,  pref.getString("edit_email_id", ""));
			editor.putString("email_pwd" + emailIndex, pref.getString("edit_email_pwd", ""));
			editor.putString("email_port" + emailIndex, pref.getString("edit_email_port", ""));
			editor.putString("email_security" + emailIndex, pref.getString("edit_email_security", ""));
			editor.putString("email_server" + emailIndex, pref.getString("edit_email_server", ""));
			editor.putString("email_type" + emailIndex, pref.getString("edit_email_type", ""));
			editor.putString("email_smtp_port" + emailIndex, pref.getString("edit_email_smtp_port", ""));
			editor.putString("email_smtp_server" + emailIndex, pref.getString("edit_email_smtp_server", ""));
			editor.putString("email_smtp_security" + emailIndex, pref.getString("edit_email_smtp_security", ""));
			editor.putBoolean("is_edit_email",false);
			editor.putInt("edit_email_index",0);
			editor.putBoolean("edit_email_completed",false);
			editor.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK)
		{
			// Assumes extras are present whenever the result is RESULT_OK, as
			// SetUpTwoEmailScreen.setDataToCaller provides.
			mIsEmailChecked = data.getExtras().getBoolean("setvalue");
			mEmailCheck.setChecked(mIsEmailChecked);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens WelcomeScreen, finishes, and still passes the event to super.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent backIntent = new Intent(SetUpTwoScreen.this,
					WelcomeScreen.class);
			startActivity(backIntent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	
	private void getEmailAccount()
	{
		mEmailVector = new Vector();
		// For a count of 2, this reads email_id1 and email_id2; a missing slot is added as null.
		mEmailCount = pref.getInt("email_configured_count", 0);
		if(mEmailCount > 0)
		{
			for (int i = 1; i <= mEmailCount; i++) {
				mEmailVector.add(pref.getString("email_id" + i, null));
			}
		}
	}
	
	private void showConfiguredEmail()
	{
		try
		{
			// Case 0 hides every row, unticks the email box and clears is_email_configured, so the
			// next tap starts setup again. Case 2 hides the add button, matching the two-slot
			// limit in saveAuthentication. A count above 3 leaves the views unchanged.
			switch (mEmailCount) {
			case 0:
				mEmail_1.setVisibility(View.GONE);
				mEmail_2.setVisibility(View.GONE);
				mEmail_3.setVisibility(View.GONE);
				mAddEmail.setVisibility(View.GONE);
				mEmailCheck.setChecked(false);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("is_email_configured",false);
				editor.commit();
				break;
			case 1:
				mEmail_1.setVisibility(View.VISIBLE);
				mEmail_2.setVisibility(View.GONE);
				mEmail_3.setVisibility(View.GONE);
				mAddEmail.setVisibility(View.VISIBLE);
				mEmail_1.setText(mEmailVector.get(0).toString());
				break;
			case 2:
				mEmail_1.setVisibility(View.VISIBLE);
				mEmail_2.setVisibility(View.VISIBLE);
				mEmail_3.setVisibility(View.GONE);
				mAddEmail.setVisibility(View.GONE);
				mEmail_1.setText(mEmailVector.get(0).toString());
				mEmail_2.setText(mEmailVector.get(1).toString());
				break;
			case 3:
				mEmail_1.setVisibility(View.VISIBLE);
				mEmail_2.setVisibility(View.VISIBLE);
				mEmail_3.setVisibility(View.VISIBLE);
				mAddEmail.setVisibility(View.GONE);
				mEmail_1.setText(mEmailVector.get(0).toString());
				mEmail_2.setText(mEmailVector.get(1).toString());
				mEmail_3.setText(mEmailVector.get(2).toString());
				break;
			default:
				break;
			}
		}
		catch(Exception e)
		{
			// A null slot makes toString throw; the error is only logged, and rows updated before
			// it stay as set.
			ProjectUtil.writeErrorLog(SetUpTwoScreen.this, e.getMessage());
		}
	}

	/**
	 * Method used for Initialize the checked value
	 */
	private void initializeCheckedValue() {
		// Defaults when nothing is stored: messages on, email and phone off.
		mIsMessageChecked = pref.getBoolean("is_mms_enabled", true);
		mIsEmailChecked = pref.getBoolean("is_email_enabled", false);
		mIsPhoneChecked = pref.getBoolean("is_phone_enabled", false);
		mMessageCheck.setChecked(mIsMessageChecked);
		mEmailCheck.setChecked(mIsEmailChecked);
		mPhoneCheck.setChecked(mIsPhoneChecked);
	}

	private void saveCheckedValue() {
		mIsMessageChecked = mMessageCheck.isChecked();
		mIsEmailChecked = mEmailCheck.isChecked();
		mIsPhoneChecked = mPhoneCheck.isChecked();
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("is_sms_enabled", mIsMessageChecked);
		editor.putBoolean("is_mms_enabled", mIsMessageChecked);
		editor.putBoolean("is_email_enabled", mIsEmailChecked);
		editor.putBoolean("is_phone_enabled", mIsPhoneChecked);
		editor.commit();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		LayoutInflater factory = LayoutInflater.from(SetUpTwoScreen.this);
		View view = factory.inflate(R.layout.email_dialog, null);

		Button close = (Button) view.findViewById(R.id.btn_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeDialog(0);
			}
		});

		AlertDialog dialog = new AlertDialog.Builder(SetUpTwoScreen.this)
				.create();
		dialog.setView(view);
		return dialog;
	}
}
