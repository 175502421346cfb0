/*
 * Stand-in for Google Play services' activity recognition. It keeps the PendingIntent that the
 * app registers; deliver() plays the device's part and sends a detected activity through it.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class ActivityRecognition {

    public static final Api API = new Api();

    public static final ActivityRecognitionApi ActivityRecognitionApi = new ActivityRecognitionApi();

    private ActivityRecognition() {
    }

    public static final class ActivityRecognitionApi {
        private PendingIntent mPendingIntent;

        public void requestActivityUpdates(GoogleApiClient client, long detectionIntervalMillis, PendingIntent callbackIntent) {
            mPendingIntent = callbackIntent;
        }

        public void removeActivityUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
            if (mPendingIntent != null && mPendingIntent.equals(callbackIntent)) {
                mPendingIntent = null;
            }
        }

        /** The PendingIntent updates go to, or null when none is registered. */
        public PendingIntent getRegisteredIntent() {
            return mPendingIntent;
        }

        /** Sends a detected activity to the registered PendingIntent; false when none is registered. */
        public boolean deliver(Context context, DetectedActivity activity) throws PendingIntent.CanceledException {
            if (mPendingIntent == null) {
                return false;
            }
            Intent result = new Intent().putExtra(ActivityRecognitionResult.EXTRA_RESULT,
                    new ActivityRecognitionResult(activity, System.currentTimeMillis()));
            mPendingIntent.send(context, 0, result);
            return true;
        }
    }
}
