/*
 * Stand-in for Google Play services' ActivityRecognitionResult: the result travels as an extra of
 * the intent that the activity recognition stand-in sends through the app's PendingIntent.
 */
package com.google.android.gms.location;

import android.content.Intent;

import java.io.Serializable;

public class ActivityRecognitionResult implements Serializable {

    static final String EXTRA_RESULT = "com.google.android.gms.location.EXTRA_ACTIVITY_RESULT";

    private final DetectedActivity mMostProbableActivity;
    private final long mTime;

    public ActivityRecognitionResult(DetectedActivity mostProbableActivity, long time) {
        mMostProbableActivity = mostProbableActivity;
        mTime = time;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_RESULT);
    }

    public static ActivityRecognitionResult extractResult(Intent intent) {
        return hasResult(intent) ? (ActivityRecognitionResult) intent.getSerializableExtra(EXTRA_RESULT) : null;
    }

    public DetectedActivity getMostProbableActivity() {
        return mMostProbableActivity;
    }
}
