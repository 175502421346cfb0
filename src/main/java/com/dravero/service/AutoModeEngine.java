package com.dravero.service;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.dravero.Api.Events;
import com.dravero.activity.DriveModeOn;
import com.dravero.app.DriveModeApplication;
import com.dravero.constants.AppConstants;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.Calendar;

/**
 * This service monitors the location speed to decide whether DriveMode has to
 * be turned on or off automatically. GPS fixes are triggered by an alarm and
 * not by a location service timer.
 */
public class AutoModeEngine extends Service implements
        ConnectionCallbacks, OnConnectionFailedListener, LocationListener {
    private final int mLocationUpdateTime = 2;
    // m/s to mph
    private static final double mMilesFactor = 2.23694;
    /**
     * Tag name for Logs {@link Logs}
     */
    private static String TAG = AutoModeEngine.class.getSimpleName();
    private LocationInterruptedBroadcastReceiver interruptedServiceReceiver;
    private LocationRequest mLocationRequest;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logs.writeEvent(TAG, "On create AutoMode engine");
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        engineState = MySharedPreference.getEngineState();
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setNumUpdates(3);
        mLocationRequest.setInterval(2 * 60 * 1000);
        mLocationRequest.setFastestInterval(60 * 1000);
        MySharedPreference.setRunOutFirstTime(GPSLocationService.FalseCase.NONE_DRIVING_CASE);
        registerBroadcastReceiver();
    }

    // To maintain the state of the engine (-1: none)
    private int engineState = -1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // intercept location updates
        try {
            ((DriveModeApplication) getApplication()).requestDetectedServiceStopsUpdates();
        } catch (Exception e) {
            Logs.writeError(e);
        }
        LocationManager mgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // First check whether GPS option is enabled.
        if (!ProjectUtil.isGpsEnabled(mgr)) {
            stopSelf();
            return START_STICKY_COMPATIBILITY;
        }
        // hold the initial service start time
        serviceStartTime = System.currentTimeMillis();
        // Check user has taken pledge
        if (!MySharedPreference.isPledgeTaken()) {
            Logs.writeEvent(TAG,
                    "User has not taken Pledge. Aborting AutoMode engine.");
            stopSelf();
            return START_STICKY_COMPATIBILITY;
        }
        engineState = MySharedPreference.getEngineState();
        // If emergency access is still active, do nothing
        boolean emergencyAccess = MySharedPreference.isEmergencyAccess();
        if (emergencyAccess) {
            Logs.writeEvent(TAG, "Emergency Access Active");
            // check if emergency access is completed.
            if (MySharedPreference.getEmergencyAccessTime() != 0) {
                return START_STICKY_COMPATIBILITY;
            }
            Logs.writeEvent(TAG, " Emergency Access Duration is Completed.");
            // otherwise Emergency Access Duration is completed,
            // start cycling process.
            MySharedPreference.setEmergencyAccess(false);
        }
        // If auto mode was manually disabled, keep it off for a specific time.
        boolean mManuallyDisableAutoDM = MySharedPreference
                .isManuallyDisableOn();
        Logs.writeEvent(TAG, "IS Auto mode manual turned off check cycle: "
                + mManuallyDisableAutoDM);
        if (mManuallyDisableAutoDM) {
            long mManuallyOffAutoOnStartTime = MySharedPreference
                    .getManuallyOffAutoOnStartTime();
            if (mManuallyOffAutoOnStartTime == 0) {
                Logs.writeEvent(TAG, "Manually Disable Auto DM ON Duration is Completed.");
                MySharedPreference.setManuallyDisableOn(false);
                engineState = -1;
                MySharedPreference.setEngineState(engineState);
                // Auto check cycle framework is back on so activate the cycle
                // however service not stopped yet.
                setLocationUpdateAlarm(0);
            } else {
                final long mCurrentTime = Calendar.getInstance()
                        .getTimeInMillis();
                final int mManuallyDisableAutoDMOnDuration = 300000;// 5min
                final long mDifference = mCurrentTime - mManuallyOffAutoOnStartTime;
                if (mDifference < mManuallyDisableAutoDMOnDuration) {
                    // initial position of the manual off mechanism; check
                    // again when the remaining duration is over.
                    engineState = 4;
                    MySharedPreference.setEngineState(engineState);
                    final long mTimeDifference = mManuallyDisableAutoDMOnDuration
                            - mDifference;
                    setLocationUpdateAlarm(mTimeDifference);
                } else {
                    // After the completion of duration auto check cycle will
                    // back on.
                    MySharedPreference.setManuallyDisableOn(false);
                    MySharedPreference.setIterationCountDownStart(true);
                    engineState = -1;
                    MySharedPreference.setEngineState(engineState);
                    setLocationUpdateAlarm(0);
                }
            }
            return START_STICKY;
        }
        // A speeding state (7, or 1 after one slow fix) carries over while auto mode is on;
        // otherwise the cycle starts from none.
        if (!MySharedPreference.isAutoModeOn()) {
            engineState = -1;
        }
        MySharedPreference.setEngineState(engineState);
        if (!mGoogleApiClient.isConnected())
            mGoogleApiClient.connect();
        else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
        }
        setLocationUpdateAlarm(mLocationUpdateTime * 60 * 1000);
        return START_STICKY;
    }

    /**
     * Sets up the repeating alarm that restarts this service for a new
     * location fix.
     */
    private void setLocationUpdateAlarm(long checkGPSAfterThisMilliSeconds) {
        Logs.writeEvent(TAG, "setLocationUpdateAlarm.");
        AlarmManager mLocationUpdateTimerAlarmManager = (AlarmManager) getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        // Create a PendingIntent to launch this Service
        final Intent mLocationUpdateTimerIntent = new Intent(
                getApplicationContext(), AutoModeEngine.class);
        mLocationUpdateTimerIntent.putExtra(
                "locationUpdateAlarm", true);
        final PendingIntent pendingIntent = PendingIntent.getService(this,
                AppConstants.PENDING_INTENT_FETCH_LOCATION_ALARM_ID, mLocationUpdateTimerIntent, 0);
        try {
            mLocationUpdateTimerAlarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            Logs.writeError(e);
        }
        mLocationUpdateTimerAlarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + checkGPSAfterThisMilliSeconds,
                120000L, pendingIntent);
    }

    private void registerBroadcastReceiver() {
        interruptedServiceReceiver = new LocationInterruptedBroadcastReceiver();
        // Filters to register all the actions. When an intent action is
        // broadcasted, onReceive method is called
        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("intent_emergency_access");
        intentFilter
                .addAction("intent_passenger_access");
        intentFilter
                .addAction("app_auto_mode_setting_changed");
        intentFilter
                .addAction("manually_disable_auto_dm_on");
        intentFilter
                .addAction("to_return_to_normal_mode");
        intentFilter
                .addAction("intent_to_cancel_auto_service");
        // Only this app may deliver these actions: not exported from API 33, guarded by the app's
        // signature permission below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(interruptedServiceReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(interruptedServiceReceiver, intentFilter,
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

    }

    private long serviceStartTime = 0;// hold the values of the service start time
    private GoogleApiClient mGoogleApiClient;

    /**
     * Broadcast Receiver for the actions that interrupt or reset the location
     * check cycle.
     */
    class LocationInterruptedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().trim()
                    .equals("intent_emergency_access")) {
                Logs.writeEvent(TAG,
                        "INTENT_EMERGENCY_ACCESS");
                resetAlarmManager();
            } else if (intent.getAction().trim()
                    .equals("intent_passenger_access")) {
                Logs.writeEvent(TAG,
                        "INTENT_PASSENGER_ACCESS");
                resetAlarmManager();
            } else if (intent.getAction().trim()
                    .equals("app_auto_mode_setting_changed")) {
                Logs.writeEvent(TAG,
                        "INTENT_EXTRA_FOR_APP_SETTING_CHANGED");
                resetAlarmManager();
            } else if (intent.getAction().trim()
                    .equals("manually_disable_auto_dm_on")) {
                Logs.writeEvent(TAG,
                        "INTENT_MANUALLY_DISABLE_AUTO_DM_ON");
                resetAlarmManager();
            } else if (intent.getAction().trim()
                    .equals("to_return_to_normal_mode")) {
                Logs.writeEvent(TAG,
                        "INTENT_TO_RETURN_TO_NORMAL_MODE");
                Logs.writeEvent(TAG, "Manually Disable Auto DM ON Duration: FORCELY TERMINATED");
                MySharedPreference.setManuallyDisableOn(false);
                MySharedPreference.setIterationCountDownStart(false);
                engineState = -1;
                MySharedPreference.setEngineState(engineState);
                resetAlarmManager();
            } else if (intent.getAction().trim()
                    .equals("intent_to_cancel_auto_service")) {
                Logs.writeEvent(
                        TAG,
                        "INTENT_TO_CANCEL_AUTO_CHECK_SERVICE");
                cancelLocationUpdateAlarm();
            }

        }

        private void resetAlarmManager() {
            Logs.writeEvent(TAG,
                    "resetAlarmManager called.....");
            setLocationUpdateAlarm(100);
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        Logs.writeEvent(TAG, "Location change called");
        final float mCurrentSpeed;
        final long locTimeStamp = location.getTime();
        // Check that the location time stamp is not older than 5 minutes,
        // if it is, wait for another update.
        if (serviceStartTime - locTimeStamp > (60 * 5 * 1000)) {
            // 5 mins
            Logs.writeEvent(TAG,
                    "Current fix is more than 5 mins old. Requesting new fix.");
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationServices.FusedLocationApi.requestLocationUpdates(
                        mGoogleApiClient, mLocationRequest, this);
            }
            return;
        }
        mCurrentSpeed = (float) (location.getSpeed() * mMilesFactor);
        Logs.writeEvent(TAG, String.valueOf(mCurrentSpeed));
        float mLowLimitSpeedValue = 19.9f;

        if (mCurrentSpeed > mLowLimitSpeedValue) {
            Logs.writeEvent(TAG,
                    "Speed exceeds. Processing over speed conditions.");
            processSpeedOverLimit();
        } else {
            Logs.writeEvent(TAG,
                    "Slow Speed. Processing low speed conditions.");
            processSpeedBelowLimit();
        }

    }

    /**
     * to process the speed limit
     */
    private void processSpeedOverLimit() {
        Logs.writeEvent(TAG, "State Value: " + engineState);
        switch (engineState) {
            case -1:// no state yet
                if (!MySharedPreference.isAutoModeOn()) {
                    // To check if user already manually turned on the drive mode switch
                    if (MySharedPreference.isDriveModeOn()) {
                        // already drive mode On, so no need to launch new activity.
                        // just send msg to change Auto mode toggle button.
                        Logs.writeEvent(TAG, "DriveMode already switched on "
                                + "Manually. No need to turn on again. Just notify to switch flag for automode.");
                        Logs.writeEvent(TAG, "Switch to AUTO DRIVEMODE ON NOW.");
                        MySharedPreference.setAutoModeOn(true);
                        Intent intent = new Intent();
                        intent.setAction("auto_on_mode_enable");
                        getApplicationContext().sendBroadcast(intent);
                    } else {
                        Logs.writeEvent(TAG, "DriveMode Auto On");
                        MySharedPreference.setRunOutFirstTime(GPSLocationService.FalseCase.DRIVING_VIOLATION_CASE);
                        MySharedPreference.setAutoModeOn(true);
                        Intent intent = new Intent(getApplicationContext(), DriveModeOn.class);
                        intent.putExtra("activate", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER | Intent.FLAG_FROM_BACKGROUND
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        getApplicationContext().startActivity(intent);
                        Intent autoOnIntent = new Intent();
                        autoOnIntent.setAction("auto_on_mode_enable");
                        getApplicationContext().sendBroadcast(autoOnIntent);
                    }
                }
                engineState = 7;// speeding
                MySharedPreference.setEngineState(engineState);
                break;
            case 1:// below limit once after speeding
                engineState = 7;// back to speeding
                MySharedPreference.setEngineState(engineState);
                break;
            case 5:// first manual stop counter
                engineState = 4;// revert the manual position here
                MySharedPreference.setEngineState(engineState);
                break;
            default:
                break;
        }
    }

    /**
     * to process if the speed is below limit/decelerating
     */
    private void processSpeedBelowLimit() {
        switch (engineState) {
            case -1:
                Logs.writeEvent(TAG, "STATE_NONE");
                cancelLocationUpdateAlarm();
                break;
            case 1:// second slow fix after speeding: turn auto mode off
                Events.insertAutomaticModeTurnedOffEvent();
                Logs.writeEvent(TAG,
                        "User is not violating the driving speed. DM OFF.");
                MySharedPreference.setAutoModeOn(false);
                MySharedPreference.setRunOutFirstTime(GPSLocationService.FalseCase.NONE_DRIVING_CASE);
                Intent intent = new Intent();
                intent.setAction("auto_on_mode_disable");
                getApplicationContext().sendBroadcast(intent);
                ((DriveModeApplication) getApplication()).requestDetectedServiceStartsUpdates(null);

                Logs.writeEvent(
                        TAG,
                        "Cancelling GPS Alarm Service and stopping the service.");
                engineState = -1;
                MySharedPreference.setEngineState(engineState);
                cancelLocationUpdateAlarm();
                break;
            case 4:// manual off mechanism
                Logs.writeEvent(
                        TAG,
                        "STATE_MANUAL_STOP_COUNTER_1");
                engineState = 5;
                MySharedPreference.setEngineState(engineState);
                break;
            case 5:
                Logs.writeEvent(
                        TAG,
                        "STATE_MANUAL_STOP_COUNTER_2");
                engineState = 6;
                MySharedPreference.setEngineState(engineState);
                break;
            case 6:
                Logs.writeEvent(
                        TAG,
                        "Manual stop mode complete. Returning to normal cycle");
                engineState = -1;
                MySharedPreference.setEngineState(engineState);
                MySharedPreference.setManuallyDisableOn(false);
                MySharedPreference.setIterationCountDownStart(false);
                cancelLocationUpdateAlarm();
                break;
            case 7:// speeding
                engineState = 1;
                MySharedPreference.setEngineState(engineState);
                Logs.writeEvent(
                        TAG,
                        "STATE_BELOW_LIMIT_1");
                break;
            default:
                break;
        }
    }

    /**
     * Cancel the location update alarm and stop.
     */
    private void cancelLocationUpdateAlarm() {
        Logs.writeEvent(TAG, "cancelLocationUpdateAlarm.");
        AlarmManager mLocationUpdateTimerAlarmManager = (AlarmManager) getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        // Create the same pendingIntent object as above and cancel
        Intent intent = new Intent(
                getApplicationContext(), AutoModeEngine.class);
        intent.putExtra("locationUpdateAlarm", true);
        PendingIntent pendingIntent = PendingIntent.getService(this,
                AppConstants.PENDING_INTENT_FETCH_LOCATION_ALARM_ID, intent, 0);
        try {
            // If the alarm has been set, cancel it.
            mLocationUpdateTimerAlarmManager.cancel(pendingIntent);
            stopSelf();
        } catch (Exception e) {
            Logs.writeError(e);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Logs.writeEvent(TAG, "=====================================");
        Logs.writeEvent(TAG, "Failed to connect to Location Service");
        Logs.writeEvent(TAG, "=====================================");
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(Bundle bundle) {

        Logs.writeEvent(TAG, "API client connected");
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onDestroy() {

        Logs.writeEvent(TAG,
                "Destroy Engine");
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);

        } catch (Exception ex) {
            Logs.writeError(ex);
        }
        try {
            unregisterReceiver(interruptedServiceReceiver);
        } catch (Exception ex) {
            Logs.writeError(ex);
        }
        try {
            mGoogleApiClient.disconnect();
        } catch (Exception ex) {
            Logs.writeError(ex);
        }
        try {
            ((DriveModeApplication) getApplication()).requestDetectedServiceStartsUpdates(null);
        } catch (Exception ex) {
            Logs.writeError(ex);
        }
        super.onDestroy();
    }

}
