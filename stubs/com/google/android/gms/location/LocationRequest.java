/*
 * Stand-in for Google Play services' LocationRequest. Called members only.
 */
package com.google.android.gms.location;

/**
 * Priority and interval are dropped here, whereas the Play services class keeps both.
 */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int mNumUpdates = Integer.MAX_VALUE;
    private long mFastestInterval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        mNumUpdates = numUpdates;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    public int getNumUpdates() {
        return mNumUpdates;
    }

    public long getFastestInterval() {
        return mFastestInterval;
    }
}
