/*
 * Runs as a started background service that samples device location on a timer, estimates driving
 * speed and switches an automatic drive mode on or off through shared preferences and broadcasts.
 * A repeating AlarmManager alarm restarts the service with the "locationUpdateAlarm" extra.
 * onStartCommand then checks the pledge, the messaging options and any passenger, emergency or
 * manual-disable window, and either reschedules the alarm or registers a location listener. Each
 * listener runs for 45 seconds; handler_progress then removes it, computes a speed from the fixes
 * it collected, and calls processSpeedLimitExceeds or processSpeedBelowDefinedLimit. An internal
 * broadcast receiver and a secure-settings observer restart this cycle early, and onDestroy tears
 * all of it down.
 */
package com.dravero.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.dravero.activity.DriveModeOn;
import com.dravero.activity.GPSWarningActivity;
import com.dravero.constants.AppConstants;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public class LocationService extends Service {

    /**
     * Constant identifying different case during false valued.
     * 
     */
    public interface FalseCase {
        /**
         * Written by processSpeedLimitExceeds whenever an over-limit reading turns auto mode on or
         * cancels a run-out.
         */
        int DRIVING_VIOLATION_CASE = 0;
        /**
         * Written by processSpeedBelowDefinedLimit on the first below-limit reading that follows a
         * violation.
         */
        int DRIVING_RUN_OUT_CASE = 1;
        /**
         * Default used for reads and stored on every service creation and when auto mode is
         * switched off.
         */
        int NONE_DRIVING_CASE = -1;
    }

    // Used to convert meters/sec to miles per hour
    public final double mMilesFactor = 2.23694;
    /**
     * Limit in miles per hour. Both the reported GPS speed, after conversion with mMilesFactor,
     * and the result of calculateSpeed are compared against it, and only a strictly greater value
     * counts as over the limit.
     */
    public final int mSpeedLimit = 25;
    /**
     * Minutes between repeating alarm firings. Every alarm overload uses 3 * 60 * 1000 = 180000 ms
     * as the repeat interval.
     */
    public final int mLocationUpdateTime = 3;
    /**
     * Passenger access window in milliseconds: 1200000, that is 20 minutes, counted from the
     * stored "passenger_access_time".
     */
    public final int mPassangerAccessDuration = 20*60*1000;
    /**
     * Emergency access window in milliseconds: 1800000, that is 30 minutes, counted from the
     * stored "emergency_access_time".
     */
    public final int mEmergencyAccessDuration = 30*60*1000;
    /**
     * Manual-disable window in milliseconds: 300000, that is 5 minutes, counted from the stored
     * "manually_off_start_time".
     */
    public final int mManuallyDisableAutoDMOnDuration = 5*60*1000;
    
    /**
     * Registered in onCreate and unregistered through removeReceiver in onDestroy.
     */
    private LocationInterruptedBroadcastReceiver interruptedServiceReceiver;
    /**
     * _currLocation holds the chosen GPS fix of the running pass and _prevLocation the fix kept
     * from the previous pass. Message 2 computes a speed from the pair and then promotes current
     * to previous.
     */
    private Location _currLocation;
    private Location _prevLocation;
    
    private Context _context;
    private ContentObserver _gpsStatusObserver;
    private Handler _handler;
    private LocationManager _locationManager;
    /**
     * Re-read from LocationManager on every alarm and in registerLocationListener, because the
     * user can toggle the providers between alarms.
     */
    private boolean _gpsEnabled,_networkEnabled;
    /**
     * True only while a listener is registered through one of the two registration methods.
     * removeLocationListener skips removeUpdates when it is false.
     */
    private boolean _locationListenerIsRegistered;
    /**
     * Wall-clock times, taken from new Date, at which the GPS listener stored a fix.
     * howOldCurrentLocationIs uses the current one to discard fixes older than 10 minutes.
     */
    private long _curGPSGeoStamp,_previousGPSGeoStamp;
    /**
     * Set after one below-limit reading during the post-manual-disable countdown, so that a second
     * consecutive one ends the countdown. It is cleared by an over-limit reading and whenever the
     * countdown is started or cancelled.
     */
    private boolean _lastSpeedBelowDefineLimitFlag;
    private double _calculatedGPSSpeed;
    
    /**
     * Network-provider counterparts of the GPS fields, filled by cellLocationListener and consumed
     * by message 1.
     */
    private Location _currentCellLocation;
    private Location _prevCellLocation;
    private long _curCellGeoStamp,_previousCellGeoStamp;
    private double _calculatedNetworkSpeed;
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("LocationService", "onCreate Called.");
        _context = this;

        _locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // Seeds both GPS slots with the same last-known fix, so the first speed computation
        // already has a previous point.
        _prevLocation = _currLocation = ProjectUtil.getLocationFromGPSProvider(getApplicationContext());
        
        // Handler for the content observer, so onChange is dispatched on the thread that created
        // the service.
        _handler = new Handler();
        ProjectUtil.writeInfoLog(this, "LocationService - OnCreate Called.");
        SharedPreferences spf=_context.getSharedPreferences(AppConstants.DRIVEMODE_PREF, MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        // Resets the shut-off state on every service creation. With none stored, a single
        // below-limit reading turns an active auto drive mode off, whereas after a violation two
        // readings are needed.
        editor.putInt("dm_driving_false_first_time", FalseCase.NONE_DRIVING_CASE);
        // commit writes synchronously, so the reset is in place before any alarm can read it.
        editor.commit();
        
        // The network provider is a fallback for the previous location only; _currLocation may stay
        // null.
        if(_prevLocation==null) {
            _prevLocation = ProjectUtil.getLocationFromNetworkProvider(getApplicationContext());
        }
       
        registerBroadcastReceiver();
        // Only builds the observer; it starts receiving changes once it is registered below.
        initializedContentObserver();
        
        // Schedules the first alarm three minutes out. Until it fires, no location listener is
        // registered.
        setLocationUpdateAlarm();
        
        // Watches every secure setting, descendants included, because the allowed-providers value
        // lives there. The observer itself filters for GPS being on.
        getContentResolver().registerContentObserver(
                Settings.Secure.CONTENT_URI, true,
                _gpsStatusObserver);

    }

    /**
     * Listens for the app's own actions that change access windows or auto-mode settings. Every
     * action except the cancel action restarts the sampling cycle almost at once.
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the export state must be declared. Not exported means only this app can
            // deliver these actions; below it, the app's signature permission does the same.
            registerReceiver(interruptedServiceReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(interruptedServiceReceiver, intentFilter,
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

    }

    /**
     * Builds the observer that restarts sampling when GPS is listed as allowed while auto mode is
     * enabled.
     */
    private void initializedContentObserver() {
        ProjectUtil.writeInfoLog(this, "LocationService - initializedContentObserver Called.");
        _gpsStatusObserver = new ContentObserver(_handler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);

                // auto_mode_enable is the user setting that onStartCommand also checks. It is not
                // the is_auto_drivemode_on state that the speed logic writes.
                boolean isAutoDMOn= MySharedPreference.getBoolean("auto_mode_enable", false, _context );
                if(isAutoDMOn) {
                    // LOCATION_PROVIDERS_ALLOWED is a comma-separated list of provider names. A
                    // null value skips the restart.
                    String locationMode = Settings.Secure.getString(
                            _context.getContentResolver(),
                            Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

                    // Any secure-setting change while gps is listed triggers this restart, not
                    // only switching GPS on.
                    if(locationMode != null && locationMode.toLowerCase().contains("gps")) {
                        ProjectUtil.writeInfoLog(_context, "LocationService - GPS location service is ON.");
                        // Pending timeouts 1 and 2 are dropped before the listener is replaced, so
                        // a stale 45-second message cannot end the new pass early. The alarm is
                        // then pushed a full three minutes out.
                        handler_progress.removeMessages(1);
                        handler_progress.removeMessages(2);
                        removeLocationListener();
                        registerLocationListener();
                        setLocationUpdateAlarm();
                    }
                }
            }
        };
    }

    /**
     * Runs each time the service is started and, for alarm starts, decides in priority order
     * whether sampling is blocked. The checks are: pledge or messaging options, a passenger
     * window, an emergency window, a manual-disable window, auto mode being off, or GPS being off.
     * Only when none of them applies does it start a location pass. Every alarm branch reschedules
     * the alarm, and any exception is swallowed so START_STICKY is still returned.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        try {
            ProjectUtil.writeInfoLog(_context, "LocationService - onStartCommand Service called.");
            Log.i("LocationService", "onStartCommand Service called. Time: " + new Date());

            // Only alarm-driven starts carry this extra; other starts only log.
            if (intent.getExtras() != null
                    && intent.getExtras().getBoolean("locationUpdateAlarm")) {
                Log.i("LocationService", "INTENT_EXTRA_FOR_LOCATION_UPDATE");
                boolean isAutoDMOn= MySharedPreference.getBoolean("auto_mode_enable", false, _context);
                
                ProjectUtil.writeInfoLog(_context, "LocationService - " +
                        "INTENT_EXTRA_FOR_LOCATION_UPDATE");
                SharedPreferences pref = getSharedPreferences(AppConstants.DRIVEMODE_PREF, Context.MODE_PRIVATE);
                // Sampling needs a taken pledge and at least one of the SMS, MMS, email or phone
                // options. Otherwise the alarm simply repeats every three minutes.
                if(pref.getBoolean(AppConstants.IS_PLEDGE_TAKEN, false)){
                    boolean isSMS=pref.getBoolean("is_sms_enabled", false);
                    boolean isMMS=pref.getBoolean("is_mms_enabled", false);
                    boolean isEmail=pref.getBoolean("is_email_enabled", false);
                    boolean isPhone=pref.getBoolean("is_phone_enabled", false);
                    if(isSMS || isMMS || isEmail || isPhone){
                        boolean isPassengerAccessEnable= MySharedPreference.getBoolean("is_passenger_access", false, _context);
                        // Passenger access outranks emergency access, which outranks the
                        // manual-disable window, so only one window is evaluated per alarm.
                        if(isPassengerAccessEnable)
                        {
                            ProjectUtil.writeInfoLog(_context, "LocationService - Passenger Access Active");
                            long passangerTime= MySharedPreference.getLong("passenger_access_time", 0L, _context);
                            // A zero start time closes the window at once. The literal 0 resolves
                            // to the int (minutes) overload, so the next alarm fires immediately
                            // and runs the normal checks.
                            if(passangerTime==0){
                                MySharedPreference.putBoolean("is_passenger_access", false,_context);
                                setLocationUpdateAlarm(0);
                            } else{
                                long currentTime=Calendar.getInstance().getTimeInMillis();
                                long timeDiff= currentTime-passangerTime;
                                if(timeDiff<mPassangerAccessDuration){
                                    // timeDiff is a long, so this subtraction selects the
                                    // millisecond overload. Example: started 15 minutes ago gives
                                    // 1200000 - 900000 = 300000 ms, so the next alarm fires
                                    // exactly when the window ends.
                                    setLocationUpdateAlarm(mPassangerAccessDuration-timeDiff);
                                } else{
                                    ProjectUtil.writeInfoLog(_context, "LocationService - Passenger Access Duration is Completed.");
                                    MySharedPreference.putBoolean("is_passenger_access", false,_context);
                                    // Expired window: the flag is cleared and the alarm fires now,
                                    // so normal checks resume without waiting three minutes.
                                    setLocationUpdateAlarm(0);
                                }
                            }
                        } else{
                            boolean isEmergencyAccess= MySharedPreference.getBoolean("is_emergency_access", false, _context);
                            if(isEmergencyAccess){
                                ProjectUtil.writeInfoLog(_context, "LocationService - Emergency Access Active");
                                long emergencyTime= MySharedPreference.getLong("emergency_access_time", 0L, _context);
                                // Same rule as passenger access: without a stored start time,
                                // emergency access ends immediately.
                                if(emergencyTime==0){
                                    ProjectUtil.writeInfoLog(_context, "LocationService - Emergency Access Duration is Completed.");
                                    MySharedPreference.putBoolean("is_emergency_access", false,_context);
                                    setLocationUpdateAlarm(0);
                                } else {
                                    long currentTime=Calendar.getInstance().getTimeInMillis();
                                    long timeDiff= currentTime-emergencyTime;
                                    Log.i("LocationService", "Current time stamp: " + currentTime);
                                    Log.i("LocationService", "Emergency Access time stamp: " + emergencyTime);
                                    Log.i("LocationService", "Diff in time stamp: " + timeDiff);
                                    if(timeDiff<mEmergencyAccessDuration){
                                        ProjectUtil.writeInfoLog(_context, "LocationService - Running Emergency Access Duration.");
                                        // Example: started 10 minutes ago gives 1800000 - 600000 =
                                        // 1200000 ms until the next check.
                                        setLocationUpdateAlarm(mEmergencyAccessDuration-timeDiff);
                                    }
                                    else{
                                        ProjectUtil.writeInfoLog(_context, "LocationService - Emergency Access Duration is Completed.");
                                        MySharedPreference.putBoolean("is_emergency_access", false, _context);
                                        setLocationUpdateAlarm(0);
                                    }
                                }
                            }
                            else{
                                ProjectUtil.writeInfoLog(_context, "LocationService - Auto enable settings: "+ isAutoDMOn );
                                boolean isManuallyDisableDM = MySharedPreference.getBoolean("manually_disable_auto_on",false, _context);
                                ProjectUtil.writeInfoLog(_context, "LocationService - IS Manually Disable Auto DM On: "+ isManuallyDisableDM );
                                // Only reached when neither access window is active.
                                if(isManuallyDisableDM) {
                                    long currentTime = 0l;
                                    long mManuallyDiableDMOnTimeStamp = MySharedPreference.getLong("manually_off_start_time",0L, _context);
                                    // Ending the manual-disable window starts a countdown
                                    // (count_down_start) instead of returning straight to normal.
                                    // The speed handlers then need two consecutive below-limit
                                    // readings to clear it, and the flag is reset so the counting
                                    // starts fresh.
                                    if(mManuallyDiableDMOnTimeStamp==0){
                                        ProjectUtil.writeInfoLog(_context, "LocationService - Manually Disable Auto DM ON Duration is Completed.");
                                        MySharedPreference.putBoolean("manually_disable_auto_on", false, _context);
                                        MySharedPreference.putBoolean("count_down_start", true, _context);
                                        _lastSpeedBelowDefineLimitFlag = false;
                                        setLocationUpdateAlarm(0);
                                    }
                                    else{
                                        currentTime = Calendar.getInstance().getTimeInMillis();
                                        long timeDiff = currentTime - mManuallyDiableDMOnTimeStamp;
                                        if(timeDiff<mManuallyDisableAutoDMOnDuration){
                                            ProjectUtil.writeInfoLog(_context, "LocationService - Running Manually Disable Auto DM ON Duration.");
                                            // Example: 2 minutes into the window gives 300000 -
                                            // 120000 = 180000 ms until the next alarm.
                                            setLocationUpdateAlarm(mManuallyDisableAutoDMOnDuration - timeDiff);
                                        } else{
                                            ProjectUtil.writeInfoLog(_context, "LocationService - Manually Disable Auto DM ON Duration is Completed.");
                                            MySharedPreference.putBoolean("manually_disable_auto_on", false, _context);
                                            MySharedPreference.putBoolean("count_down_start", true, _context);
                                            _lastSpeedBelowDefineLimitFlag = false;
                                            setLocationUpdateAlarm(0);
                                        }
                                    }
                                }
                                else {
                                    // With auto mode disabled, the countdown is dropped and no
                                    // listener is registered. The alarm keeps polling every three
                                    // minutes, so re-enabling auto mode is noticed.
                                    if(!isAutoDMOn){
                                        MySharedPreference.putBoolean("count_down_start", false, _context);
                                        _lastSpeedBelowDefineLimitFlag = false;
                                        setLocationUpdateAlarm();
                                    }
                                    else {
                                        _gpsEnabled = _locationManager
                                                .isProviderEnabled(LocationManager.GPS_PROVIDER);
                                        _networkEnabled = _locationManager
                                                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                                        if(!_gpsEnabled){
                                            Log.i("LocationService", "Location Settings - GPS Disabled.");
                                            // The int overload sets the next check 2 minutes out
                                            // instead of 3 while GPS stays off.
                                            setLocationUpdateAlarm(2);
                                            boolean isChecked = _context.getSharedPreferences(AppConstants.DRIVEMODE_PREF, MODE_PRIVATE)
                                                    .getBoolean("gsp_alert_dont_remind_selected", false);
                                            // The stored don't-remind choice suppresses the
                                            // warning, but the shorter alarm is kept either way.
                                            if (!isChecked) {
                                                
                                                // The activity is started from a service, so
                                                // FLAG_ACTIVITY_NEW_TASK is needed. SINGLE_TOP
                                                // reuses the warning if it is already on top when
                                                // alarms repeat.
                                                Intent i=new Intent(this, GPSWarningActivity.class);
                                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(i);
                                            }
                                        }
                                        else{
                                            // Starts a pass whose result is evaluated by
                                            // handler_progress 45 seconds later. During the
                                            // countdown the next alarm is set 5 minutes out,
                                            // otherwise 3.
                                            registerLocationListener();
                                            if(MySharedPreference.getBoolean("count_down_start", false, _context))
                                                setLocationUpdateAlarm(5);
                                            else
                                                setLocationUpdateAlarm();

                                        }
                                    }
                                }
                            }
                        }
                    } else{
                        setLocationUpdateAlarm();
                    }
                } else{
                    setLocationUpdateAlarm();
                }
            }
        } catch (Exception e) {
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    /**
     * Receives the 45-second timeouts posted by the two registration methods: what 1 ends a
     * network pass and what 2 ends a GPS pass. Each message first removes the active listener, so
     * the fixes collected so far are final for this evaluation.
     */
    private Handler handler_progress = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            try {

                removeLocationListener();
                
                Log.i("LocationService", "Time: " + new Date());
                Log.i("LocationService", "Removed Location listener.");

                if (msg.what == 1) {
                    ProjectUtil.writeInfoLog(_context,
                            "LocationService - Handler to handle location update for Cell Site");
                    
                    // Reset first, so a pass that delivered no fix counts as speed 0.
                    _calculatedNetworkSpeed = 0;
                    if(_currentCellLocation != null){
                        
                       // The current fix becomes the previous one only after the speed is
                       // computed, so the next network pass measures against this fix.
                       _calculatedNetworkSpeed = calculateSpeed(false, _currentCellLocation, _prevCellLocation);
                        _previousCellGeoStamp = _curCellGeoStamp;
                        _prevCellLocation = _currentCellLocation;
                    }
                    
                    // This is the active-state flag written by processSpeedLimitExceeds, not the
                    // user setting.
                    boolean isAutoDMOn = _context.getSharedPreferences(AppConstants.DRIVEMODE_PREF, MODE_PRIVATE).
                            getBoolean("is_auto_drivemode_on", false);
                    
                    // A zero network speed is inconclusive (no fix, a stale fix, or fixes too
                    // close or too far apart in time), and a speed above 25 mph needs confirming,
                    // so both go to a GPS pass. A speed above 0 and up to 25 mph counts as below
                    // the limit, unless auto drive mode is active, in which case GPS decides
                    // whether it stays on.
                    if(_calculatedNetworkSpeed == 0 || _calculatedNetworkSpeed > mSpeedLimit){
                        registeredGPSLocationListener();
                    } else {
                        if(isAutoDMOn){
                            registeredGPSLocationListener();
                        } else {
                            processSpeedBelowDefinedLimit();
                        }
                    }
                    
                } else if (msg.what == 2) {
                    ProjectUtil.writeInfoLog(_context,
                            "LocationService - Handler to handle location update for GPS");
                    // Reset for the same reason as the network speed: no fix means 0.
                    _calculatedGPSSpeed = 0;
                    if(_currLocation != null){
                        
                        _calculatedGPSSpeed = calculateSpeed(true, _currLocation, _prevLocation);
                        // Promoted only after computing, so the next GPS pass measures against
                        // this fix.
                        _prevLocation = _currLocation;
                        _previousGPSGeoStamp = _curGPSGeoStamp;
                        ProjectUtil.writeInfoLog(_context, "LocationService - Current location available.");
                        ProjectUtil.writeInfoLog(_context, "LocationService - Current location:- Has Speed: "+ _currLocation.hasSpeed());
                        ProjectUtil.writeInfoLog(_context, "LocationService - Current location:- Speed[miles/hr]: "+ _currLocation.getSpeed()*mMilesFactor);
                        
                        // Either the fix's own reported speed or the speed derived from two fixes
                        // can trigger the over-limit path. Example: a reported 12 m/s is 12 *
                        // 2.23694 = 26.84 mph, which is over 25. A reported 11 m/s gives 24.61 mph
                        // and falls through, unless the derived speed is over 25.
                        if((_currLocation.hasSpeed() && (_currLocation.getSpeed()*mMilesFactor > mSpeedLimit)) ||
                                _calculatedGPSSpeed > mSpeedLimit) {
                            processSpeedLimitExceeds(true);
                        } else {
                            
                            ProjectUtil.writeInfoLog(_context, "LocationService - Either speed is low or not at all.");
                            processSpeedBelowDefinedLimit();
                        }
                    }
                    
                    else {
                        // No GPS fix within 45 seconds counts as a below-limit reading, which can
                        // move auto mode or the countdown toward ending.
                        ProjectUtil.writeInfoLog(_context, "GPS location not available.");
                        processSpeedBelowDefinedLimit();
                    }
                }
            }  catch (Exception e) {
            }

        }
    };
    /**
     * First fix received in the current GPS pass; registeredGPSLocationListener resets it to null.
     */
    Location changeGPSLocation = null;
    LocationListener locationListener = new LocationListener() {
        // Called back when location changes
        @Override
        public void onLocationChanged(Location location) {
            ProjectUtil.writeInfoLog(_context, "LocationService - onLocationChanged.");
            ProjectUtil.writeInfoLog(_context, "Has Speed: "+ location.hasSpeed() );
            ProjectUtil.writeInfoLog(_context, "Speed [meters/sec]: "+ location.getSpeed() +", [Miles/Hr]: "+ location.getSpeed()*mMilesFactor);
            
            // Between the pass's first fix and the newest one, the faster fix is stored when both
            // report a speed. Example: first 13 m/s and new 8 m/s keeps the first; if either fix
            // lacks a speed, the new one is stored. changeGPSLocation itself stays the first fix
            // for the whole pass.
            if(changeGPSLocation==null
                    ){
                changeGPSLocation=location;
            }
            else{
                if(changeGPSLocation!=null && changeGPSLocation.hasSpeed() && location.hasSpeed()){
                    if(changeGPSLocation.getSpeed()>location.getSpeed()){
                        location=changeGPSLocation;
                    }
                }
            }
            
            // With no previous fix at all, the first fix fills both slots and both stamps.
            // calculateSpeed then sees a zero time difference and returns 0 for that pass.
            if(_prevLocation==null){
                _prevLocation=_currLocation=location;
                _previousGPSGeoStamp=_curGPSGeoStamp=new Date().getTime();
            }
            else{
                // The arrival time is stamped with the wall clock. calculateSpeed uses this stamp
                // for the age check and the fixes' own getTime values for the interval.
                _curGPSGeoStamp=new Date().getTime();
                _currLocation = location;
            }
            
        }

        // Provider state callbacks are ignored; the alarm path and the content observer re-check
        // the providers instead.
        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Records network fixes for message 1 the same way as the GPS listener, except that there is
     * no faster-fix choice: the latest fix always becomes current.
     */
    LocationListener cellLocationListener = new LocationListener() {
        // Called back when location changes
        @Override
        public void onLocationChanged(Location location) {
            ProjectUtil.writeInfoLog(_context, "CelllocationListener - onLocationChanged.");
            
            if(_prevCellLocation==null){
                _prevCellLocation = _currentCellLocation = location;
                _previousCellGeoStamp= _curCellGeoStamp=new Date().getTime();
            }
            else{
                _curCellGeoStamp=new Date().getTime();
                _currentCellLocation = location;
            }
            
            ProjectUtil.writeInfoLog(_context, "CelllocationListener - hasSpeed: "+ location.hasSpeed() +", getSpeed: "+ location.getSpeed());
            
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Starts a network pass. It clears the current cell fix so a pass without fixes yields speed
     * 0, requests updates with no minimum time or distance, and ends the pass after 45 seconds
     * through message 1.
     */
    private void registeredCellSiteLocationListener() {
        
        _currentCellLocation = null;
        _locationListenerIsRegistered = true;
        
        _locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER, 0, 0, cellLocationListener);
        
        // Posted unconditionally, so the pass is evaluated whether or not any fix arrived.
        handler_progress.sendEmptyMessageDelayed(
                1,
                45 * 1000);
    }
    
    /**
     * Starts a GPS pass. Clearing changeGPSLocation restarts the faster-fix choice for this pass.
     */
    private void registeredGPSLocationListener() {
        changeGPSLocation=null;
        
        // Cleared so that message 2 falls back to below-limit if no GPS location arrives within 45
        // s. Updates are requested at most every 500 ms and every 10 m.
        _currLocation = null;
        _locationListenerIsRegistered = true;
        _locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                500, 10, locationListener);
        
        // Ends the GPS pass after 45 seconds through message 2.
        handler_progress.sendEmptyMessageDelayed(
                2,
                45 * 1000);
        
    }
     
    
    /**
     * Prefers a network pass, which message 1 may escalate to GPS. GPS is used directly only when
     * the network provider is off, and nothing is registered when both are off.
     */
    private void registerLocationListener() {
        try {
            ProjectUtil.writeInfoLog(_context, "LocationService - registerLocationListener");
            _locationListenerIsRegistered = false;
             
            _locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
            _gpsEnabled = _locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            _networkEnabled = _locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            

            if(_networkEnabled){
                registeredCellSiteLocationListener();
            } else{
                if(_gpsEnabled){
                    registeredGPSLocationListener();
                } else {
                    ProjectUtil.writeInfoLog(_context, "LocationService - location listener unable to register. Due to location service is disable.");
                }
            }
            

        } catch (Exception e) {
        	// A failed request leaves the flag false, so removeLocationListener will not try to
        	// remove a listener.
        	_locationListenerIsRegistered = false;
        }
    }

    /**
     * Both listeners are removed together because the single flag does not record which one is
     * active. Errors are swallowed so the handler and teardown can continue.
     */
    private void removeLocationListener() {

        try {
            ProjectUtil.writeInfoLog(_context, "LocationService - removeLocationListener");
            if (_locationManager != null && _locationListenerIsRegistered) {

            	_locationManager.removeUpdates(cellLocationListener);
            	_locationManager.removeUpdates(locationListener);
                _locationListenerIsRegistered = false;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Handles an over-limit reading. During the post-manual-disable countdown, it only breaks a
     * run of below-limit readings. Otherwise it stores a violation: it switches drive mode on and
     * opens DriveModeOn when drive mode is off, marks an already running manual drive mode as auto
     * and broadcasts auto_on_mode_enable, or, when auto mode is already on, cancels a pending
     * run-out. isDueToGPS only selects the log line.
     */
    private void processSpeedLimitExceeds(boolean isDueToGPS) {
        ProjectUtil.writeInfoLog(_context, "processSpeedLimitExceeds");
        if(MySharedPreference.getBoolean("count_down_start", false, _context))
        {
            ProjectUtil.writeInfoLog(_context, "Manually Disable Auto DM On countdown running!!!!!");
            // Clearing the flag means the countdown again needs two consecutive below-limit
            // readings.
            _lastSpeedBelowDefineLimitFlag = false;
        }
        else{
            if(isDueToGPS){
                ProjectUtil.writeInfoLog(_context, "processSpeedLimitExceeds called due to GPS.");
            } else{
                ProjectUtil.writeInfoLog(_context, "processSpeedLimitExceeds called due to Cell.");
            }
            
            
            SharedPreferences pref = _context.getSharedPreferences(AppConstants.DRIVEMODE_PREF, MODE_PRIVATE);
            // is_drivemode_on covers both manual and automatic drive mode; is_auto_drivemode_on
            // marks that the automatic logic owns it.
            if(!pref.getBoolean("is_drivemode_on", false)){
                ProjectUtil.writeInfoLog(_context, "LocationService - AUTO DRIVEMODE ON.");
                SharedPreferences.Editor edit=pref.edit();
                edit.putBoolean("is_drivemode_on", true);
                edit.putBoolean("is_auto_drivemode_on", true);
                edit.putInt("dm_driving_false_first_time", FalseCase.DRIVING_VIOLATION_CASE);
                edit.commit();
                // Started from a service context, so FLAG_ACTIVITY_NEW_TASK is required.
                Intent intent = new Intent(_context,DriveModeOn.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER
    			        | Intent.FLAG_FROM_BACKGROUND | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    			_context.startActivity(intent);
            }
            else{
                ProjectUtil.writeInfoLog(_context, "LocationService - MANUAL DRIVEMODE ON.");
                if(!pref.getBoolean("is_auto_drivemode_on", false)){
                    ProjectUtil.writeInfoLog(_context, "LocationService - AUTO DRIVEMODE IS ON NOW.");
                    SharedPreferences.Editor edit=pref.edit();
                    edit.putInt("dm_driving_false_first_time", FalseCase.DRIVING_VIOLATION_CASE);
                    edit.putBoolean("is_auto_drivemode_on", true);
                    edit.commit();
                    Intent intent=new Intent();
                    intent.setAction("auto_on_mode_enable");
                    _context.sendBroadcast(intent);
                }
                else{
                    int _caseFirstTime= pref.getInt("dm_driving_false_first_time", FalseCase.NONE_DRIVING_CASE);
                    // An over-limit reading after a single below-limit reading returns to a
                    // violation, so auto mode survives one slow pass.
                    if(_caseFirstTime == FalseCase.DRIVING_RUN_OUT_CASE)
                    {
                        SharedPreferences.Editor editor= pref.edit();
                        editor.putInt("dm_driving_false_first_time", FalseCase.DRIVING_VIOLATION_CASE);
                        editor.commit(); 
                    }
                }
            }
                
                
            
        }
    }

    /**
     * Handles a below-limit or missing reading. During the countdown, two consecutive calls clear
     * count_down_start. Otherwise, with auto mode active, the first call turns a violation into a
     * run-out, and the next call with no over-limit reading in between switches auto mode off and
     * broadcasts auto_on_mode_disable. Example: readings of 30, 10, 28, 12 and 8 mph give
     * violation, run-out, violation, run-out, off.
     */
    private void processSpeedBelowDefinedLimit() {

        ProjectUtil.writeInfoLog(_context, "processSpeedBelowDefinedLimit.");
        if(MySharedPreference.getBoolean("count_down_start", false, _context))
        {
            ProjectUtil.writeInfoLog(_context, "Manually Disable Auto DM On countdown running!!!!!");
            if(_lastSpeedBelowDefineLimitFlag){
                ProjectUtil.writeInfoLog(_context, "Last Speed Reading below the defined limit and again current reading." );
                ProjectUtil.writeInfoLog(_context, "Now returning to the normal cycle....." );
                // Two below-limit readings in a row end the countdown, and the following alarms
                // use the normal three-minute cycle.
                MySharedPreference.putBoolean("count_down_start", false, _context);
            }
            else{
                ProjectUtil.writeInfoLog(_context, "Last Speed Reading exceeds the defined limit." );
                _lastSpeedBelowDefineLimitFlag = true;
            }
        }
        else{
            
            SharedPreferences pref = _context.getSharedPreferences(AppConstants.DRIVEMODE_PREF, MODE_PRIVATE);
            
            // With auto mode inactive, a below-limit reading changes nothing. is_drivemode_on is
            // never written here, only the auto flag.
            if(pref.getBoolean("is_auto_drivemode_on", false)){
                
                int _caseFirstTime= pref.getInt("dm_driving_false_first_time", FalseCase.NONE_DRIVING_CASE);
                if(_caseFirstTime == FalseCase.DRIVING_VIOLATION_CASE)
                {
                    ProjectUtil.writeInfoLog(_context, "LocationService - Driving run out first time.");
                    SharedPreferences.Editor editor= pref.edit();
                    editor.putInt("dm_driving_false_first_time", FalseCase.DRIVING_RUN_OUT_CASE);
                    editor.commit(); 
                } else{
                    ProjectUtil.writeInfoLog(_context, "LocationService - User is not violating the driving speed. DM OFF.");
                    SharedPreferences.Editor editor= pref.edit();
                    editor.putBoolean("is_auto_drivemode_on", false);
                    editor.putInt("dm_driving_false_first_time", FalseCase.NONE_DRIVING_CASE);
                    editor.commit(); 
                    Intent i=new Intent();
                    i.setAction("auto_on_mode_disable");
                    _context.sendBroadcast(i);
                }
            }
        }
    }
    
    /**
     * Default schedule. It cancels the existing alarm (same request code and matching intent) and
     * sets a repeating RTC_WAKEUP alarm whose first firing and interval are both three minutes.
     * All three overloads share this request code, so each call replaces the previous schedule.
     */
    private void setLocationUpdateAlarm() {
        ProjectUtil.writeInfoLog(_context, "LocationService - setLocationUpdateAlarm.");
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(getApplicationContext(), LocationService.class);
        alarmIntent.putExtra("locationUpdateAlarm", true);
        PendingIntent pendingIntent = PendingIntent.getService(this, AppConstants.PENDING_INTENT_FETCH_LOCATION_ALARM_ID, alarmIntent, 0);
        try {
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
        }
        int timeForAlarm = mLocationUpdateTime * 60 * 1000;
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeForAlarm, timeForAlarm, pendingIntent);
    }
    
 

    /**
     * Same as the default schedule, but the first firing is checkGPSAfterThisMin minutes away
     * while the repeat stays three minutes. Example: 2 gives a first firing after 120000 ms, and 0
     * fires at once. Integer literal arguments resolve to this overload.
     */
    private void setLocationUpdateAlarm( int checkGPSAfterThisMin) {
        ProjectUtil.writeInfoLog(_context, "LocationService - setLocationUpdateAlarm.");
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(getApplicationContext(), LocationService.class);
        alarmIntent.putExtra("locationUpdateAlarm", true);
        PendingIntent pendingIntent = PendingIntent.getService(this, AppConstants.PENDING_INTENT_FETCH_LOCATION_ALARM_ID, alarmIntent, 0);
        try {
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
        }
        int timeForAlarm = checkGPSAfterThisMin * 1000 * 60;
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeForAlarm, mLocationUpdateTime*60*1000, pendingIntent);
    }
    
    
    /**
     * Millisecond variant of the schedule. Long arguments, such as the remaining window time or
     * the 100 ms reset delay, resolve here.
     */
    private void setLocationUpdateAlarm( long checkGPSAfterThisMilliSeconds) {
        ProjectUtil.writeInfoLog(_context, "LocationService - setLocationUpdateAlarm.");
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(getApplicationContext(), LocationService.class);
        alarmIntent.putExtra("locationUpdateAlarm", true);
        PendingIntent pendingIntent = PendingIntent.getService(this, AppConstants.PENDING_INTENT_FETCH_LOCATION_ALARM_ID, alarmIntent, 0);
        try {
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + checkGPSAfterThisMilliSeconds, mLocationUpdateTime*60*1000, pendingIntent);
    }
    
    
    /**
     * Cancels the repeating alarm and stops the service, so the alarm no longer restarts it.
     */
    private void cancelLocationUpdateAlarm() {
        ProjectUtil.writeInfoLog(_context, "LocationService - cancelLocationUpdateAlarm.");
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(getApplicationContext(), LocationService.class);
        alarmIntent.putExtra("locationUpdateAlarm", true);
        PendingIntent pendingIntent = PendingIntent.getService(this, AppConstants.PENDING_INTENT_FETCH_LOCATION_ALARM_ID, alarmIntent, 0);
        try
        {
        	alarmManager.cancel(pendingIntent);
        	stopSelf();
        }
        catch (Exception e)
        {}
    }
    
    
    
    class LocationInterruptedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The action is trimmed before comparison. Only the six actions in the registered
            // filter reach this receiver.
            if (intent.getAction().trim()
                    .equals("intent_emergency_access")) {
                ProjectUtil.writeInfoLog(_context,
                        "LocationService - INTENT_EMERGENCY_ACCESS");
                resetAlarmManager(); 
            } else if (intent.getAction().trim()
                    .equals("intent_passenger_access")) {
                ProjectUtil.writeInfoLog(_context,
                        "LocationService - INTENT_PASSENGER_ACCESS");
                resetAlarmManager();
            } else if (intent.getAction().trim()
                    .equals("app_auto_mode_setting_changed")) {
                ProjectUtil
                        .writeInfoLog(_context,
                                "LocationService - INTENT_EXTRA_FOR_APP_SETTING_CHANGED");
                resetAlarmManager();
            }
            else if (intent.getAction().trim()
                    .equals("manually_disable_auto_dm_on")) {
                ProjectUtil
                        .writeInfoLog(_context,
                                "LocationService - INTENT_MANUALLY_DISABLE_AUTO_DM_ON");
                resetAlarmManager();
            } else if (intent.getAction().trim()
                    .equals("to_return_to_normal_mode")) {
                ProjectUtil
                        .writeInfoLog(_context,
                                "LocationService - INTENT_TO_RETURN_TO_NORMAL_MODE");
                ProjectUtil
                .writeInfoLog(_context,
                        "LocationService - Manually Disable Auto DM ON Duration: FORCELY TERMINATED");
                // Ends the manual-disable window and any countdown immediately, so the next alarm,
                // fired within 100 ms, runs the normal auto-mode checks.
                MySharedPreference.putBoolean("manually_disable_auto_on", false, _context);
                MySharedPreference.putBoolean("count_down_start", false, _context);
                _lastSpeedBelowDefineLimitFlag = false;
                resetAlarmManager();
            } else if (intent.getAction().trim()
                    .equals("intent_to_cancel_auto_service")) {
                ProjectUtil
                        .writeInfoLog(_context,
                                "LocationService - INTENT_TO_CANCEL_AUTO_CHECK_SERVICE");
                // Stops the service entirely; onDestroy then releases the listener, the observer
                // and this receiver.
                cancelLocationUpdateAlarm();
            }
        }

        /**
         * Aborts any running pass (pending timeouts and the listener) and fires the alarm 100 ms
         * later, so onStartCommand re-evaluates the new settings almost at once. Because delayTime
         * is a long, the millisecond overload is used.
         */
        private void resetAlarmManager() {
            long delayTime=100l;
            ProjectUtil.writeInfoLog(_context,
                    "LocationService - resetAlarmManager called.....");
            handler_progress.removeMessages(1);
            handler_progress.removeMessages(2);
            removeLocationListener();
            
            setLocationUpdateAlarm(delayTime);
        }
    }

  
    /**
     * Age in whole minutes of the last stored fix of the given kind, based on its arrival stamp.
     * Integer division truncates, so 10 min 59 s reports 10, which still passes the
     * greater-than-10 check in calculateSpeed.
     */
    private long howOldCurrentLocationIs( Location location,boolean isGPS){

        long curLocMin;
        if(isGPS){
            curLocMin = (new Date().getTime() - _curGPSGeoStamp)/(60*1000);
        }
        else {
            curLocMin = (new Date().getTime() - _curCellGeoStamp)/(60*1000);
        }
        
        ProjectUtil.writeInfoLog(_context, "Current location: "+curLocMin+" mins old.");
        
        
        return curLocMin;
    }
    
    /**
     * Returns a speed in mph from the distance between two fixes over their fix-time difference.
     * It returns 0 when the pair is unusable: no previous fix, a current fix more than 10 minutes
     * old, or fix times equal, less than 2 minutes apart or more than 5 minutes apart. A 0 result
     * never triggers the over-limit path by itself.
     */
    private double calculateSpeed(boolean isGPSLocations, Location currentLocation, Location prevLocation){
        
        ProjectUtil.writeInfoLog(_context, "calculateSpeed: For GPS Locations: "+isGPSLocations);
        
        double calculated_speed = 0;
        if(prevLocation == null){
            calculated_speed = 0;
        } else if(howOldCurrentLocationIs(currentLocation,isGPSLocations)> 10){  //If current location is more than 10 mins old ignore the speed.
            ProjectUtil.writeInfoLog(_context, "Current location is more than 10 mins old.");
            calculated_speed = 0;
        } else{
            // Uses the fixes' own timestamps, not the arrival stamps, so the interval reflects
            // when each position was measured.
            long geo_stamp_diff = currentLocation.getTime() - prevLocation.getTime();
            if(geo_stamp_diff == 0) {
                calculated_speed = 0;
            }   
            else if(geo_stamp_diff < 2*60*1000){
                ProjectUtil.writeInfoLog(_context, "Geo Stamp diff is less than update time.");
                calculated_speed = 0;
            }
            else if(geo_stamp_diff>5*60*1000) {
                ProjectUtil.writeInfoLog(_context, "Geo Stamp diff is too large.");
                calculated_speed = 0;
            } else {
                
                calculated_speed = 0;
                // distanceTo gives metres. Multiplying by 1000 and dividing by milliseconds yields
                // metres per second. Example: 1500 m over 150000 ms gives 1500000 / 150000 = 10.00
                // m/s, times 2.23694 = 22.37 mph, which is below the limit.
                BigDecimal distance= new BigDecimal(currentLocation.distanceTo(prevLocation)*1000.0);
                BigDecimal timeInMilliSec= new BigDecimal(geo_stamp_diff);
                // Scale 2 with ROUND_CEILING rounds the m/s value up to two decimals before the mph
                // conversion.
                BigDecimal speed= distance.divide(timeInMilliSec, 2,BigDecimal.ROUND_CEILING);
                try{
                    // Converts through the decimal string of speed; if parsing fails,
                    // calculated_speed stays 0.
                    calculated_speed = Double.parseDouble(""+ speed)*mMilesFactor;
                }catch(Exception e2){}
                
                if(isGPSLocations){
                    ProjectUtil.writeInfoLog(_context, "Current Location Accuracy [GPS locs]: "+ currentLocation.getAccuracy());
                    ProjectUtil.writeInfoLog(_context, "Previous Location Accuracy [GPS locs]: "+ prevLocation.getAccuracy());
                    ProjectUtil.writeInfoLog(_context, "Location time diff. [GPS locs][Secs]: "+ geo_stamp_diff/1000);
                    ProjectUtil.writeInfoLog(_context, "Calculated Speed [GPS locs]: "+ calculated_speed+" (Miles/Hr)");	
                }
                else {
                    ProjectUtil.writeInfoLog(_context, "Current Location Accuracy [Cell locs]: "+ currentLocation.getAccuracy());
                    ProjectUtil.writeInfoLog(_context, "Previous Location Accuracy [Cell locs]: "+ prevLocation.getAccuracy());
                    ProjectUtil.writeInfoLog(_context, "Location time diff. [Cell locs][Secs]: "+ geo_stamp_diff/1000);
                    ProjectUtil.writeInfoLog(_context, "Calculated Speed [Cell locs]: "+ calculated_speed+" (Miles/Hr)");   
                }
            }
        }
        
        return calculated_speed;
    }
    
    
    /**
     * unregisterReceiver throws for a receiver that is not registered; the catch lets teardown
     * continue.
     */
    private void removeReceiver(){
        try{
        unregisterReceiver(interruptedServiceReceiver);
        }
        catch (Exception e) {
		}
    }

    @Override
    public void onDestroy() {
        // Pending timeouts are dropped before the listener is removed, so no pass is evaluated
        // after teardown. The alarm is then cancelled and the receiver unregistered.
        ProjectUtil.writeInfoLog(_context, "LocationService - onDestroy.");
        getContentResolver().unregisterContentObserver(_gpsStatusObserver);
        handler_progress.removeMessages(1);
        handler_progress.removeMessages(2);
        removeLocationListener();
        cancelLocationUpdateAlarm(); // Cancel the Alarm of Location Update.
        removeReceiver();
        super.onDestroy();
    }

    
    /**
     * Logs the level, status and plugged extras of any ACTION_BATTERY_CHANGED intent it receives.
     */
    class BatteryManagerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().trim().equals(Intent.ACTION_BATTERY_CHANGED)){
                ProjectUtil.writeInfoLog(LocationService.this, "Battery Level: "+intent.getStringExtra(BatteryManager.EXTRA_LEVEL));
                ProjectUtil.writeInfoLog(LocationService.this, "Battery Status: "+intent.getStringExtra(BatteryManager.EXTRA_STATUS));
                ProjectUtil.writeInfoLog(LocationService.this, "Battery Plugged: "+intent.getStringExtra(BatteryManager.EXTRA_PLUGGED));
            }
        }
    }
}
