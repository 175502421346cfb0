package com.dravero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dravero.R;
import com.dravero.constants.AppConstants;

public class HomeScreen extends Activity {
	private SharedPreferences prefs = null;
	private Thread mSplashThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Create a reference to prefs, if it exists, the stored values are used
		prefs = getSharedPreferences(AppConstants.DRIVEMODE_PREF, Context.MODE_PRIVATE);
		setContentView(R.layout.splash);
		final HomeScreen screen = this;
		// The thread to wait for splash screen events
		mSplashThread = new Thread() {
			@Override
			public void run() {
				boolean isSetupComplete = prefs.getBoolean(AppConstants.IS_SETUP_COMPLETE, false);
				try {
					synchronized (this) {
						// Wait given period of time
						wait(5000L);
					}
				} catch (InterruptedException ex) {
					// The screen was left during the wait: it opens nothing.
					return;
				}
				if(!isSetupComplete){
					int step = prefs.getInt("steps_completed", 0);
					if(step==0){
						finish();
						// Run next step
						Intent mainIntent = new Intent(screen,WelcomeScreen.class);
						startActivity(mainIntent);
						overridePendingTransition(android.R.anim.slide_in_left, 0);
					}
				} else {
					// A finished setup opens the home screen, as the pledge does.
					finish();
					startActivity(new Intent(screen, DriveModeOn.class));
					overridePendingTransition(android.R.anim.slide_in_left, 0);
				}
			}
		};

		mSplashThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSplashThread.interrupt();
	}
}
