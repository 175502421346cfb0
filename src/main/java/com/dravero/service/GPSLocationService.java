/*
 * Runs as a started service that wakes on a repeating alarm to judge from GPS speed whether the
 * user is driving, and turns the automatic drive mode on or off. Each alarm delivers an intent to
 * onStartCommand, which passes through a fixed order of gates: pledge, passenger access, emergency
 * access, manual-disable window, auto-mode setting, then GPS state. Only after all of them does it
 * register the location listener. Fixes are collected in the shared GPSLocations object, and 35
 * seconds later a handler runnable compares their average speed with mSpeedLimit. The two process
 * methods then update state in MySharedPreference, start activities, send broadcasts, and may
 * cancel the alarm and stop the service. A dynamic receiver reschedules the alarm almost at once
 * whenever another component changes a related setting.
 */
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
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.dravero.Api.Events;
import com.dravero.activity.DriveModeOn;
import com.dravero.activity.GPSWarningActivity;
import com.dravero.app.DriveModeApplication;
import com.dravero.bean.GPSLocations;
import com.dravero.constants.AppConstants;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.PermissionUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * To check the device is doing the speeding or not.
 *
 */
public class GPSLocationService extends Service {
    private final String TAG = getClass().getSimpleName();
    /**
     * Guards removeLocationListener so removeUpdates is only attempted after
     * registeredGPSLocationListener set it; cleared again after removal or on a registration
     * error.
     */
    private boolean _locationListenerIsRegistered;
    private boolean _gpsEnabled;
    private Context _context;
    /**
     * Created only in onCreate when the permissions are held; every delayed speed check is posted
     * on it, so removeUpdates can drop a pending check by clearing this handler.
     */
    private Handler mHandler;
    private LocationInterruptedBroadcastReceiver interruptedServiceReceiver;
    /**
     * Compared with GPSLocations.getAverageSpeed() using a strict greater-than, so an average of
     * exactly 15 counts as below the limit.
     */
    public static final int mSpeedLimit = 15;
    /**
     * Sentinel for the int overload of setLocationUpdateAlarm: passing 101 means a first check
     * after 500 ms, not after 101 minutes.
     */
    private final int INSTANT_GPS_CHECK = 101;
    /**
     * Repeat interval of every location alarm; the overloads convert it to 150000 ms.
     */
    private final float mLocationUpdateTime = 2.5f;// (In Minutes)
    /**
     * Checked through PermissionUtil in onCreate and onStartCommand; without them the service
     * neither sets up its handler and receiver nor runs any check.
     */
    private final String PERMISSIONS[] = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Used only while the countdown after a manual-disable window runs: it records that the
     * previous speed check was below the limit. Two such checks in a row end the countdown, and a
     * fast check in between clears it.
     */
    private boolean _lastSpeedBelowDefineLimitFlag;

    /**
     * Values stored with setRunOutFirstTime while auto mode runs. A fast check sets
     * DRIVING_VIOLATION_CASE, and the first slow check after it moves it to DRIVING_RUN_OUT_CASE.
     * A second slow check turns auto mode off and resets it to NONE_DRIVING_CASE, so one slow
     * reading alone never ends drive mode.
     */
    public interface FalseCase {
        int NONE_DRIVING_CASE = -1;
        int DRIVING_VIOLATION_CASE = 0;
        int DRIVING_RUN_OUT_CASE = 1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _context = this;
        if (PermissionUtil.hasSelfPermission(_context, PERMISSIONS)) {
            Logs.writeEvent(TAG, "GPSLocationService: -onCreate Called.");
            // Drops fixes left from an earlier run so the first average speed uses only fresh
            // readings.
            AppConstants.getGPSLocations().resetLocations();
            mHandler = new Handler();
            MySharedPreference.setRunOutFirstTime(FalseCase.NONE_DRIVING_CASE);
            registerBroadcastReceiver();
            // INSTANT_GPS_CHECK makes the first alarm fire after 500 ms, then every 150000 ms.
            setLocationUpdateAlarm(INSTANT_GPS_CHECK);
        }
    }

    /**
     * Register the receiver for the actions that interrupt or reset the location checks.
     */
    private void registerBroadcastReceiver() {
        interruptedServiceReceiver = new LocationInterruptedBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("intent_emergency_access");
        intentFilter.addAction("intent_passenger_access");
        intentFilter.addAction("app_auto_mode_setting_changed");
        intentFilter.addAction("manually_disable_auto_dm_on");
        intentFilter.addAction("to_return_to_normal_mode");
        intentFilter.addAction("intent_to_cancel_auto_service");
        // From API 33 the receiver is registered as not exported, and below it the app's signature
        // permission guards it, so broadcasts from other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(interruptedServiceReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(interruptedServiceReceiver, intentFilter,
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);
        // Without the location permissions the intent is ignored, but START_STICKY is still
        // returned at the end.
        if (PermissionUtil.hasSelfPermission(_context, PERMISSIONS)) {
            try {
                Logs.writeMethodStart(TAG + ".onStartCommand()");
                // check for location update
                if (intent != null && intent.getExtras() != null) {
                    // A missing key reads as false, so only intents built by the
                    // setLocationUpdateAlarm overloads or cancelAlarm run the checks below. A
                    // sticky restart with a null intent only logs.
                    boolean isLocationUpdateAlarm = intent.getExtras().getBoolean("locationUpdateAlarm");
                    if (isLocationUpdateAlarm) {
                        Logs.writeEvent(TAG + ".onStartCommand()", "INTENT_EXTRA_FOR_LOCATION_UPDATE");

                        boolean autoModeEnable = MySharedPreference.isAutoModeEnabled();
                        Logs.writeEvent(TAG + ".onStartCommand()", "INTENT_EXTRA_FOR_LOCATION_UPDATE");
                        // Without the pledge nothing else is evaluated; the alarm is simply
                        // rescheduled for the next 2.5-minute check.
                        if (!MySharedPreference.isPledgeTaken()) {
                            Logs.writeEvent(TAG + ".onStartCommand()", "User has not pledged for ItCanWait");
                            setLocationUpdateAlarm();
                            return START_STICKY;
                        }

                        boolean _isSMSEnabled = MySharedPreference.isSMSEnabled();
                        boolean _isMMSEnabled = MySharedPreference.isMMSEnabled();
                        boolean _isPhoneEnabled = MySharedPreference.isPhoneEnabled();
                        // This only logs; the checks continue even when every auto-reply option is
                        // off.
                        if (!(_isSMSEnabled || _isMMSEnabled || _isPhoneEnabled)) {
                            Logs.writeEvent(TAG + ".onStartCommand()", "All auto-reply options off.");
                        }
                        boolean isPassengerAccessEnabled = MySharedPreference.isPassengerAccess();
                        // While passenger access runs, no GPS is read; the next alarm is placed at
                        // the end of the 20-minute window instead.
                        if (isPassengerAccessEnabled) {
                            Logs.writeEvent(TAG + ".onStartCommand()", "Passenger Access Active");
                            long accessTime = MySharedPreference.getPassengerAccessTime();
                            // A zero start time is treated as an expired access: the flag is
                            // cleared and the int overload with 0 schedules an immediate recheck.
                            if (accessTime == 0) {
                                MySharedPreference.setPassengerAccess(false);
                                setLocationUpdateAlarm(0);
                                return START_STICKY;
                            }

                            long currentTime = Calendar.getInstance().getTimeInMillis();
                            long diff = currentTime - accessTime;
                            // 20 minutes is 1200000 ms. For example, with access started 300000 ms
                            // ago, diff is 300000 and the next check is set 900000 ms ahead
                            // through the long overload.
                            int mPassangerAccessDuration = 20 * 60 * 1000;
                            if (diff < mPassangerAccessDuration) {
                                long checkGPSAfterThisMilliSeconds = (mPassangerAccessDuration - diff);
                                setLocationUpdateAlarm((checkGPSAfterThisMilliSeconds));
                                return START_STICKY;
                            } else {
                                Logs.writeEvent(TAG + ".onStartCommand()", "Passenger Access Duration is Completed.");
                                MySharedPreference.setPassengerAccess(false);
                                setLocationUpdateAlarm(0);
                                return START_STICKY;
                            }

                        }

                        boolean isEmergencyAccessActive = MySharedPreference.isEmergencyAccess();
                        // Same pattern as passenger access, with a 30-minute window (1800000 ms).
                        // It is only reached when passenger access is off.
                        if (isEmergencyAccessActive) {
                            Logs.writeEvent(TAG + ".onStartCommand()", "GPSLocationService - Emergency Access Active");
                            long accessTime = MySharedPreference.getEmergencyAccessTime();
                            if (accessTime == 0) {
                                Logs.writeEvent(TAG + ".onStartCommand()", "GPSLocationService - Emergency Access Duration is Completed.");
                                MySharedPreference.setEmergencyAccess(false);
                                setLocationUpdateAlarm(0);
                                return START_STICKY;
                            }
                            long currentTime = Calendar.getInstance().getTimeInMillis();
                            long diff = currentTime - accessTime;

                            Logs.writeEvent(TAG + ".onStartCommand()", "Current time stamp: " + currentTime);
                            Logs.writeEvent(TAG + ".onStartCommand()", "Emergency Access time stamp: " + accessTime);
                            Logs.writeEvent(TAG + ".onStartCommand()", "Diff in time stamp: " + diff);
                            // For example, a diff of 600000 ms leaves 1200000 ms until the window
                            // closes, and the alarm is set for that moment.
                            int mEmergencyAccessDuration = 30 * 60 * 1000;
                            if (diff < mEmergencyAccessDuration) {
                                Logs.writeEvent(TAG + ".onStartCommand()", "GPSLocationService - Running Emergency Access Duration.");
                                long checkGPSAfterThisMilliSeconds = (mEmergencyAccessDuration - diff);
                                setLocationUpdateAlarm((checkGPSAfterThisMilliSeconds));
                                return START_STICKY;
                            } else {
                                Logs.writeEvent(TAG + ".onStartCommand()", "GPSLocationService - Emergency Access Duration is Completed.");
                                MySharedPreference.setEmergencyAccess(false);
                                setLocationUpdateAlarm(0);
                                return START_STICKY;
                            }

                        }
                        Logs.writeEvent(TAG + ".onStartCommand()", "GPSLocationService - Auto enable settings: " + autoModeEnable);
                        boolean isManuallyDisableDMON = MySharedPreference.isManuallyDisableOn();
                        Logs.writeEvent(TAG + ".onStartCommand()", "GPSLocationService - IS Manually Disable Auto DM On: " + isManuallyDisableDMON);

                        // Manual disable suppresses detection for 5 minutes (300000 ms) from its
                        // start time. For example, a diff of 120000 puts the next check 180000 ms
                        // later.
                        if (isManuallyDisableDMON) {
                            long accessTime = MySharedPreference.getManuallyOffAutoOnStartTime();
                            if (accessTime == 0) {
                                Logs.writeEvent(TAG + ".onStartCommand()", "GPSLocationService - Manually Disable Auto DM ON Duration is Completed.");
                                MySharedPreference.setManuallyDisableOn(false);
                                // On expiry the countdown mode is switched on and the slow-reading
                                // flag is cleared, so the immediate recheck runs in countdown
                                // mode. That mode needs two slow readings before it returns to the
                                // normal cycle.
                                MySharedPreference.setIterationCountDownStart(true);
                                _lastSpeedBelowDefineLimitFlag = false;
                                setLocationUpdateAlarm(0);
                                return START_STICKY;
                            }

                            long currentTime = Calendar.getInstance().getTimeInMillis();
                            long diff = currentTime - accessTime;

                            int mManuallyDisableAutoDMOnDuration = 5 * 60 * 1000;
                            if (diff < mManuallyDisableAutoDMOnDuration) {
                                Logs.writeEvent(TAG + ".onStartCommand()", "GPSLocationService - Running Manually Disable Auto DM ON Duration. Difference is: " + diff);
                                long checkGPSAfterThisMilliSeconds = (mManuallyDisableAutoDMOnDuration - diff);
                                setLocationUpdateAlarm((checkGPSAfterThisMilliSeconds));
                                return START_STICKY;
                            } else {
                                Logs.writeEvent(TAG + ".onStartCommand()", "GPSLocationService - Manually Disable Auto DM ON Duration is Completed.");
                                MySharedPreference.setManuallyDisableOn(false);
                                MySharedPreference.setIterationCountDownStart(true);
                                _lastSpeedBelowDefineLimitFlag = false;
                                setLocationUpdateAlarm(0);
                                return START_STICKY;
                            }
                        }

                        // With the auto-mode setting off, any countdown is cleared, the alarm
                        // keeps its normal interval and GPS is never read.
                        if (!autoModeEnable) {
                            MySharedPreference.setIterationCountDownStart(false);
                            _lastSpeedBelowDefineLimitFlag = false;
                            setLocationUpdateAlarm();
                            return START_STICKY;
                        }

                        LocationManager locationManager = getLocationManager();
                        _gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                        // GPS off: no listener is registered. The next check is set 2 minutes
                        // (120000 ms) ahead, and the warning activity is shown unless the user has
                        // ticked its reminder option.
                        if (!_gpsEnabled) {
                            Log.i("GPSLocationService", "Location Settings - GPS Disabled.");
                            setLocationUpdateAlarm(2);
                            boolean _isChecked = MySharedPreference.isGPSAlertReminderChecked();
                            if (!_isChecked) {
                                Intent _gpsAlertIntent = new Intent(this, GPSWarningActivity.class);
                                _gpsAlertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(_gpsAlertIntent);
                            }
                        } else {
                            // The listener posts its own speed check 35 seconds later. In
                            // countdown mode the alarm is pushed to 5 minutes (300000 ms),
                            // otherwise it keeps the normal interval.
                            registerLocationListener();
                            if (MySharedPreference.getIterationCountDownStart()) {
                                setLocationUpdateAlarm(5);
                            } else {
                                setLocationUpdateAlarm();
                            }
                        }
                    }
                } else {
                    Logs.writeEvent(TAG + ".onStartCommand()", "No INTENT Extra or INTENT null");
                }
            } catch (Exception ex) {
                Logs.writeError(ex);
            }
            Logs.writeMethodStop(TAG + ".onStartCommand()");
        }
        return START_STICKY;
    }

    /**
     * Get the location manager.
     */
    private LocationManager getLocationManager() {
        return (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    // Register with GPS provider
    private void registeredGPSLocationListener() {
        Logs.writeMethodStart("registeredGPSLocationListener()");
        // The flag is set before the permission check, so removeLocationListener will try removal
        // whenever this method has run.
        _locationListenerIsRegistered = true;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Asks for GPS fixes at most every 500 ms and only after 10 m of movement; each fix is
            // appended to the shared GPSLocations by locationListener.
            getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 10, locationListener);
        }

        // Check after 35 secs.
        sendUpdate(35 * 1000);
        Logs.writeMethodStop("registeredGPSLocationListener()");
    }

    private void registerLocationListener() {
        try {
            Logs.writeEvent(TAG, "GPSLocationService - registerLocationListener");
            // Cleared first so that a disabled provider or an exception leaves the listener marked
            // unregistered.
            _locationListenerIsRegistered = false;
            _gpsEnabled = getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (_gpsEnabled) {
                registeredGPSLocationListener();
            } else {
                Logs.writeEvent(TAG, "LocationService - location listener unable to register. Due to location service is disable.");
            }
        } catch (Exception ex) {
            _locationListenerIsRegistered = false;
            Logs.writeError(ex);
        }
    }

    private void removeLocationListener() {
        try {
            Logs.writeEvent(TAG, "LocationService - removeLocationListener");
            // Removal is attempted only once a registration was recorded; the flag is then cleared
            // even if permission was missing and removeUpdates was skipped.
            if (getLocationManager() != null && _locationListenerIsRegistered) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    getLocationManager().removeUpdates(locationListener);
                }
                _locationListenerIsRegistered = false;
            }
        } catch (Exception ex) {
            Logs.writeError(ex);
        }
    }

    /**
     * delayMillis is a delay in milliseconds. The runnable runs on the handler created in onCreate and
     * compares the average speed of the collected fixes with mSpeedLimit. removeUpdates drops it
     * if the service stops first.
     */
    private void sendUpdate(final int delayMillis) {
        // This local TAG shadows the field for the method and its runnable.
        final String TAG = this.TAG + ".sendUpdate()";
        Logs.writeMethodStart(TAG);
        Runnable run = new Runnable() {
            public void run() {
                Logs.writeEvent(TAG, "Time: " + new Date());
                final GPSLocations locations = AppConstants.getGPSLocations();

                // check and do or process current speed
                Logs.writeEvent(TAG, "Calculated GPS speed(average)" + String.valueOf(locations.getAverageSpeed()));

                // The average covers every fix collected since the last resetLocations; which
                // branch runs decides whether drive mode is entered or the service winds down.
                if (locations.getAverageSpeed() > mSpeedLimit) {
                    processSpeedLimitExceeds();
                } else {
                    Logs.writeEvent(TAG, "speed is too low");
                    // Speed is below than define
                    processSpeedBelowDefinedLimit();
                }
            }
        };
        mHandler.postDelayed(run, delayMillis);
        Logs.writeMethodStop(TAG + ".sendUpdate");
    }

    /**
     * If speed limit exceeds
     */
    private void processSpeedLimitExceeds() {
        Logs.writeEvent(TAG, "processSpeedLimitExceeds");
        // During the countdown a fast reading does not turn drive mode on; it only clears the
        // slow-reading flag, so the countdown needs two new consecutive slow readings to end.
        if (MySharedPreference.getIterationCountDownStart()) {
            Logs.writeEvent(TAG, "Manually Disable Auto DM On countdown running!!!!!");
            _lastSpeedBelowDefineLimitFlag = false;
        } else {
            // Drive mode not yet on: mark it automatic and record a violation, ask the application
            // to stop the other detection updates, open DriveModeOn with activate=true, and
            // broadcast auto_on_mode_enable.
            if (!MySharedPreference.isDriveModeOn()) {
                // automatically turn on
                Logs.writeEvent(TAG, "GPSLocationService - AUTO DRIVEMODE ON.");
                MySharedPreference.setAutoModeOn(true);
                MySharedPreference.setRunOutFirstTime(FalseCase.DRIVING_VIOLATION_CASE);
                try {
                    ((DriveModeApplication) getApplication()).requestDetectedServiceStopsUpdates();
                } catch (final Exception ex) {
                    Logs.writeError(ex);
                }
                final Intent driveModeIntent = new Intent(_context, DriveModeOn.class);
                driveModeIntent.putExtra("activate", true);
                driveModeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER | Intent.FLAG_FROM_BACKGROUND
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                _context.startActivity(driveModeIntent);

                // Send broadcast of auto on trigger
                final Intent intent = new Intent();
                intent.setAction("auto_on_mode_enable");
                _context.sendBroadcast(intent);
            } else {
                Logs.writeEvent(TAG, "GPSLocationService - MANUAL DRIVEMODE ON.");

                // Now check the user has turned on manually or auto
                if (!MySharedPreference.isAutoModeOn()) {
                    Logs.writeEvent(TAG, "GPSLocationService - AUTO DRIVEMODE IS ON NOW.");

                    // Drive mode was turned on by hand: it is taken over as automatic so later
                    // slow readings can turn it off, without launching the activity again.
                    MySharedPreference.setRunOutFirstTime(FalseCase.DRIVING_VIOLATION_CASE);
                    MySharedPreference.setAutoModeOn(true);

                    try {
                        ((DriveModeApplication) getApplication()).requestDetectedServiceStopsUpdates();
                    } catch (final Exception ex) {
                        Logs.writeError(ex);
                    }

                    // Send broadcast of auto on trigger
                    final Intent intent = new Intent();
                    intent.setAction("auto_on_mode_enable");
                    _context.sendBroadcast(intent);
                } else {
                    // Already in automatic mode: a fast reading after a single slow one moves
                    // RUN_OUT back to VIOLATION, so the next slow reading is again only the first.
                    int _caseFirstTime = MySharedPreference.getRunOutFirstTime();
                    if (_caseFirstTime == FalseCase.DRIVING_RUN_OUT_CASE) {
                        MySharedPreference.setRunOutFirstTime(FalseCase.DRIVING_VIOLATION_CASE);
                    }
                }
            }
        }
    }

    /**
     * If speed below than defined limit.
     */
    private void processSpeedBelowDefinedLimit() {
        Logs.writeEvent(TAG, "processSpeedBelowDefinedLimit.");

        // First slow reading in countdown mode sets the flag; the second consecutive one ends the
        // countdown, cancels the alarm and stops the service.
        if (MySharedPreference.getIterationCountDownStart()) {
            Logs.writeEvent(TAG, "Manually Disable Auto DM On countdown running!!!!!");
            if (_lastSpeedBelowDefineLimitFlag) {
                Logs.writeEvent(TAG, "Last Speed Reading below the defined limit and again current reading.\n Now returning to the normal cycle.....");
                MySharedPreference.setIterationCountDownStart(false);
                cancelLocationUpdateAlarm();
            } else {
                Logs.writeEvent(TAG, "Last Speed Reading exceeds the defined limit.");
                _lastSpeedBelowDefineLimitFlag = true;
            }
        } else {
            // Not in automatic mode: detection is handed back to the application and the service
            // stops itself. The check below is then false, so nothing more runs.
            if (!MySharedPreference.isAutoModeOn()) {
                Logs.writeEvent(TAG, "GPS Location Service: DM not on automatically. Cancelling GPS Alarm Service and stop the service.");
                ((DriveModeApplication) getApplication()).requestDetectedServiceStartsUpdates(null);
                cancelLocationUpdateAlarm();
            }

            if (MySharedPreference.isAutoModeOn()) {
                int _caseFirstTime = MySharedPreference.getRunOutFirstTime();
                // Example: fast (VIOLATION), slow (RUN_OUT), slow leads to the else branch, which
                // turns drive mode off. Fast, slow, fast instead goes back to VIOLATION.
                if (_caseFirstTime == FalseCase.DRIVING_VIOLATION_CASE) {
                    // just skip
                    Logs.writeEvent(TAG, "LocationService - Driving run out first time.");
                    MySharedPreference.setRunOutFirstTime(FalseCase.DRIVING_RUN_OUT_CASE);
                } else {
                    // Second slow reading: the turn-off event is recorded, the mode is cleared and
                    // broadcast as auto_on_mode_disable, detection is handed back to the
                    // application, and the service stops.
                    Events.insertAutomaticModeTurnedOffEvent();
                    Logs.writeEvent(TAG, "GPSLocationService - User is not violating the driving speed. DM OFF.");
                    MySharedPreference.setAutoModeOn(false);
                    MySharedPreference.setRunOutFirstTime(FalseCase.NONE_DRIVING_CASE);

                    // Send broadcast about auto on off trigger
                    final Intent intent = new Intent();
                    intent.setAction("auto_on_mode_disable");
                    _context.sendBroadcast(intent);

                    ((DriveModeApplication) getApplication()).requestDetectedServiceStartsUpdates(null);
                    Logs.writeEvent(TAG, "Cancelling GPS Alarm Service and stop the service.");
                    cancelLocationUpdateAlarm();
                }
            }
        }

    }

    /**
     * Check the gps location again after the location update time.
     */
    private void setLocationUpdateAlarm() {
        Logs.writeEvent(TAG, "GPSLocationService - setLocationUpdateAlarm.");
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getApplicationContext(), GPSLocationService.class);
        intent.putExtra("locationUpdateAlarm", true);
        // The same request code and target service are used by every overload and by cancelAlarm,
        // so each call cancels and replaces one single alarm.
        PendingIntent pendingIntent = PendingIntent.getService(this, AppConstants.PENDING_INTENT_FETCH_LOCATION_ALARM_ID, intent, 0);
        try {
            alarmManager.cancel(pendingIntent);
        } catch (Exception ex) {
            Logs.writeError(ex);
        }

        // 2.5 * 1000 * 60 = 150000 ms.
        int locationUpdateIntervalMillis = (int) ((mLocationUpdateTime * 1000) * 60);
        // Default schedule: the first check comes a full interval from now, then repeats every
        // 150000 ms.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + locationUpdateIntervalMillis, locationUpdateIntervalMillis, pendingIntent);
    }

    /**
     * The argument is in minutes, except the INSTANT_GPS_CHECK sentinel; the repeat interval is
     * always 150000 ms.
     */
    private void setLocationUpdateAlarm(int checkGPSAfterThisMin) {
        Logs.writeEvent(TAG, "GPSLocationService - setLocationUpdateAlarm.");
        AlarmManager _alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent _intent = new Intent(getApplicationContext(), GPSLocationService.class);
        _intent.putExtra("locationUpdateAlarm", true);
        PendingIntent _pendingIntent = PendingIntent.getService(this, AppConstants.PENDING_INTENT_FETCH_LOCATION_ALARM_ID, _intent, 0);
        try {
            _alarmManager.cancel(_pendingIntent);
        } catch (Exception ex) {
            Logs.writeError(ex);
        }

        int locationUpdateIntervalMillis = (int) ((mLocationUpdateTime * 1000) * 60);
        int checkGPSAfterThisMilliSeconds = 500;

        if (checkGPSAfterThisMin != INSTANT_GPS_CHECK) {
            // For example, 2 gives 120000 ms, 5 gives 300000 ms and 0 gives 0, so the alarm fires
            // at once.
            checkGPSAfterThisMilliSeconds = (checkGPSAfterThisMin * 1000) * 60;
        }

        _alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + checkGPSAfterThisMilliSeconds, locationUpdateIntervalMillis, _pendingIntent);
    }

    /**
     * Unlike the int overload, the argument is an absolute delay in milliseconds, such as the
     * remaining access time or the 100 ms from resetAlarmManager. Call sites pick the overload by
     * argument type.
     */
    private void setLocationUpdateAlarm(long checkGPSAfterThisMilliSeconds) {
        Logs.writeEvent(TAG, "GPSLocationService - setLocationUpdateAlarm.");
        AlarmManager _alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent _intent = new Intent(getApplicationContext(), GPSLocationService.class);
        _intent.putExtra("locationUpdateAlarm", true);
        PendingIntent _pendingIntent = PendingIntent.getService(this, AppConstants.PENDING_INTENT_FETCH_LOCATION_ALARM_ID, _intent, 0);
        try {
            _alarmManager.cancel(_pendingIntent);
        } catch (Exception ex) {
            Logs.writeError(ex);
        }

        int locationUpdateIntervalMillis = (int) ((mLocationUpdateTime * 1000) * 60);
        _alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + checkGPSAfterThisMilliSeconds, locationUpdateIntervalMillis, _pendingIntent);
    }

    /**
     * This method cancel the alarm and stop the service.
     */
    private void cancelLocationUpdateAlarm() {
        // Full shutdown: the alarm, any pending speed check, the GPS listener and the collected
        // fixes are cleared before stopSelf, so nothing restarts the service afterwards.
        final String TAG = this.TAG + ".cancelLocationUpdateAlarm()";
        Logs.writeMethodStart(TAG + ".cancelLocationUpdateAlarm");
        final AlarmManager alarmManager = getAlarmManager();
        cancelAlarm(alarmManager);
        removeUpdates();
        removeLocationListener();
        AppConstants.getGPSLocations().resetLocations();
        GPSLocationService.this.stopSelf();
        Logs.writeMethodStop(TAG + ".cancelLocationUpdateAlarm");
    }

    /**
     * Return Alaram manager {@link AlarmManager}.
     */
    private AlarmManager getAlarmManager() {
        return (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Cancel current alarm.
     */
    private PendingIntent cancelAlarm(final AlarmManager alarmManager) {
        // Builds the same intent and request code as the setLocationUpdateAlarm overloads so that
        // the cancel matches the alarm they set.
        Logs.writeMethodStart(TAG + ".cancelAlarm");
        final Intent intent = new Intent(getApplicationContext(), GPSLocationService.class);
        intent.putExtra("locationUpdateAlarm", true);
        PendingIntent pendingIntent = PendingIntent.getService(this, AppConstants.PENDING_INTENT_FETCH_LOCATION_ALARM_ID, intent, 0);
        try {
            alarmManager.cancel(pendingIntent);
        } catch (final Exception ex) {
            Logs.writeError(ex);
        }
        Logs.writeMethodStop(TAG + ".cancelAlarm");
        return pendingIntent;
    }

    /**
     * The receiver is registered only when onCreate had the permissions, so a failed unregister is
     * logged and onDestroy still continues.
     */
    private void removeReceiver() {
        try {
            unregisterReceiver(interruptedServiceReceiver);
        } catch (Exception ex) {
            Logs.writeError(ex);
        }
    }

    private void removeUpdates() {
        // The handler only exists when onCreate had the location permissions
        if (mHandler != null) {
            // A null token removes every runnable and message on this handler, including a pending
            // speed check from sendUpdate.
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onDestroy() {
        Logs.writeEvent(TAG, "GPSLocationService - onDestroy.");
        removeLocationListener();
        boolean manuallyDisableAutoOn = MySharedPreference.isManuallyDisableOn();
        // During a manual-disable window the alarm is left in place, so it can start the service
        // again when the window ends. Otherwise everything is cancelled.
        if (!manuallyDisableAutoOn) {
            cancelLocationUpdateAlarm();
        }
        removeReceiver();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding is not supported.
        return null;
    }

    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        // Keep filling array with coordinates returned by gps
        @Override
        public void onLocationChanged(Location location) {
            // Fixes keep accumulating here until resetLocations runs in onCreate or
            // cancelLocationUpdateAlarm.
            AppConstants.getGPSLocations().addLocation(location);
        }
    };

    /**
     * Custom broadcast receiver for listening several broadcasts intents.
     */
    class LocationInterruptedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Each action except the cancel action schedules a check 100 ms later, so
            // onStartCommand re-evaluates all gates with the new settings.
            if (intent.getAction().trim().equals("intent_emergency_access")) {
                Logs.writeEvent(TAG, "GPSLocationService - INTENT_EMERGENCY_ACCESS");
                resetAlarmManager();
            } else if (intent.getAction().trim().equals("intent_passenger_access")) {
                Logs.writeEvent(TAG, "GPSLocationService - INTENT_PASSENGER_ACCESS");
                resetAlarmManager();
            } else if (intent.getAction().trim().equals("app_auto_mode_setting_changed")) {
                Logs.writeEvent(TAG, "GPSLocationService - INTENT_EXTRA_FOR_APP_SETTING_CHANGED");
                resetAlarmManager();
            } else if (intent.getAction().trim().equals("manually_disable_auto_dm_on")) {
                Logs.writeEvent(TAG, "GPSLocationService - INTENT_MANUALLY_DISABLE_AUTO_DM_ON");
                resetAlarmManager();
            } else if (intent.getAction().trim().equals("to_return_to_normal_mode")) {
                Logs.writeEvent(TAG, "GPSLocationService - INTENT_TO_RETURN_TO_NORMAL_MODE");
                Logs.writeEvent(TAG, "GPSLocationService - Manually Disable Auto DM ON Duration: FORCELY TERMINATED");
                // Ends the manual-disable window and any countdown before rescheduling, so the
                // quick recheck goes straight to the normal speed check.
                MySharedPreference.setManuallyDisableOn(false);
                MySharedPreference.setIterationCountDownStart(false);
                _lastSpeedBelowDefineLimitFlag = false;
                resetAlarmManager();
            } else if (intent.getAction().trim().equals("intent_to_cancel_auto_service")) {
                Logs.writeEvent(TAG, "GPSLocationService - INTENT_TO_CANCEL_AUTO_CHECK_SERVICE");
                // Stops detection completely; unlike the other actions, no new alarm is set.
                cancelLocationUpdateAlarm();
            }
        }


        /**
         * Reset the alarm manager.
         */
        private void resetAlarmManager() {
            // A long value, so the millisecond overload is chosen: the alarm fires 100 ms from
            // now, then every 150000 ms.
            long delayTime = 100;
            Logs.writeEvent(TAG, "GPSLocationService - resetAlarmManager called.....");
            setLocationUpdateAlarm(delayTime);
        }
    }
}
