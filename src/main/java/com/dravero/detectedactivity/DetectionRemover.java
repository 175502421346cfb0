/*
 * Stops activity recognition updates for a given PendingIntent through a short-lived Play Services
 * client. removeUpdates stores the intent and starts an asynchronous connect. The work continues
 * only in onConnected, which removes the updates, cancels the intent and then disconnects. The
 * client is built lazily and set back to null after each disconnect, so each removal builds and
 * connects a fresh one.
 */
package com.dravero.detectedactivity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import com.dravero.utils.Logs;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;

public class DetectionRemover implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

	private final String TAG = getClass().getSimpleName();

	private Context mContext;
	private GoogleApiClient mActivityRecognitionClient;
	private PendingIntent mCurrentIntent;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	public DetectionRemover(Context context) {
		mContext = context;
		mActivityRecognitionClient = null;
	}

	public void removeUpdates(PendingIntent requestIntent) {
		// Must be stored before connecting, because onConnected reads it later on the callback.
		mCurrentIntent = requestIntent;
		requestConnection();
	}

	private void requestConnection() {
		getActivityRecognitionClient().connect();
	}

	private GoogleApiClient getActivityRecognitionClient() {
		if (mActivityRecognitionClient == null) {
			mActivityRecognitionClient = new GoogleApiClient.Builder(mContext)
			        .addApi(ActivityRecognition.API)
			        .addConnectionCallbacks(this)
			        .addOnConnectionFailedListener(this)
			        .build();
			setActivityRecognitionClient(mActivityRecognitionClient);
		}
		return mActivityRecognitionClient;
	}

	private void requestDisconnection() {
		try {
			getActivityRecognitionClient().disconnect();
		} catch (Exception e) {
			Logs.writeError(e);
		}
		setActivityRecognitionClient(null);
	}

	private void setActivityRecognitionClient(GoogleApiClient client) {
		mActivityRecognitionClient = client;
	}

	@Override
	public void onConnected(Bundle dataBundle) {
		Logs.writeEvent(TAG, "Detection Remover: Connected to Location Services");
		continueRemoveUpdates();
	}

	@Override
	public void onConnectionSuspended(int i) {
	}

	private void continueRemoveUpdates() {
		try {
			ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(mActivityRecognitionClient, mCurrentIntent);
			// Cancelling after removal keeps the PendingIntent from firing again; if either call
			// throws, the error is logged and disconnection below still runs.
			mCurrentIntent.cancel();
		} catch (Exception e) {
			Logs.writeError(e);
		}
		requestDisconnection();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		if (connectionResult.hasResolution()) {
			try {
				// Starting resolution needs an Activity context. An exception from the cast or
				// from the start is caught and discarded, and the updates stay registered.
				connectionResult.startResolutionForResult(((Activity) mContext), PLAY_SERVICES_RESOLUTION_REQUEST);
			} catch (Exception e) {
			}
		}
	}
}
