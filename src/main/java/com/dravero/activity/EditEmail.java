/*
 * Lets the user edit or delete one stored email account, identified by a numbered slot in the
 * app's shared preferences. Save sends the entry one of three ways: Gmail-style input is checked
 * on a background thread, Hotmail or Yahoo input goes to EmailAccount, and anything else gets an
 * error dialog. The worker thread reports a failed login back through mHandler, and it shares
 * mExcepMsg with the handler for the failure text. Delete asks for confirmation through a managed
 * dialog, then rewrites every stored account slot without the removed one.
 */
package com.dravero.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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

import java.util.Vector;

import javax.mail.AuthenticationFailedException;

@SuppressLint("HandlerLeak")
public class EditEmail extends Activity
{

	String mEmailId;
	String mPassword;
	private EditText mEmail;
	private EditText mPwd;
	private Button mCancel;
	private Button mSave;
	private Button mDelete;
	/**
	 * Slot number from the "index" extra; it is appended to preference keys, so slot 2 saves to
	 * "email_id2" and "email_pwd2".
	 */
	private int mId;
	String mType;
	private SharedPreferences mPref;
	private SharedPreferences.Editor mEdit;
	private static final String GMAIL_DOMAIN = "@gmail.com";
	private ProgressDialog mProgressDialog;
	/**
	 * Message code carried in arg1 for mHandler, separate from the two dialog ids below.
	 */
	private final int DIALOG = 1;
	private final int EMAIL_ALERT = 2;
	private final int EMAIL_DELETE_ALERT = 3;
	/**
	 * Written by the worker thread in updateAccount and read by mHandler on the UI thread when it
	 * builds the failure toast.
	 */
	private String mExcepMsg = "";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editemail);

		this.mEmailId = this.getIntent().getExtras().getString("email_id");
		this.mPassword = this.getIntent().getExtras().getString("email_pwd");
		this.mType = this.getIntent().getExtras().getString("email_type");
		this.mId = this.getIntent().getExtras().getInt("index");

		mPref = this.getSharedPreferences(AppConstants.DRIVEMODE_PREF, MODE_PRIVATE);
		mEdit = this.mPref.edit();

		this.mEmail = (EditText) this.findViewById(R.id.edit_username);
		this.mPwd = (EditText) this.findViewById(R.id.edit_password);
		this.mCancel = (Button) this.findViewById(R.id.btn_cancel);
		this.mSave = (Button) this.findViewById(R.id.btn_save);
		this.mDelete = (Button) this.findViewById(R.id.btn_delete);

		this.mEmail.setText(this.mEmailId);
		this.mPwd.setText(this.mPassword);

		this.mCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		this.mSave.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try {
					String emailid = EditEmail.this.mEmail.getText().toString().trim();
					if (emailid.length() == 0) {
						EditEmail.this.mEmail.requestFocus();
						Toast.makeText(EditEmail.this, "Please enter username.", Toast.LENGTH_SHORT).show();						
					} else if (EditEmail.this.isGmailAccount(emailid)) {
						if (!emailid.contains(EditEmail.GMAIL_DOMAIN)) {
							emailid = emailid+EditEmail.GMAIL_DOMAIN;
						} 
						
						if (EditEmail.this.mPwd.getText().toString().trim().length() == 0) {
							Toast.makeText(EditEmail.this, "Please enter password.", Toast.LENGTH_SHORT).show();
						} else if (ProjectUtil.isDataConnectionAvailable(EditEmail.this)) {
							EditEmail.this.mProgressDialog = ProgressDialog.show(EditEmail.this, "Verifying", "Please wait...", true, true);
							final String newEmailId = emailid;
							// The credential check runs off the UI thread; the progress dialog
							// shown above stays up until updateAccount dismisses it.
							new Thread(new Runnable()
							{
								public void run()
								{
									EditEmail.this.updateAccount(newEmailId);
								}
							}).start();
						} else {
							Toast.makeText(EditEmail.this, "Network not available.", Toast.LENGTH_SHORT).show();
						}
					} else {
						String pwd = EditEmail.this.mPwd.getText().toString().trim();
						if(pwd.length()==0) {
							EditEmail.this.mPwd.requestFocus();
							Toast.makeText(EditEmail.this, "Please enter password.", Toast.LENGTH_SHORT).show();	
						} else if (ProjectUtil.isHotmailAccount(emailid) || ProjectUtil.isYahooAccount(emailid)) {
							// Hands the trimmed address, password and slot number to EmailAccount,
							// which picks the POP or IMAP setup for that provider.
							Intent intent = new Intent(EditEmail.this, EmailAccount.class);
							intent.putExtra("emailid", emailid);
							intent.putExtra("pwd", EditEmail.this.mPwd.getText().toString().trim());
							intent.putExtra("id", EditEmail.this.mId);
							if (intent != null)
							{
								EditEmail.this.startActivity(intent);
								EditEmail.this.finish();
							}
						} else {
							EditEmail.this.showDialog(EMAIL_ALERT);
						}
					}
				} catch (Exception e) {
					ProjectUtil.writeErrorLog(EditEmail.this, e.getMessage());
				}
			}
		});

		this.mDelete.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				try {
					EditEmail.this.showDialog(EMAIL_DELETE_ALERT);
				} catch (Exception e) {
					ProjectUtil.writeErrorLog(EditEmail.this, e.getMessage());	
				}
			}
		});
	}

	private boolean isGmailAccount(String emailid) {
		boolean isGmail = true;
		int index = 0;
		if (!emailid.contains(EditEmail.GMAIL_DOMAIN)) {
			index = emailid.indexOf("@");
			if (index > 0)
				isGmail = false;
		}
		return isGmail;
	}

	/**
	 * Created as a field on the UI thread, so the toast it shows runs there even though
	 * updateAccount posts from a worker thread. Only arg1 equal to DIALOG is acted on.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.arg1)
			{
			case DIALOG:
				try {
					// A missing or blank exception message falls back to a default, so the toast
					// never ends with just "Authentication Failed: .".
					if (mExcepMsg == null || mExcepMsg.trim().length() == 0) {
						mExcepMsg = "Username and Password do not match";
					}
					Toast.makeText(EditEmail.this, "Authentication Failed: "+ EditEmail.this.mExcepMsg.trim()+ ".", Toast.LENGTH_LONG).show();	
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};
	private void updateAccount(final String emailId)
	{
		try{
			// Building the sender is the credential check: if it throws, the preference writes
			// below are skipped and the old values stay.
			new GMailSender(emailId, this.mPwd.getText().toString().trim());
			this.mEdit.putString("email_id"+this.mId, emailId);
			this.mEdit.putString("email_pwd"+this.mId, this.mPwd.getText().toString().trim());
			this.mEdit.commit();
			this.mProgressDialog.dismiss();
			finish();
		} catch (AuthenticationFailedException e) {
			// The login failure still goes through mHandler, because a toast must be shown from
			// the UI thread.
			this.mProgressDialog.dismiss();
			this.mExcepMsg = e.getMessage();
			Message msg = new Message();
			msg.arg1 = DIALOG;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			this.mProgressDialog.dismiss();
			this.mExcepMsg = e.getMessage();
			this.mProgressDialog.dismiss();
			Message msg = new Message();
			msg.arg1 = DIALOG;
			mHandler.sendMessage(msg);
			ProjectUtil.writeErrorLog(EditEmail.this, e.getMessage());
		}
	}
	
	/**
	 * Loads every slot from 1 to email_configured_count into parallel vectors and clears all of
	 * those keys. It then drops the entry whose address equals the one this screen opened with,
	 * and writes the rest back packed from slot 1. For example, deleting the second of three
	 * accounts moves slot 3 into slot 2 and sets the count to 2.
	 */
	private void deleteAccount() {
		Vector<String> emailIds = new Vector<String>();
		Vector<String> passwords = new Vector<String>();		                                    
		Vector<String> ports = new Vector<String>();
		Vector<String> smtpPorts = new Vector<String>();
		Vector<String> securities = new Vector<String>();
		Vector<String> servers = new Vector<String>();
		Vector<String> smtpServers = new Vector<String>();
		Vector<String> types = new Vector<String>();
		
		int totalEmail = mPref.getInt("email_configured_count", 0);
		if (totalEmail > 0) {
			for (int i=1;i<=totalEmail;i++) {
				emailIds.add(mPref.getString("email_id"+i, null));
				passwords.add(mPref.getString("email_pwd"+i, null));
				ports.add(mPref.getString("email_port"+i, null));
				smtpPorts.add(mPref.getString("email_smtp_port"+i, null));
				securities.add(mPref.getString("email_security"+i, null));
				servers.add(mPref.getString("email_server"+i, null));
				smtpServers.add(mPref.getString("email_smtp_server"+i, null));
				types.add(mPref.getString("email_type"+i, null));
			}
			
			for (int i=1;i<=totalEmail;i++) {
				mEdit.remove("email_id"+i);
				mEdit.remove("email_pwd"+i);
				mEdit.remove("email_port"+i);
				mEdit.remove("email_smtp_port"+i);
				mEdit.remove("email_security"+i);
				mEdit.remove("email_server"+i);
				mEdit.remove("email_smtp_server"+i);
				mEdit.remove("email_type"+i);
			}
			mEdit.remove("email_configured_count");
			mEdit.commit();
		}
		
		// The match is on the address from the intent, not on mId; indexOf takes only the first
		// matching slot.
		int j = emailIds.indexOf(this.mEmailId);
		// The edited address may not be stored; keep the other accounts then
		if (j >= 0) {
			emailIds.remove(j);
			passwords.remove(j);
			ports.remove(j);
			smtpPorts.remove(j);
			securities.remove(j);
			servers.remove(j);
			smtpServers.remove(j);
			types.remove(j);
		}
		
		int len = emailIds.size();
		// When nothing is left, the count key stays removed, which getInt above reads as 0
		// accounts.
		if (len > 0) {
			for (int i=1;i<=len;i++) {
				mEdit.putString("email_id"+i, emailIds.get(i-1).toString());
				mEdit.putString("email_pwd"+i, passwords.get(i-1).toString());
				mEdit.putString("email_port"+i, ports.get(i-1).toString());
				mEdit.putString("email_smtp_port"+i, smtpPorts.get(i-1).toString());
				mEdit.putString("email_security"+i, securities.get(i-1).toString());
				mEdit.putString("email_server"+i, servers.get(i-1).toString());
				mEdit.putString("email_smtp_server"+i, smtpServers.get(i-1).toString());
				mEdit.putString("email_type"+i, types.get(i-1).toString());
			}
			mEdit.putInt("email_configured_count", len);
			mEdit.commit();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		if(EMAIL_ALERT == id) {
			View layout = LayoutInflater.from(EditEmail.this).inflate(R.layout.email_error_dialog, null);		
			Button _Ok = (Button)layout.findViewById(R.id.btn_Ok);
			_Ok.setOnClickListener(new View.OnClickListener()
			{			
				@Override
				public void onClick(View v)
				{
					EditEmail.this.removeDialog(EMAIL_ALERT);
				}
			});
			alertDialog.setView(layout);
		} else if (EMAIL_DELETE_ALERT == id) {
			View view = LayoutInflater.from(EditEmail.this).inflate(R.layout.delete_contact_dialog, null);
			Button yes = (Button)view.findViewById(R.id.btn_yes);
			Button no = (Button)view.findViewById(R.id.btn_No);
			TextView txt = (TextView) view.findViewById(R.id.txt_emergency);
			txt.setText(getResources().getString(R.string.del_email_acc_cnf_msg));
			yes.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The confirm button deletes the account, drops the cached dialog and closes
					// the screen, so the user does not return to the edit form of an account that
					// was removed.
					deleteAccount();
					removeDialog(EMAIL_DELETE_ALERT);
					finish();
				}
			});
			no.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					removeDialog(EMAIL_DELETE_ALERT);
				}
			});
			alertDialog.setView(view);
		} 
		return alertDialog;
	}
}
