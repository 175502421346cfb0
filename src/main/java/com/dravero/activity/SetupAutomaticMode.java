/*
 * Final setup step, where the user turns automatic mode on or off with two image buttons that act
 * as a radio pair. onCreate restores the choice: on the first visit it clears the first-visit flag
 * and preselects enabled, and on later visits it uses the stored "auto_mode_enable" value.
 * enableAutoMode and disableAutoMode keep isAMEnable and isAMDisable opposite and swap the button
 * images. Enabling also opens GPSWarningActivity when GPS is off. Finish saves the choice, starts
 * LocationService if the mode is enabled and opens Pledge, while Back returns to SetUpThreeScreen.
 */
package com.dravero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.dravero.R;
import com.dravero.constants.AppConstants;
import com.dravero.service.LocationService;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;

public class SetupAutomaticMode extends Activity implements View.OnClickListener {
	private ImageButton  enableBtn, disableBtn;
	private Button				backBtn, finishBtn;
	/**
	 * isAMEnable and isAMDisable are always set as a pair, so exactly one is true after onCreate,
	 * and onClick reads them to decide the toggle.
	 */
	private boolean				isAutoModeEnable, isAMEnable, isAMDisable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setupfourscreen);
		
		enableBtn = (ImageButton) findViewById(R.id.radio_enable_btn);
		disableBtn = (ImageButton) findViewById(R.id.radio_disable_btn);
		backBtn = (Button) findViewById(R.id.btn_back);
		finishBtn = (Button) findViewById(R.id.btn_finish);
		
		boolean isFirstVisit = MySharedPreference.getBoolean("autom_mode_setting_first_time",
				true, this);
		// The preselected "enabled" on a first visit is not saved here; "auto_mode_enable" is
		// written only when Finish is pressed.
		if (isFirstVisit) {
			MySharedPreference.putBoolean("autom_mode_setting_first_time",
					false, SetupAutomaticMode.this);
			enableAutoMode(true);
		} else {
			isAutoModeEnable = 
					MySharedPreference.getBoolean("auto_mode_enable", false, this);
			if (isAutoModeEnable)
				enableAutoMode(false);
			else
				disableAutoMode(false);
		}

		enableBtn.setOnClickListener(this);
		disableBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
		
	}
	
	private void enableAutoMode(boolean toSaveOnDB) {
		isAMEnable = true;
		isAMDisable = false;
		enableBtn.setBackgroundResource(R.drawable.radio);
		disableBtn.setBackgroundResource(R.drawable.radio_off);
		
		//If GPS is not ON then show a warning screen asking to enable it.
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The GPS check runs on every enable, including the default in onCreate, so a first visit
		// with GPS off opens the warning straight away.
		if(!ProjectUtil.isGpsEnabled(locationManager)) {
			
			Intent onGpsDialogIntent = new Intent(SetupAutomaticMode.this, GPSWarningActivity.class);
			onGpsDialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(onGpsDialogIntent);
		}
	}
	
	private void disableAutoMode(boolean toSaveOnDB) {
		isAMEnable = false;
		isAMDisable = true;
		disableBtn.setBackgroundResource(R.drawable.radio);
		enableBtn.setBackgroundResource(R.drawable.radio_off);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the Back button, reopening the previous setup screen and
		// finishing this one.
		if(android.view.KeyEvent.KEYCODE_BACK==keyCode)
		{
			startActivity(new Intent(SetupAutomaticMode.this, SetUpThreeScreen.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			startActivity(new Intent(SetupAutomaticMode.this, SetUpThreeScreen.class));
			finish();
			break;
			
		// Each image button toggles: tapping Enable while already enabled switches to disabled, so
		// the pair behaves like a switch rather than a strict radio group.
		case R.id.radio_enable_btn: {
			if (isAMEnable)
				disableAutoMode(true);
			else
				enableAutoMode(true);
			}
			break;
			
		case R.id.radio_disable_btn: {
			if (isAMDisable)
				enableAutoMode(true);
			else
				disableAutoMode(true);
			}
			break;
			
		case R.id.btn_finish: {
			// The setup-complete flag goes into DRIVEMODE_PREF with commit, which writes
			// synchronously, so it is stored before Pledge opens.
			SharedPreferences pref = 
					getSharedPreferences(AppConstants.DRIVEMODE_PREF, Context.MODE_PRIVATE);	
			SharedPreferences.Editor edit = pref.edit();
			edit.putBoolean(AppConstants.IS_SETUP_COMPLETE, true);
			edit.commit();
			
			MySharedPreference.putBoolean("auto_mode_enable",
					isAMEnable, SetupAutomaticMode.this);
			
			// Based on isAMEnable, start LocationService.
			if (isAMEnable) {
				Log.i("DM", "Setting Auto Enable Page: Auto Mode is on.");
				startService(new Intent(SetupAutomaticMode.this, LocationService.class));
			}
			
			startActivity(new Intent(SetupAutomaticMode.this, Pledge.class));
			finish();
			}
			break;
			
		}		
	}
}
