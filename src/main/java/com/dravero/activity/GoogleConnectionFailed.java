/*
 * Handles a Google Play services connection failure held in
 * DriveModeApplication.mConnectionResult. With no stored result it finishes. With the
 * forResolution extra set to true it launches the result's resolution flow; otherwise it shows the
 * Play services error dialog for the error code.
 */
package com.dravero.activity;

import android.app.Dialog;
import android.content.IntentSender;
import android.os.Bundle;

import com.dravero.R;
import com.dravero.app.DriveModeApplication;
import com.dravero.constants.AppConstants;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GoogleConnectionFailed extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.google_play_service_connection_failed);
		if(DriveModeApplication.mConnectionResult != null)
		{
			boolean resolution = getIntent().getBooleanExtra("forResolution", false);
			if(resolution)
			{
				try {
					// The same request code is used for both the resolution and the error dialog.
					DriveModeApplication.mConnectionResult.startResolutionForResult(
							GoogleConnectionFailed.this, AppConstants.CONNECTION_FAILURE_RESOLUTION_REQUEST);
				} catch (IntentSender.SendIntentException e) {
					// A failed resolution launch is only printed, and this screen stays open.
					e.printStackTrace();
				}
			}else
			{
				Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(DriveModeApplication.mConnectionResult
						.getErrorCode(), GoogleConnectionFailed.this, AppConstants.CONNECTION_FAILURE_RESOLUTION_REQUEST);
				// getErrorDialog may return null, in which case no dialog appears and the screen
				// stays open.
				if(errorDialog != null)
					errorDialog.show();
			}
		}else
		{
			finish();
		}
		super.onCreate(savedInstanceState);
	}
}
