/*
 * Reports app events to the server, one endpoint per event. Each listener variant starts from the
 * default params, adds the last known position and an EventName, and posts through Api with the
 * listener wrapped in DefaultNoReturnHandler. Each no-argument variant passes a null listener and
 * logs any exception instead of throwing it. The speed-dial event sends no coordinates, and
 * getSharingURL passes the caller's Api listener straight through.
 */
package com.dravero.Api;

import android.location.Location;
import android.util.Log;

import com.dravero.constants.AppConstants;
import com.dravero.utils.Constants;
import com.dravero.utils.Logs;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public class Events {

    public static void insertAutomaticModeTurnedOffEvent(final IDefaultNoReturnHandler listener) throws InterruptedException, ExecutionException {
        HashMap<String, Object> map = Api.getDefaultParams();

        // Without a known location both keys are still put, with null values, so the location
        // check logged in makePostCall still reports true.
        Location location = getLocation();
        map.put("Latitude", location == null ? null : location.getLatitude());
        map.put("Longitude", location == null ? null : location.getLongitude());
        map.put("EventName", "Automatic Turned Off");
        Log.i("insert", "Event");
        Api.post("events/automatic-turned-off", map, new DefaultNoReturnHandler(listener));
    }

    /**
     * A null listener makes DefaultNoReturnHandler ignore the result, and exceptions from post are
     * logged instead of thrown.
     */
    public static void insertAutomaticModeTurnedOffEvent() {
        try {
            insertAutomaticModeTurnedOffEvent(null);
        } catch (Exception e) {
            Logs.writeError(e);
        }
    }

    /**
     * Same steps as the other events; only the endpoint path and EventName differ.
     */
    public static void insertCall911Event(final IDefaultNoReturnHandler listener) throws InterruptedException, ExecutionException {
        HashMap<String, Object> map = Api.getDefaultParams();
        Location location = getLocation();
        map.put("Latitude", location == null ? null : location.getLatitude());
        map.put("Longitude", location == null ? null : location.getLongitude());
        map.put("EventName", "Call 911");
        Api.post("events/call-911", map, new DefaultNoReturnHandler(listener));
    }

    public static void insertCall911Event() {
        try {
            insertCall911Event(null);
        } catch (Exception e) {
            Logs.writeError(e);
        }
    }

    public static void insertDrivingEvent(final IDefaultNoReturnHandler listener) throws InterruptedException, ExecutionException {
        HashMap<String, Object> map = Api.getDefaultParams();

        Location location = getLocation();

        map.put("Latitude", location == null ? null : location.getLatitude());
        map.put("Longitude", location == null ? null : location.getLongitude());
        map.put("EventName", "Driving");
        // HashMap.toString is logged before post adds "ACTION", so the path is absent from this
        // line.
        Logs.writeEvent("insertDrivingEvent()", map.toString());
        Api.post("events/driving", map, new DefaultNoReturnHandler(listener));
    }

    public static void insertDrivingEvent() {
        try {
            insertDrivingEvent(null);
        } catch (Exception e) {
            Logs.writeError(e);
        }
    }

    public static void insertDrivingStoppedEvent(final IDefaultNoReturnHandler listener) throws InterruptedException, ExecutionException {
        HashMap<String, Object> map = Api.getDefaultParams();
        Location location = getLocation();
        map.put("Latitude", location == null ? null : location.getLatitude());
        map.put("Longitude", location == null ? null : location.getLongitude());
        map.put("EventName", "Driving Stopped");
        // Logged as JSON, again before "ACTION" is added.
        Logs.writeEvent("insertDrivingStoppedEvent()", Constants.gson.toJson(map));
        Api.post("events/driving-stopped", map, new DefaultNoReturnHandler(listener));
    }

    public static void insertDrivingStoppedEvent() {
        try {
            insertDrivingStoppedEvent(null);
        } catch (Exception e) {
            Logs.writeError(e);
        }
    }

    public static void insertGPSTurnedOffEvent(final IDefaultNoReturnHandler listener) throws InterruptedException, ExecutionException {
        HashMap<String, Object> map = Api.getDefaultParams();

        Location location = getLocation();
        map.put("Latitude", location == null ? null : location.getLatitude());
        map.put("Longitude", location == null ? null : location.getLongitude());
        // The EventName text is sent alongside the "events/gps-turned-off" path.
        map.put("EventName", "GPS Turned Off");
        Log.i("insert", "Event");
        Api.post("events/gps-turned-off", map, new DefaultNoReturnHandler(listener));
    }

    public static void insertGPSTurnedOffEvent() {
        try {
            insertGPSTurnedOffEvent(null);
        } catch (Exception e) {
            Logs.writeError(e);
        }
    }

    public static void insertHomePressedEvent(final IDefaultNoReturnHandler listener) throws InterruptedException, ExecutionException {
        HashMap<String, Object> map = Api.getDefaultParams();

        Location location = getLocation();
        map.put("Latitude", location == null ? null : location.getLatitude());
        map.put("Longitude", location == null ? null : location.getLongitude());
        // The listener wrapper turns any outcome into a plain success or a failure reason.
        map.put("EventName", "Home Button Pressed");
        Log.i("insert", "Event");
        Api.post("events/home-pressed", map, new DefaultNoReturnHandler(listener));
    }

    public static void insertHomePressedEvent() {
        try {
            insertHomePressedEvent(null);
        } catch (Exception e) {
            Logs.writeError(e);
        }
    }

    /**
     * No location is attached, so before post the map holds only UserKey and EventName.
     */
    public static void insertSpeedDialAddedEvent(final IDefaultNoReturnHandler listener) throws InterruptedException, ExecutionException {
        HashMap<String, Object> map = Api.getDefaultParams();

        Log.i("insert", "Event");
        map.put("EventName", "Speed Dial Added");
        Api.post("events/speed-dial-added", map, new DefaultNoReturnHandler(listener));
    }

    public static void insertSpeedDialAddedEvent() {
        try {
            insertSpeedDialAddedEvent(null);
        } catch (Exception e) {
            Logs.writeError(e);
        }
    }

    public static void insertTurnedOffWhileDrivingEvent(final IDefaultNoReturnHandler listener) throws InterruptedException, ExecutionException {
        HashMap<String, Object> map = Api.getDefaultParams();

        Location location = getLocation();
        map.put("Latitude", location == null ? null : location.getLatitude());
        map.put("Longitude", location == null ? null : location.getLongitude());
        // The URL path is "events/turned-off" while EventName says "Turned Off While Driving"; the
        // URL is built from the path alone.
        map.put("EventName", "Turned Off While Driving");
        Log.i("insert", "Event");
        Api.post("events/turned-off", map, new DefaultNoReturnHandler(listener));
    }

    public static void insertTurnedOffWhileDrivingEvent() {
        try {
            insertTurnedOffWhileDrivingEvent(null);
        } catch (Exception e) {
            Logs.writeError(e);
        }
    }

    public static void insertAutoReplySentSuccessfully(final IDefaultNoReturnHandler listener) throws InterruptedException, ExecutionException {
        HashMap<String, Object> map = Api.getDefaultParams();
        Location location = getLocation();
        map.put("Latitude", location == null ? null : location.getLatitude());
        map.put("Longitude", location == null ? null : location.getLongitude());
        // Sent with the last known coordinates, like the driving events.
        map.put("EventName", "AutoReply Sent Successfully");
        Api.post("events/auto-reply-success", map, new DefaultNoReturnHandler(listener));
    }

    public static void insertAutoReplySentSuccessfully() {
        try {
            insertAutoReplySentSuccessfully(null);
        } catch (Exception e) {
            Logs.writeError(e);
        }
    }

    /**
     * Unlike the event methods, the caller's listener gets the parsed response directly, through
     * whichever typed onSuccess overload matches its type. Platform is fixed to "SMS".
     */
    public static void getSharingURL(Api.OnConnectionListener listener) throws InterruptedException, ExecutionException {
        HashMap<String, Object> map = Api.getDefaultParams();
        Location location = getLocation();
        map.put("Platform", "SMS");
        map.put("Latitude", location == null ? null : location.getLatitude());
        map.put("Longitude", location == null ? null : location.getLongitude());
        Api.post("links/get-sharing", map, listener);
    }

    /**
     * Package-private; ConsolidatedServices also uses it. The result may be null, and each caller
     * checks for that before reading coordinates.
     */
    static Location getLocation() {
        return AppConstants.getGPSLocations().getLastLocation();
    }
}
