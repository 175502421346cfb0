/*
 * Stand-in for Google Play services' Api token (ActivityRecognition.API, LocationServices.API).
 */
package com.google.android.gms.common.api;

public final class Api {
}
