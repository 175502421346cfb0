/*
 * Stand-in for Google Play services' fused location: it hands on to Android's own
 * LocationManager (GPS provider), asking it for updates at the request's fastest interval and
 * handing on no more than the request's number of updates.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Of the request, only setNumUpdates and setFastestInterval take effect; priority and interval,
 * which steer the fused provider, are never read.
 */
public final class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }

    public static final class FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> mListeners = new HashMap<>();

        @SuppressLint("MissingPermission")
        public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            removeLocationUpdates(client, listener);
            final int[] left = {request.getNumUpdates()};
            android.location.LocationListener platform = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (left[0]-- > 0) {
                        listener.onLocationChanged(location);
                    }
                    if (left[0] <= 0) {
                        removeLocationUpdates(client, listener);
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            mListeners.put(listener, platform);
            // Fixes come from the GPS provider alone and arrive on the main looper whatever thread
            // asked. The fused API mixes sources and delivers on the caller's looper.
            locationManager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    request.getFastestInterval(), 0, platform, Looper.getMainLooper());
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener platform = mListeners.remove(listener);
            if (platform != null) {
                locationManager(client).removeUpdates(platform);
            }
        }

        private static LocationManager locationManager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }
}
