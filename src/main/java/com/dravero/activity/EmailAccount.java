/*
 * Lets the user choose how to set up a Hotmail or Yahoo address passed in from EditEmail. For
 * Hotmail the POP button gets a listener that opens EmailPopSetting, and for Yahoo the IMAP button
 * gets one that opens EmailIMapSetting. Each listener passes on the same address, password and
 * slot number it received, then closes this screen.
 */
package com.dravero.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dravero.R;
import com.dravero.utils.ProjectUtil;

public class EmailAccount extends Activity
{
	private String mEmailId;
	private String mPassword;
	private Button mPop;
	private Button mImap;
	private int mId = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emailaccount);
		this.mEmailId = this.getIntent().getExtras().getString("emailid");
		this.mPassword = this.getIntent().getExtras().getString("pwd");
		// getInt returns 0 when the "id" extra is absent, so the 0 set on the field is replaced
		// either way.
		this.mId = this.getIntent().getExtras().getInt("id");
		this.mPop = (Button)this.findViewById(R.id.btn_pop);
		this.mImap = (Button)this.findViewById(R.id.btn_imap);
		
		if (ProjectUtil.isHotmailAccount(this.mEmailId)) {
			this.mPop.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_pop3_selector));
			// The IMAP button is left without a listener, so for a Hotmail address only the POP
			// path leads anywhere.
			mImap.setFocusable(false);
			this.mPop.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Intent intent = new Intent(EmailAccount.this, EmailPopSetting.class);
					intent.putExtra("emailid", EmailAccount.this.mEmailId);
					intent.putExtra("pwd", EmailAccount.this.mPassword);
					intent.putExtra("id", EmailAccount.this.mId);
					EmailAccount.this.startActivity(intent);
					// Closing here means Back from the settings screen skips this chooser and
					// returns to the screen before it.
					finish();
				}
			});
			this.mPop.setBackgroundResource(R.drawable.pop3_hover);
		}
		// A separate if, not an else: an address matching neither provider leaves both buttons
		// without click listeners.
		if (ProjectUtil.isYahooAccount(this.mEmailId)) {
			this.mImap.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_imap_selector));
			mPop.setFocusable(false);
			this.mImap.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Intent intent = new Intent(EmailAccount.this, EmailIMapSetting.class);
					intent.putExtra("emailid", EmailAccount.this.mEmailId);
					intent.putExtra("pwd", EmailAccount.this.mPassword);
					intent.putExtra("id", EmailAccount.this.mId);
					EmailAccount.this.startActivity(intent);
					finish();
				}
			});
			this.mImap.setBackgroundResource(R.drawable.imap_hover);
		}		
	
	}

}
