package com.dravero.detectedactivity;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import com.dravero.constants.AppConstants;
import com.dravero.service.GPSLocationService;
import com.dravero.service.UiStackService;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.PermissionUtil;
import com.dravero.utils.ProjectUtil;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.Calendar;

/**
 * Description : This Service receives the user's detected activity and, if
 * he/she seems to be moving in a vehicle or on a bicycle, starts
 * GPSLocationService to verify by speed whether he/she is driving or not.
 */

public class ActivityRecognitionIntentService extends IntentService {

	private final String TAG = getClass().getSimpleName();

	/**
	 * Minimum confidence, on the 0 to 100 scale DetectedActivity uses, before a GPS speed check is
	 * started.
	 */
	private static final int CONFIDENCE_LEVEL = 50;
	/**
	 * 1 * 60 * 1000 = 60,000 ms, the minimum gap between the saved activity time and a new GPS
	 * speed check.
	 */
	private static final long TIME_INTERVAL_BETWEEN_MOVING_ACTIVITY = 1 * 60 * 1000;

	public ActivityRecognitionIntentService() {
		super("ActivityRecognitionIntentService");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("DM", "ActivityRecognitionIntentService On Start Command");
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	/**
	 * Handles an activity recognition result sent to ActivityRecognitionIntentService
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// Every early return below comes before saveDetectedActivityType, so a skipped result
		// never moves the stored activity time.
		if (!MySharedPreference.isPledgeTaken()) {
			Logs.writeEvent(TAG, "Pledge Not Taken");
			return;
		}
		if (!ActivityRecognitionResult.hasResult(intent)) {
			Logs.writeEvent(TAG, "ActivityRecognitionIntentService >>>>> ActivityRecognitionResult hasResult false");
			return;
		}
		// Obtain the Activity result
		ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
		DetectedActivity mostProbableActivity = result.getMostProbableActivity();

		int confidence = mostProbableActivity.getConfidence();
		int activityType = mostProbableActivity.getType();
		long activityOccursAt = Calendar.getInstance().getTimeInMillis();
		long lastActivityRecordedTime = MySharedPreference.getPreviousActivityTime();

		// Ignore updates arriving too soon after the last recorded activity
		if ((activityOccursAt - lastActivityRecordedTime) < 50000L) {
			return;
		}

		Logs.writeEvent(TAG, "ActivityRecognitionIntentService >>>>> onHandleIntent called");


		Logs.writeEvent(TAG, "Activity Name: " + getNameFromType(activityType));
		Logs.writeEvent(TAG, "Confidence : " + confidence);

		// Nothing is checked or saved while drive or auto mode is already on.
		if ((MySharedPreference.isDriveModeOn() || MySharedPreference.isAutoModeOn())) {
			return;
		}

		/**
		 * Only in vehicle (IN_VEHICLE=0) or on bicycle (ON_BICYCLE=1) activity is considered
		 */
		if (activityType != DetectedActivity.IN_VEHICLE && activityType != DetectedActivity.ON_BICYCLE) {
			return;
		}

		/**
		 * Verify the speed through GPS if the activity is detected with enough confidence
		 */
		if (confidence >= CONFIDENCE_LEVEL) {
			String musicPackage = MySharedPreference.getMusicPackage();
			String navigationPackage = MySharedPreference.getNavigationPackage();
			String topPackage = UiStackService.getTopPackage();
			// Music is tested first, so when both packages are the same the value is 1. Case and
			// surrounding spaces of the top package are ignored.
			if (topPackage.trim().equalsIgnoreCase(musicPackage)) {
				AppConstants.IS_NAVIGATION_APP_ACTIVE = 1;
			} else if (topPackage.trim().equalsIgnoreCase(navigationPackage)) {
				AppConstants.IS_NAVIGATION_APP_ACTIVE = 2;
			} else {
				AppConstants.IS_NAVIGATION_APP_ACTIVE = 0;
			}

			// 0 means no activity was saved yet, so the first qualifying result starts the speed
			// check at once.
			if (lastActivityRecordedTime == 0) {
				boolean permission = PermissionUtil.hasSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
				if (permission && isGpsProviderEnabled()) {
					Logs.writeEvent(TAG, "Initiate GPS Location Service to verify for speed.");
					startService(new Intent(this, GPSLocationService.class));
				} else if (!permission) {
					Log.i("ActivityService", "permission ACCESS_FINE_LOCATION denied");
				} else {
					Log.i("ActivityService", "1 GPS High accuracy not available");
				}

			} else if ((activityOccursAt - lastActivityRecordedTime) >= TIME_INTERVAL_BETWEEN_MOVING_ACTIVITY) {
				boolean permission = PermissionUtil.hasSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
				if (permission && isGpsProviderEnabled()) {
					Logs.writeEvent(TAG, "Initiate GPS Location Service to verify for speed.");
					startService(new Intent(this, GPSLocationService.class));
				} else if (!permission) {
					Log.i("ActivityService", "permission ACCESS_FINE_LOCATION denied");
				} else {
					Log.i("ActivityService", "1 GPS High accuracy not available");
				}
			}
		}
		// Save the current activity as the previous activity
		saveDetectedActivityType(activityType, activityOccursAt, confidence);
	}

	private void saveDetectedActivityType(int activity,
	                                      long activityOccursAt, int confidenceValue) {
		MySharedPreference.setPreviousActivityType(activity);
		MySharedPreference.setPreviousActivityTime(activityOccursAt);
		MySharedPreference.setPreviousActivityConfidenceValue(confidenceValue);
	}

	/**
	 * Check the current activity and the previously recorded activity
	 *
	 * @param activityType activity type
	 * @return activity changed or not
	 */
	public boolean activityChanged(int activityType) {
		int previousActivityType = MySharedPreference.getPreviousActivityType();
		return (previousActivityType != activityType);
	}

	/**
	 * Check if the detected is either STILL=3, TILTING=5 or UNKNOWN=4 activity
	 *
	 * @param activityType - activity type
	 * @return is moving or is it in still, tilting, unknown mode
	 */
	public boolean isMoving(int activityType) {
		// Defaults to moving, so ON_FOOT and any type not listed count as moving.
		boolean isMoving = true;
		switch (activityType) {
			case DetectedActivity.STILL:
			case DetectedActivity.TILTING:
			case DetectedActivity.UNKNOWN:
				isMoving = false;
				break;
		}
		return isMoving;
	}

	/**
	 * Get the name of the given activity type
	 *
	 * @return activity name
	 */
	private String getNameFromType(int activityType) {
		// Types not listed are logged as "unknown".
		String name = "unknown";
		switch (activityType) {
			case DetectedActivity.IN_VEHICLE:
				name = "in_vehicle";
				break;
			case DetectedActivity.ON_BICYCLE:
				name = "on_bicycle";
				break;
			case DetectedActivity.ON_FOOT:
				name = "on_foot";
				break;
			case DetectedActivity.STILL:
				name = "still";
				break;
			case DetectedActivity.UNKNOWN:
				name = "unknown";
				break;
			case DetectedActivity.TILTING:
				name = "tilting";
				break;
		}
		return name;
	}

	/**
	 * To check whether the GPS provider is enabled or not
	 *
	 * @return GPS provider enabled or not
	 */
	private boolean isGpsProviderEnabled() {
		// Returns whatever ProjectUtil.isGpsEnabled reports for the location provider.
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = false;
		if (ProjectUtil.isGpsEnabled(lm)) {
			Log.i("ActivityService:", "GPS provider on ");
			gps_enabled = true;
		}
		return gps_enabled;
	}
}
