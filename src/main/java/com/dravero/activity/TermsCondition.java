/*
 * Terms screen that is passed once during setup. Its two text links each open a web page through
 * an ACTION_VIEW intent, and a toast is shown if the browser cannot be started. The accept button
 * records "terms_condition_accepted" in DRIVEMODE_PREF, then opens WelcomeScreen and finishes this
 * screen.
 */
package com.dravero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravero.R;
import com.dravero.constants.AppConstants;
import com.dravero.utils.ProjectUtil;

public class TermsCondition extends Activity {
	
	private TextView mFullConditions, mPrivacyPolicy;
	private Button mAccept;
	/**
	 * Opened once in onCreate and reused by the accept listener, so onCreate must run before any
	 * click.
	 */
	private SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.terms_condition);
		
		pref = getSharedPreferences(AppConstants.DRIVEMODE_PREF, Context.MODE_PRIVATE);
		
		
		mFullConditions = (TextView) findViewById(R.id.bottom_txt);
		mPrivacyPolicy = (TextView) findViewById(R.id.bottom1_txt);
		mAccept = (Button) findViewById(R.id.btn_accept);
		
		/**
		   on Click Listener on  Bottom Text below button.
		 */
		mFullConditions.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// startActivity throws ActivityNotFoundException when no app handles the link;
				// catching it keeps the screen open and shows a toast instead of crashing.
				try {
					Uri uri = Uri.parse("http://www.appterms.example/terms/index.html");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);	
				} catch (Exception e) {
					ProjectUtil.showToastMessage(TermsCondition.this, TermsCondition.this, getString(R.string.unable_to_open_browser));
				}
			}
		});
		
		mPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Uri uri = Uri.parse("http://www.carrier.example/gen/privacy-policy?pid=2506");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);	
				} catch (Exception e) {
					ProjectUtil.showToastMessage(TermsCondition.this, TermsCondition.this, getString(R.string.unable_to_open_browser));
				}
			}
		});
		
		
		mAccept.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//save value of terms_condition_accepted to sp
				SharedPreferences.Editor edit = pref.edit();
				edit.putBoolean("terms_condition_accepted", true);
				// commit writes synchronously, so the accepted flag is stored before WelcomeScreen
				// starts and this screen finishes.
				edit.commit();
				
				startActivity(new Intent(TermsCondition.this, WelcomeScreen.class));
				finish();
			}
		});
	}
}
