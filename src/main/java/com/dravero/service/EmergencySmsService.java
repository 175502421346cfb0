package com.dravero.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

import com.dravero.activity.AppUsageAlert;
import com.dravero.activity.GPSWarningActivity;
import com.dravero.utils.AppUtility;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;

public class EmergencySmsService extends Service {

    private SmsObserver smsObserver;
    private ContentResolver contentResolver;
    private RunnableThread thread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        smsObserver = new SmsObserver(new Handler(), this);
        contentResolver = getContentResolver();
        contentResolver.registerContentObserver(Uri.parse("content://sms"), true,
                smsObserver);
        thread = new RunnableThread();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        handleStart();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        thread.isContinue = false;
        thread.interrupt();
        try {
            contentResolver.unregisterContentObserver(smsObserver);
        } catch (Exception e) {
            Logs.writeError(e);
        }
        super.onDestroy();

    }

    @Override
    public void onStart(Intent intent, int startid) {
        handleStart();
    }

    private void handleStart() {
        try {
            if (thread == null)
                thread = new RunnableThread();
            thread.startThread();
        } catch (Exception e) {
            Logs.writeError(e);
        }
    }

    class RunnableThread extends Thread {
        boolean isContinue = true;

        public RunnableThread() {
            isContinue = false;
        }

        public void startThread() {
            isContinue = true;
            start();
        }

        @Override
        public void run() {
            while (isContinue) {
                try {
                    if (MySharedPreference.isSetupComplete() && MySharedPreference.isTutorialComplete()) {
                        final boolean isChecked = MySharedPreference.isGPSAlertReminderChecked();
                        if (!isChecked && !MySharedPreference.isDriveModeOn()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                try {
                                    int locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                                    if (locationMode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                                        final Intent gpsWarningIntent = new Intent(
                                                EmergencySmsService.this, GPSWarningActivity.class);
                                        gpsWarningIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        EmergencySmsService.this.startActivity(gpsWarningIntent);
                                    }
                                } catch (Exception ex) {
                                    Logs.writeError(ex);
                                }
                            } else {
                                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                final boolean isGPSEnabled = ProjectUtil.isGpsEnabled(lm);
                                if (!isGPSEnabled) {
                                    final Intent gpsWarningIntent = new Intent(
                                            EmergencySmsService.this, GPSWarningActivity.class);
                                    gpsWarningIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    EmergencySmsService.this.startActivity(gpsWarningIntent);
                                }
                            }
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                                !AppUtility.isAppPreLoaded(EmergencySmsService.this, getPackageName()) &&
                                AppUtility.needPermissionForBlocking(EmergencySmsService.this) && !MySharedPreference.isDriveModeOn()
                                && !MySharedPreference.isDontRemind()) {
                            Intent passIntent = new Intent(EmergencySmsService.this, AppUsageAlert.class);
                            passIntent.putExtra("reminder", true);
                            passIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            EmergencySmsService.this.startActivity(passIntent);
                        }
                    }

                    // It will repeat the process in 3 minutes.
                    Thread.sleep(3 * 60 * 1000);
                } catch (Exception ex) {
                    Logs.writeError( ex);
                }
            }
        }
    }

}
