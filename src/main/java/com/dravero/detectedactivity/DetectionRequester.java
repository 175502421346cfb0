/*
 * Registers activity recognition updates with Play Services so that results are delivered to
 * ActivityRecognitionIntentService. requestUpdates connects a lazily built client. onConnected
 * then requests updates against a PendingIntent for that service and disconnects at once, clearing
 * the client. The PendingIntent is created once per instance and kept for reuse. On a failed
 * connection the result is stored on DriveModeApplication and a toast names the known Play
 * Services errors. Resolution then runs from the tracked activity or, when none is set, from a
 * GoogleConnectionFailed screen.
 */
package com.dravero.detectedactivity;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dravero.activity.GoogleConnectionFailed;
import com.dravero.app.DriveModeApplication;
import com.dravero.constants.AppConstants;
import com.dravero.utils.Logs;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;

public class DetectionRequester implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Request code passed when starting resolution or showing the error dialog, so the tracked
	 * activity receives the outcome under 9000.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	private final String TAG = getClass().getName();
	/**
	 * Null until the first onConnected creates it; every later request from this instance reuses
	 * it.
	 */
	private PendingIntent mActivityRecognitionPendingIntent;
	private GoogleApiClient mActivityRecognitionClient;
	private Context mContext;

	public DetectionRequester(Context context) {
		mContext = context;
		mActivityRecognitionPendingIntent = null;
		mActivityRecognitionClient = null;
	}

	public PendingIntent getRequestPendingIntent() {
		return mActivityRecognitionPendingIntent;
	}

	private void setRequestPendingIntent(PendingIntent intent) {
		mActivityRecognitionPendingIntent = intent;
	}

	public void requestUpdates() {
		Logs.writeEvent(TAG + ".requestUpdates()", "Detection Requestor >>>>> requestUpdates Called");
		requestConnection();
	}

	private void continueRequestActivityUpdates() {

		Logs.writeEvent(TAG + ".continueRequestActivityUpdates()", "Detection Requestor >>>>> continueRequestActivityUpdates Called");
		// 60,000 ms detection interval. Results arrive through the PendingIntent, not through this
		// object.
		ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(getActivityRecognitionClient(), AppConstants.DETECTION_INTERVAL_MILLISECONDS, createRequestPendingIntent());
		// The request targets the PendingIntent, not this client, so the client can be dropped at
		// once. Clearing the field makes the next requestUpdates build a fresh client.
		requestDisconnection();
	}

	@Override
	public void onConnectionSuspended(int i) {
	}

	private void requestConnection() {
		Logs.writeEvent(TAG + ".requestConnection()", "Detection Requestor >>>>> requestConnection Called");
		// connect is asynchronous; nothing is requested until onConnected or onConnectionFailed is
		// called back.
		getActivityRecognitionClient().connect();
	}

	private GoogleApiClient getActivityRecognitionClient() {
		if (mActivityRecognitionClient == null) {
			mActivityRecognitionClient = new GoogleApiClient.Builder(mContext)
			        .addApi(ActivityRecognition.API)
			        .addConnectionCallbacks(this)
			        .addOnConnectionFailedListener(this)
			        .build();
		}
		return mActivityRecognitionClient;
	}

	private void requestDisconnection() {
		Logs.writeEvent(TAG + ".requestDisconnection()", "Detection Requestor >>>>> requestDisconnection Called");
		getActivityRecognitionClient().disconnect();
		mActivityRecognitionClient = null;
	}

	@Override
	public void onConnected(Bundle bundle) {
		Logs.writeEvent(TAG + ".onConnected()", "Detection Requestor >>>>> onConnected Called");
		continueRequestActivityUpdates();
	}

	private PendingIntent createRequestPendingIntent() {

		String localTag = TAG + ".createRequestPendingIntent()";
		Logs.writeEvent(localTag, "Detection Requestor >>>>> createRequestPendingIntent Called");
		// Reuse keeps repeated requests pointed at one PendingIntent instead of registering
		// another.
		if (null != getRequestPendingIntent()) {
			Logs.writeEvent(localTag, "Detection Requestor >>>>> getRequestPendingIntent not null and return its instance only.");
			return mActivityRecognitionPendingIntent;
		} else {
			Logs.writeEvent(localTag, "Detection Requestor >>>>> getRequestPendingIntent null and create a new instance");
			Intent intent = new Intent(mContext, ActivityRecognitionIntentService.class);
			// With request code 0 and FLAG_UPDATE_CURRENT, an equal intent to the same service
			// returns the existing PendingIntent with its extras replaced, not a second one.
			PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			setRequestPendingIntent(pendingIntent);
			return pendingIntent;
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		String localTag = TAG + ".onConnectionFailed()";

		// Kept on the application object so the result outlives this callback.
		DriveModeApplication.mConnectionResult = result;

		// Only these four codes produce a toast; any other code goes straight to the resolution
		// step below.
		switch (result.getErrorCode()) {
			case ConnectionResult.SERVICE_MISSING:
				Logs.writeEvent(localTag, "DetectionRequest: onConnectionFailed due to Google Service is missing.");
				Toast.makeText(mContext, "Google Play Service is missing.", Toast.LENGTH_LONG).show();
				break;
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
				Logs.writeEvent(localTag, "DetectionRequest: onConnectionFailed due to Google Service is update required.");
				Toast.makeText(mContext, "Google Play Service is update required.", Toast.LENGTH_LONG).show();
				break;
			case ConnectionResult.SERVICE_DISABLED:
				Logs.writeEvent(localTag, "DetectionRequest: onConnectionFailed due to Google Service is disabled.");
				Toast.makeText(mContext, "Google Play Service is disabled.", Toast.LENGTH_LONG).show();
				break;
			case ConnectionResult.SERVICE_INVALID:
				Logs.writeEvent(localTag, "DetectionRequest: onConnectionFailed due to Google Service is invalid.");
				Toast.makeText(mContext, "Google Play Service is invalid.", Toast.LENGTH_LONG).show();
				break;
		}

		if (result.hasResolution()) {
			Logs.writeEvent(localTag, "DetectionRequest: onConnectionFailed has resolution");
			try {
				// With no tracked activity to resolve from, a GoogleConnectionFailed screen is
				// started instead, carrying forResolution true. FLAG_ACTIVITY_NEW_TASK is set
				// because mContext need not be an Activity.
				if (DriveModeApplication.mDetectedActivity == null) {
					Intent intent = new Intent(mContext, GoogleConnectionFailed.class);
					intent.putExtra("forResolution", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} else {
					// Starts the Play Services resolution flow from the tracked activity; any
					// exception is logged and nothing else happens.
					result.startResolutionForResult(DriveModeApplication.mDetectedActivity, PLAY_SERVICES_RESOLUTION_REQUEST);
				}
			} catch (Exception e) {
				Logs.writeError(e);
			}
		} else {
			Logs.writeEvent(localTag, "DetectionRequest: onConnectionFailed has no resolution");
			if (DriveModeApplication.mDetectedActivity == null) {
				Intent intent = new Intent(mContext, GoogleConnectionFailed.class);
				// The same screen as above, but forResolution false marks that the result offers
				// no resolution.
				intent.putExtra("forResolution", false);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} else {
				// no resolution
				Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),  DriveModeApplication.mDetectedActivity, PLAY_SERVICES_RESOLUTION_REQUEST);
				// getErrorDialog returns null for errors the user cannot recover from, so a dialog
				// is shown only when one was built.
				if (errorDialog != null)
					errorDialog.show();
			}
		}
	}
}
