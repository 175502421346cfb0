/*
 * Collects one email address and password, lower-cases the domain, and routes by provider.
 * Addresses with the Gmail domain or with no "@" at index 1 or later are verified on a worker
 * thread by confirm(), saved into numbered preference slots, and followed by SetUpTwoContinue.
 * Hotmail and Yahoo addresses go to EmailAccount with the credentials as extras, and any other
 * domain opens an error dialog. The confirm button is disabled while a check is pending.
 * Worker-thread failures reach the UI through the shared mExcepMsg and a mHandler message whose
 * arg1 is DIALOG.
 */
package com.dravero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dravero.R;
import com.dravero.constants.AppConstants;
import com.dravero.emailclient.GMailSender;
import com.dravero.utils.ProjectUtil;

import javax.mail.AuthenticationFailedException;

public class SetUpTwoEmailScreen extends Activity{
	
	private EditText mUserName;
	private EditText mPwd;
	private TextView mHeaderText;
	private Button mCancel;
	private Button mConfirm;
	private SharedPreferences pref;
	private static final String GMAIL_DOMAIN = "@gmail.com";
	private ProgressDialog mProgressDialog;
	/**
	 * The arg1 code that confirm() posts so that mHandler shows the authentication-failure toast.
	 */
	private final int DIALOG = 1;
	/**
	 * The worker thread reads the address from here, because the local username is reassigned and
	 * cannot be captured by the Runnable.
	 */
	private String mEmailId = "";
	/**
	 * Written by the worker thread in confirm() and read by mHandler on the UI thread.
	 */
	private String mExcepMsg = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setuptwoemailscreen);
		pref = getSharedPreferences(AppConstants.DRIVEMODE_PREF,
				Context.MODE_PRIVATE);
		mUserName = (EditText) findViewById(R.id.edit_username);
		mPwd = (EditText) findViewById(R.id.edit_password);
		mHeaderText=(TextView)findViewById(R.id.setup_txt);
		mCancel=(Button)findViewById(R.id.btn_cancel);
		mConfirm=(Button)findViewById(R.id.btn_confirm);
		
		// The step counter is shown only while IS_SETUP_COMPLETE is still false in preferences.
		if(pref.getBoolean(AppConstants.IS_SETUP_COMPLETE,false))
			mHeaderText.setText("Setup Email");
		else
		mHeaderText.setText("Setup Email - Step 2 of 4");
		
		mCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		mConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled first so that a second tap cannot start another check; each early
				// return below turns it back on.
				disableConfirmButton();
				try
				{
					String username=mUserName.getText().toString().trim();
					if(username.trim().length()>0 && username.contains("@"))
					{
						int index=username.indexOf("@");
						String domain=username.substring(index);
						username=username.substring(0,index);
						domain=domain.toLowerCase();
						username=username+domain;
						final String name=username;
						runOnUiThread(new Runnable() {
							public void run() {
								mUserName.setText(name);
							}
						});
						}
					if(username.length()==0)
					{
						mUserName.requestFocus();
						Toast.makeText(SetUpTwoEmailScreen.this, "Please enter username.", Toast.LENGTH_SHORT).show();
						enableConfirmButton();
						return;
					}
					if(isGmailAccount(username))
					{
						if(!username.contains(GMAIL_DOMAIN))
						{
							username=username+GMAIL_DOMAIN;
						}
						SharedPreferences.Editor editor = pref.edit();
						// Clears the Hotmail flag so that later screens treat the account being
						// configured as non-Hotmail.
						editor.putBoolean("is_current_config_email_hotmail",false);
						editor.commit(); 
						if(mPwd.getText().toString().trim().length()==0)
						{
							Toast.makeText(SetUpTwoEmailScreen.this, "Please enter password.", Toast.LENGTH_SHORT).show();
							mPwd.requestFocus();
							enableConfirmButton();
							return;
						}
						else
						{
							if(ProjectUtil.isDataConnectionAvailable(SetUpTwoEmailScreen.this))
							{
								// The progress dialog is dismissed by confirm() on every outcome,
								// success or failure.
								mProgressDialog=ProgressDialog.show(SetUpTwoEmailScreen.this,"Verifying","Please wait...",true,true);
								mEmailId=username;
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										confirm(mEmailId);
										
									}
								}).start();

							}
							else
							{
								Toast.makeText(SetUpTwoEmailScreen.this, "Network not available.", Toast.LENGTH_SHORT).show();
								enableConfirmButton();
							}
						}
					}

					else if(ProjectUtil.isHotmailAccount(username) || ProjectUtil.isYahooAccount(username))
					{
						SharedPreferences.Editor editor = pref.edit();
						if(ProjectUtil.isHotmailAccount(username))
							editor.putBoolean("is_current_config_email_hotmail",true);
						else
							editor.putBoolean("is_current_config_email_hotmail",false);
						editor.commit();
						
						// EmailAccount receives the address, the trimmed password and an id of 0;
						// this screen then closes.
						Intent emailAccount = new Intent(SetUpTwoEmailScreen.this,EmailAccount.class);
						emailAccount.putExtra("emailid", username);
						emailAccount.putExtra("pwd", mPwd.getText().toString().trim());
						emailAccount.putExtra("id", 0);
						startActivity(emailAccount);
						finish();

					}
					else
					{
						// For an unrecognised domain the button stays disabled until OK is tapped
						// in the dialog built by onCreateDialog.
						showDialog(0);
					}
				}
				catch(Exception e)
				{
					enableConfirmButton();
				}
			
			}
		});
	}
	/**
	 * Both toggles go through runOnUiThread so that confirm() can call them from its worker
	 * thread.
	 */
	private void disableConfirmButton(){
		runOnUiThread(new Runnable() {
			public void run() {
				mConfirm.setEnabled(false);
				mConfirm.setClickable(false);
			}
		});
	}
		
	private void enableConfirmButton(){
		runOnUiThread(new Runnable() {
			public void run() {
				mConfirm.setEnabled(true);
				mConfirm.setClickable(true);
			}
		});
	}
	/**
	 * Created with the activity, so handleMessage runs on the UI thread where a Toast can be
	 * shown.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) 
			{
			case DIALOG:
				try{
					if(	mExcepMsg==null || mExcepMsg.trim().length()==0)
						mExcepMsg="Username and Password do not match";
					Toast.makeText(SetUpTwoEmailScreen.this, "Authentication Failed: "+mExcepMsg.trim()+".", Toast.LENGTH_LONG).show();
				}
				catch(Exception e)
				{

				}
				break;
			default:
				break;
			}
		}
	};
	protected void onResume() {
		enableConfirmButton();
		super.onResume();
	}
	
	/**
	 * Runs on the worker thread started in the Gmail branch. It saves the account, returns the
	 * result, opens the next screen, dismisses the progress dialog and finishes. Both failure
	 * paths dismiss the dialog and post DIALOG, but only the generic one writes the error log. The
	 * finally block re-enables the button.
	 */
	private void confirm(String username)
	{
		try
		{
			// Constructing the sender verifies the credentials
			new GMailSender(username,mPwd.getText().toString().trim()); 
			// The account is stored only after the constructor returns without throwing, so
			// rejected credentials are never saved.
			saveAuthentication(username);
			// The result must be set before finish() so that a caller using startActivityForResult
			// receives setvalue true.
			setDataToCaller(true);
			startActivity(new Intent(this,SetUpTwoContinue.class));
			mProgressDialog.dismiss();
			finish(); 
		}
		catch(AuthenticationFailedException e)
		{
			mProgressDialog.dismiss();
			mExcepMsg=e.getMessage();
			Message msg=new Message();
			msg.arg1=DIALOG;
			mHandler.sendMessage(msg);
		}
		catch (Exception e) {
			mProgressDialog.dismiss();
			mExcepMsg=e.getMessage();
			Message msg=new Message();
			msg.arg1=DIALOG;
			mHandler.sendMessage(msg);
			ProjectUtil.writeErrorLog(SetUpTwoEmailScreen.this, e.getMessage());
		}
		finally{
			enableConfirmButton();
		}
	}
	/**
	 * Treats an address as Gmail if it contains the Gmail domain or has no domain part.
	 * @param emailid
	 * @return
	 */
	private boolean isGmailAccount(String emailid)
	{
		boolean isGmail = true;
		if(!emailid.contains(GMAIL_DOMAIN))
		{
			int index=emailid.indexOf("@");
			if(index > 0)
			{
				isGmail = false;
			}
			else
				isGmail = true;
		}
		return isGmail;
	}
	
	private void saveAuthentication(String username)
	{
	    // There are at most two slots. With a count of 0, the keys ending in "1" are written and
	    // the count becomes 1; with a count of 2, nothing is saved but confirm() still continues.
	    int count = pref.getInt("email_configured_count", 0);
		SharedPreferences.Editor editor = pref.edit();
		if(count < 2)
		{
			count++;
			editor.putString("email_id" + count,username);
			editor.putString("email_pwd" + count, mPwd.getText().toString().trim());
			editor.putString("email_port" + count,"465");
			editor.putString("email_smtp_port" + count,"465");
			editor.putString("email_security" + count, "SSL");
			editor.putString("email_server" + count, "mail.gmail.com");
			editor.putString("email_smtp_server" + count, "smtp.gmail.com");
			editor.putString("email_type" + count,"imap");
			editor.putBoolean("is_email_configured", true);
			editor.putInt("email_configured_count", count);
			// The value 1 is set by SetUpTwoScreen before it launches this screen; 2 tells its
			// onResume to tick the email box.
			if(pref.getInt("is_first_time", 0) == 1)
			{
				editor.putInt("is_first_time", 2);
			}
			
			editor.commit();
		}
	}
	
	//Return result to caller activity
	private void setDataToCaller(boolean value)
	 {
	  Bundle conData = new Bundle();
	  // The "setvalue" key is read by SetUpTwoScreen.onActivityResult.
	  conData.putBoolean("setvalue", value);
	  Intent intent = new Intent();
	  intent.putExtras(conData);
	  setResult(RESULT_OK, intent);  
	 }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		LayoutInflater factory = LayoutInflater.from(SetUpTwoEmailScreen.this);
		View view = factory.inflate(R.layout.email_error_dialog, null);
		Button _Ok = (Button) view.findViewById(R.id.btn_Ok);
		_Ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						removeDialog(0);
						enableConfirmButton();
			}
		});

		AlertDialog dialog = new AlertDialog.Builder(SetUpTwoEmailScreen.this)
		.create();
		dialog.setView(view);
		return dialog;
	}
}
