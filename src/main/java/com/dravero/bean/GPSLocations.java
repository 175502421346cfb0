/*
 * Keeps a bounded window of recent Location fixes with speeds converted to miles per hour, and
 * reports the newest fix and the mean speed. addLocation trims the window and empties it when a
 * fix under 15 arrives after any fix over 15, so getAverageSpeed restarts from the slower fixes.
 */
package com.dravero.bean;

import android.location.Location;

import com.dravero.utils.Logs;

import java.util.ArrayList;

public class GPSLocations {

    private final String TAG = getClass().getSimpleName();

    // Converts metres per second to miles per hour
    private static final double mMilesFactor = 2.23694;
    /**
     * Most fixes kept: with 15, a full list drops one entry before each add, so the size stays at
     * 15.
     */
    private int mThreshold;

    private ArrayList<Location> mLocations = null;

    public GPSLocations(int threshold) {
        mLocations = new ArrayList<Location>();
        mThreshold = threshold;
    }

    public void resetLocations() {
        mLocations = new ArrayList<>();
    }

    public void addLocation(Location location) {
        if (mLocations == null) {
            mLocations = new ArrayList<Location>();
        }

        // Rewrites the caller's Location itself, so 10 m/s becomes about 22.37.
        location.setSpeed((float) (location.getSpeed() * mMilesFactor));

        if (mLocations.size() >= mThreshold) {
            mLocations.remove(0);
        }

        // A fix at exactly 15 neither clears the list nor counts as over 15.
        if (location.getSpeed() < 15 && hasViolations(mLocations)) {
            mLocations.clear();
        }

        mLocations.add(location);
        Logs.writeEvent(TAG, "Size of location array: " + mLocations.size());
        Logs.writeEvent(TAG, "Speed [miles/hr]: " + location.getSpeed());
    }

    public Location getLastLocation() {
        return mLocations != null && !mLocations.isEmpty() ? mLocations.get(mLocations.size() - 1) : null;
    }

    public int getAverageSpeed() {
        int avgSpeed = 0;
        for (Location location : mLocations) {
            avgSpeed += location.getSpeed();
        }
        // The int sum drops fractions at each step, so speeds of 10.6 and 10.6 sum to 20 and
        // average to 10.
        return mLocations.size() > 0 ? avgSpeed / mLocations.size() : 0;
    }

    private boolean hasViolations(ArrayList<Location> locations) {
        boolean hasViolations = false;
        // Any location in the list above 15 mph counts; the loop stops at the first one.
        for (Location info : locations) {
            if (info.getSpeed() > 15) {
                hasViolations = true;
                break;
            } else {
                hasViolations = false;
            }
        }
        return hasViolations;
    }
}
