/*
 * Shows the screen reached after email setup, driven by values in the drive-mode preferences. It
 * retitles the header once setup is complete and reveals the text and MMS notes when their flags
 * are set. It also lists up to the first two non-blank configured email ids. When the current
 * email config is flagged as hotmail, showHotmailMessages runs last, hiding all of those views and
 * showing an alert block instead. Continue simply finishes the activity.
 */
package com.dravero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravero.R;
import com.dravero.constants.AppConstants;

import java.util.Vector;

public class SetUpTwoContinue extends Activity {
	private Button mContinue;
	private TextView setupMessage;
	private TextView setupTextContinue;
	private TextView emailId_1;
	private TextView emailId_2;
	private TextView textMessage;
	private TextView mmsMessage;
	private TextView headerMessage;
	private TextView uiHeader;

	// Message to display in case of hotmail SMS config
	private RelativeLayout rlAlertImage;
	private TextView mainPoint;
	private TextView firstPoint;
	private TextView secondPoint;
	private TextView lastPoint;
	
	// Check whether current email config is hotmail or not 
	boolean isHotmailIdConfigured;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setuptwocontinue);
		uiHeader = (TextView) findViewById(R.id.setup_txt);
		setupMessage = (TextView) findViewById(R.id.setup_continue_txt);
		setupTextContinue = (TextView) findViewById(R.id.setup_continue_txt_1);	
		headerMessage = (TextView) findViewById(R.id.headerhotmail);
		mContinue = (Button) findViewById(R.id.btn_continue);
		
		// Hotmail Message initialisation
		rlAlertImage = (RelativeLayout) findViewById(R.id.alertImageContainer);
		mainPoint = (TextView) findViewById(R.id.mainpoint);
		firstPoint = (TextView) findViewById(R.id.firstpoint);
		secondPoint = (TextView) findViewById(R.id.secondpoint);
		lastPoint = (TextView) findViewById(R.id.lastpoint);

		SharedPreferences pref = getSharedPreferences(
				AppConstants.DRIVEMODE_PREF, Context.MODE_PRIVATE);

		// The header is changed only when setup is already complete; otherwise the layout's own
		// text stays.
		if(pref.getBoolean(AppConstants.IS_SETUP_COMPLETE, false))
		uiHeader.setText("Setup Email");
		
		textMessage = (TextView) findViewById(R.id.text_message);
		mmsMessage = (TextView) findViewById(R.id.mms_message);
		// Each note is only ever made visible here; a false flag leaves the layout's visibility
		// unchanged.
		if (pref.getBoolean("is_sms_enabled", false))
			textMessage.setVisibility(View.VISIBLE);

		if (pref.getBoolean("is_mms_enabled", false))
			mmsMessage.setVisibility(View.VISIBLE);

		// Get the email ids for display..

		emailId_1 = (TextView) findViewById(R.id.email_id_1);
		emailId_2 = (TextView) findViewById(R.id.email_id_2);		

		// Ids are stored under 1-based keys "email_id1" to "email_idN". For example, a count of 3
		// with email_id2 blank gives a list of ids 1 and 3, shown on the first and second lines; a
		// count of 0 skips the whole block.
		int emailCount = pref.getInt("email_configured_count", 0);
		String emailId="";
		Vector<String> emailIds = new Vector<String>();
		isHotmailIdConfigured = pref.getBoolean("is_current_config_email_hotmail", false);

		if (emailCount > 0) {
			for (int i = 1; i <= emailCount; i++) {
				emailId = pref.getString("email_id" + i, null);
				
				// Skip missing or blank email ids

				if (emailId != null && emailId.trim().length() > 0) {
					emailIds.add(emailId);
				}
			}

			if (emailIds.size() > 0) {
				int size = emailIds.size();
				// At most two ids are shown. With five valid ids only the first two appear, and
				// with one id the second line keeps its layout visibility.
				if (size == 1) {
					emailId_1.setText("- " + emailIds.get(0));
					emailId_1.setVisibility(View.VISIBLE);
				} else {
					emailId_1.setText("- " + emailIds.get(0));
					emailId_1.setVisibility(View.VISIBLE);
					emailId_2.setText("- " + emailIds.get(1));
					emailId_2.setVisibility(View.VISIBLE);
				}
			}
		}
		
		// This must run after the visibility changes above, since hideViews then hides the views
		// they revealed.
		if (isHotmailIdConfigured) {
			showHotmailMessages();
		}
		
		mContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing returns to whichever screen started this one, without starting a new
				// one.
				finish();
			}
		});

	}
	
	// To remove the unwanted text views
	
	private void hideViews() {
		setupMessage.setVisibility(View.GONE);
		setupTextContinue.setVisibility(View.GONE);
		headerMessage.setVisibility(View.GONE);
		textMessage.setVisibility(View.GONE);
		mmsMessage.setVisibility(View.GONE);
		emailId_1.setVisibility(View.GONE);
		emailId_2.setVisibility(View.GONE);
	}
	
	// For hotmail message display
	
	private void showHotmailMessages() {
		
		hideViews();

		rlAlertImage.setVisibility(View.VISIBLE);
		mainPoint.setVisibility(View.VISIBLE);
		firstPoint.setVisibility(View.VISIBLE);
		secondPoint.setVisibility(View.VISIBLE);
		lastPoint.setVisibility(View.VISIBLE);
	}
	
	
}
