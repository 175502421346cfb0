/*
 * Warning screen about disabled GPS with a "don't remind" toggle, a cancel button and a continue
 * button. The toggle state is loaded from MySharedPreference on create and written back on every
 * tap, so it persists even if the user cancels. Continue opens location settings and closes the
 * screen, and onPostCreate closes the screen when the location permissions are not held.
 */
package com.dravero.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravero.R;
import com.dravero.utils.FontUtils;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.PermissionUtil;
import com.dravero.utils.ProjectUtil;

public class GPSWarningActivity extends com.dravero.activity.BaseActivity implements View.OnClickListener {

	/**
	 * Mirrors the stored reminder flag and is flipped on each tap of the checkbox or its label.
	 */
	private boolean isCheckBoxSelected;
	private ImageView dontRemindCheckbox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps_alert_layout);
		setTitle("GPS disabled alert");
		isCheckBoxSelected = MySharedPreference.isGPSAlertReminderChecked();
		initializeView();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
		// Runs after onCreate has built the view, so without the permissions the screen is set up
		// and then closed at once.
		if(!PermissionUtil.hasSelfPermission(this, PERMISSIONS)){
			finish();
		}

	}

	private void initializeView() {
		dontRemindCheckbox = (ImageView) findViewById(R.id.gps_dont_remind_checkbox);
		dontRemindCheckbox.setContentDescription(getString(R.string.dont_remind));
		TextView tv = (TextView) findViewById(R.id.firstPara);


		// Before KitKat, the layout's own paragraphs stay unless setup and tutorial are both
		// complete, while KitKat and later use the _kk strings. When both are complete, later
		// setText calls override these with the _post strings, or the _kk_post strings on KitKat
		// and later. That gives four possible combinations.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			tv.setText(R.string.gps_warning_first_para_kk);
			// setHyphenationFrequency exists only from API 23, so hyphenation is turned off only
			// on those versions.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				tv.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
			TextView tv1 = (TextView) findViewById(R.id.secondPara);
			tv1.setText(R.string.gps_warning_second_para_kk);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				tv1.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
		}
		if (MySharedPreference.isSetupComplete() && MySharedPreference.isTutorialComplete()) {
			TextView tv1 = (TextView) findViewById(R.id.firstPara);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				tv1.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
			tv1.setText(R.string.gps_warning_first_para_post);
			TextView tv2 = (TextView) findViewById(R.id.secondPara);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				tv2.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
			tv2.setText(R.string.gps_warning_second_para_post);

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				TextView tv3 = (TextView) findViewById(R.id.firstPara);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					tv3.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
				tv3.setText(R.string.gps_warning_first_para_kk_post);
				TextView tv4 = (TextView) findViewById(R.id.secondPara);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					tv4.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
				tv4.setText(R.string.gps_warning_second_para_kk_post);
			}
		}

		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		Button btnContinue = (Button) findViewById(R.id.btnContinue);
		// Padding is saved before the background swap and restored after it, since a new
		// background drawable can reset it.
		int [] padding = getPadding(btnContinue);
		ProjectUtil.setBackground(btnContinue, ContextCompat.getDrawable(GPSWarningActivity.this, R.drawable.button_selector_alternate));
		btnContinue.setTextColor(ContextCompat.getColor(GPSWarningActivity.this, R.color.txt_color_default_btn));
		btnContinue.setPadding(padding[0],padding[1],padding[2],padding[3]);
		btnCancel.setTypeface(FontUtils.getButtonTypeFace(GPSWarningActivity.this));
		btnContinue.setTypeface(FontUtils.getButtonTypeFace(GPSWarningActivity.this));
		TextView dontRemindTextView = (TextView) findViewById(R.id.gps_dont_remind_textview);

		dontRemindCheckbox.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnContinue.setOnClickListener(this);
		dontRemindTextView.setOnClickListener(this);

		resetCheckBoxDrawable(isCheckBoxSelected);
		btnCancel.requestFocus();
	}

	private void setDontRemindCheckbox(boolean state) {
		MySharedPreference.setGPSAlertReminderChecked(state);
	}

	/**
	 * Posts the image change through runOnUiThread, which runs it at once when already on the UI
	 * thread. The arrow checkbox image marks the checked state.
	 */
	private void resetCheckBoxDrawable(final boolean state) {
		runOnUiThread( new Runnable() {
			@Override
			public void run() {
				if (state) {
					dontRemindCheckbox.setImageDrawable(ContextCompat.getDrawable(GPSWarningActivity.this, R.drawable.checkbox_with_arrow));
				} else {
					dontRemindCheckbox.setImageDrawable(ContextCompat.getDrawable(GPSWarningActivity.this, R.drawable.checkbox));
				}
			}
		});
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.gps_dont_remind_checkbox:
		// The checkbox image and its label share one action, so tapping either toggles the flag,
		// stores it and redraws the image.
		case R.id.gps_dont_remind_textview:
			isCheckBoxSelected = !isCheckBoxSelected;
			setDontRemindCheckbox(isCheckBoxSelected);
			resetCheckBoxDrawable(isCheckBoxSelected);
			break;
		case R.id.btnCancel:
			finish();
			break;
		case R.id.btnContinue:
			// Stores the flag again before leaving, so the screen's current state is what remains
			// saved.
			setDontRemindCheckbox(isCheckBoxSelected);
			// If starting the location settings intent throws, the fallback opens the system
			// SecuritySettings activity by explicit class name. Either way the screen finishes
			// right after.
			try {
				startActivity(ProjectUtil.getLocationSettingsIntent());
			} catch (Exception e) {
				Intent intent = new Intent();
				intent.setClassName("com.android.settings", "com.android.settings.SecuritySettings");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
			finish();
			break;

		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
	
}
