/*
 * Keeps the driving-mode screen in front while drive or auto mode is on. A background thread
 * checks the foreground package about once a second. It brings the DriveModeOn activity back
 * whenever the package is not allowed: the music or navigation app, an entry in AllowedPackages,
 * or call screens during calls. Opening the emergency-contact, emergency-dialer or group-detail
 * screen instead sets emergency access and broadcasts it. The thread stops the service once both
 * modes are off.
 */
package com.dravero.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dravero.activity.DriveModeOn;
import com.dravero.app.DriveModeApplication;
import com.dravero.constants.AllowedPackages;
import com.dravero.constants.AppConstants;
import com.dravero.utils.AppUtility;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UiStackService extends Service {

    private final String TAG = getClass().getSimpleName();

    private Context ctx;
    /**
     * Read once in onCreate; later changes to the chosen music or navigation app are not picked up
     * by a running service.
     */
    private String mMusicApp = "";
    private String mNavigationApp = "";
    /**
     * A Thread can be started only once. handleStart starts it only in state NEW, so repeated
     * start commands never start a second loop.
     */
    private RunnableThread thread;

    private static final String ANDROID = "android";
    private static final String CONTACTS = "com.android.contacts";
    private static final String CONTACTS_ICE = "com.android.contacts.ice";
    private static final String PHONE = "com.android.phone";
    private static final String DRIVEMODE = "com.dravero";
    private static final String SETTINGS = "com.android.settings";
    /**
     * Matched with contains, so any package name containing ".launcher" counts.
     */
    private static final String LAUNCHER = ".launcher";
    private static final String DIALER = "com.android.dialer";
    private static final String IN_CALL_UI = "com.android.incallui";
    private static final String CONTACT = ".contact";
    private static final String CONTACTS_ICE_ACTIVITIES = "com.android.contacts.ice.ICEContactActivity";
    private static final String EMERGENCY_DIALER = "com.android.phone.EmergencyDialer";
    private static final String GROUP_DETAIL_ACTIVITY = "com.android.contacts.activities.GroupDetailActivity";
    private static final String CONTACTS_ACTIVITIES = "com.android.contacts.activities";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ctx = this;
        mMusicApp = MySharedPreference.getMusicPackage();
        mNavigationApp = MySharedPreference.getNavigationPackage();

        thread = new RunnableThread();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        handleStart();
        return START_STICKY;
    }

    private void handleStart() {

        try {
            if (thread == null) {
                thread = new RunnableThread();
            }

            if (thread.getState() == Thread.State.NEW) {
                thread.startThread();
                Logs.writeEvent(TAG, "Creating runnable thread");
            }
        } catch (Exception e) {
            Logs.writeError(e);
        }


    }

    /**
     * Returns the package of the foreground app. Uses usage stats on Lollipop and later
     * unless the app is preloaded; otherwise reads the top running task.
     */

    public static String getTopPackage() {

        // Uses the top running task when the app is preloaded or on versions before Lollipop;
        // otherwise it asks usage stats, starting with a one-second window.
        if (AppUtility.isAppPreLoaded(DriveModeApplication.mContext, DRIVEMODE) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = (ActivityManager) DriveModeApplication.mContext.getSystemService(ACTIVITY_SERVICE);
            return am.getRunningTasks(1).get(0).topActivity.getPackageName();
        } else {
            return getTopPackage(1000L);
        }
    }


    private class RunnableThread extends Thread {

        /**
         * Loop condition; set true only by startThread and cleared when both modes are off.
         */
        private boolean isContinue = false;

        RunnableThread() {
            isContinue = false;
        }

        void startThread() {
            isContinue = true;
            start();
        }

        public void run() {

            while (isContinue) {

                try {
                    if (!MySharedPreference.isDriveModeOn() && !MySharedPreference.isAutoModeOn()) {

                        // stopSelf is called from this worker thread. continue re-tests the loop
                        // condition, now false, so the thread ends.
                        isContinue = false;
                        stopSelf();
                        continue;
                    }
                    String runningPkg = getTopPackage();

                    // During a call, only call screens are tolerated, and the branch ends with its
                    // own sleep and continue, skipping the normal checks below.
                    if (MySharedPreference.isCallActive() || MySharedPreference.isCallOutActive()) {
                        if (MySharedPreference.isCallInProgress()) {
                            Logs.writeEvent(TAG, "Running Package: " + runningPkg);
                            Logs.writeEvent(TAG, "Call is in progress");

                            // With a call in progress, the in-call UI, this app, the phone app and
                            // the dialer may stay in front; anything else brings DriveModeOn back.
                            if (!runningPkg.equals(IN_CALL_UI) && !runningPkg.equals(DRIVEMODE) &&
                                    !runningPkg.equals(PHONE) && !runningPkg.equals(DIALER)) {
                                launchApp(DRIVEMODE);
                            }
                        } else if (MySharedPreference.isCallActive()) {
                            Logs.writeEvent(TAG, "Running Package: " + runningPkg);
                            Logs.writeEvent(TAG, "Call is active");

                            if ((!MySharedPreference.isCallOutActive() && !MySharedPreference.isCallActive())) {
                                launchApp(DRIVEMODE);
                            } else {
                                // Brings the in-call UI to the front unless it, or the "android"
                                // system package, is already on top.
                                if (!runningPkg.equals(IN_CALL_UI) && !runningPkg.equals(ANDROID)) {
                                    launchApp(IN_CALL_UI);
                                }
                            }
                        } else if (runningPkg.equals(DRIVEMODE) && (MySharedPreference.isDriveModeOn() || MySharedPreference.isAutoModeOn())) {
                            Logs.writeEvent(TAG, "INTENT_DM_ON_FULL_SCREEN broadcast sent");
                            Intent intent = new Intent("INTENT_DM_ON_FULL_SCREEN");
                            sendBroadcast(intent);
                        } else {
                            launchApp(DRIVEMODE);
                        }

                        /* 1 Second */
                        Thread.sleep(1000);

                        continue;
                    }

                    Logs.writeEvent(TAG, "Running Package: " + runningPkg);

                    // This app on top gets the full-screen broadcast when its package is the
                    // DRIVEMODE constant; any other value relaunches DriveModeOn.
                    if (runningPkg.equals(ctx.getPackageName())) {
                        if ((runningPkg.equals(DRIVEMODE)) && (MySharedPreference
                                .isDriveModeOn() || MySharedPreference.isAutoModeOn())) {
                            Intent intent = new Intent("INTENT_DM_ON_FULL_SCREEN");
                            sendBroadcast(intent);
                        } else {
                            launchApp(DRIVEMODE);
                        }
                    } else if (!runningPkg.equalsIgnoreCase(CONTACTS) && !runningPkg.equalsIgnoreCase(CONTACTS_ICE) && !runningPkg.equalsIgnoreCase(PHONE)
                            && !runningPkg.equalsIgnoreCase(CONTACTS_ACTIVITIES)) {
                        // The music app, the navigation app and keys of AllowedPackages.packages
                        // stay in front; everything else is replaced by DriveModeOn.
                        if (!(runningPkg.equalsIgnoreCase(mMusicApp) || runningPkg.equalsIgnoreCase(mNavigationApp) || AllowedPackages.packages.containsKey(runningPkg))) {

                            // When location-settings changes are allowed, the settings app and any
                            // launcher package are tolerated as well.
                            if (AppConstants.ALLOW_LOCATION_SETTINGS_CHANGE) {
                                if (!runningPkg.equals(SETTINGS) && !runningPkg.contains(LAUNCHER)) {
                                    launchApp(DRIVEMODE);
                                }
                            } else {
                                launchApp(DRIVEMODE);
                            }
                        }
                    } else {
                        // Emergency contacts, emergency dialer or group detail screens are allowed
                        if (getActivityName().equalsIgnoreCase(CONTACTS_ICE_ACTIVITIES) || getActivityName()
                                .equalsIgnoreCase(EMERGENCY_DIALER) || getActivityName().equalsIgnoreCase(GROUP_DETAIL_ACTIVITY)) {
                            // Two broadcasts follow: one announcing emergency access and one with
                            // action "auto_on_mode_disable".
                            try {
                                MySharedPreference.setEmergencyAccess(true);

                                Intent in = new Intent("intent_emergency_access");
                                sendBroadcast(in);
                                in = new Intent();
                                in.setAction("auto_on_mode_disable");
                                ctx.sendBroadcast(in);

                            } catch (Exception e) {
                                Logs.writeError(e);
                            }
                        } else {
                            // Contacts or phone screens other than the three listed are replaced
                            // by DriveModeOn.
                            launchApp(DRIVEMODE);
                        }
                    }

                    /* 1 Second */
                    Thread.sleep(1000);
                } catch (Exception e) {
                    // An exception thrown before the sleep skips it, so the next pass starts at
                    // once.
                    Logs.writeError(e);
                }


            }

        }

        /**
         * Each call queries the running tasks again and returns the top activity's class name.
         */
        private String getActivityName() {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
            return runningTaskInfo.topActivity.getClassName();
        }

        void launchApp(String packageName) {
            Logs.writeEvent(TAG, "Launching App: " + packageName);
            if (packageName.equals(DRIVEMODE)) {
                Intent mIntent = new Intent(ctx, DriveModeOn.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
                // CLEAR_TOP and REORDER_TO_FRONT reuse an existing DriveModeOn instead of stacking
                // a new one.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("activate", true);
                startActivity(mIntent);
            } else {
                // Packages without a launch intent are silently not started.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    startActivity(launchIntent);
                }
            }
        }
    }

    /**
     * get the top app.
     * the interval is the period of query task; it is doubled while nothing is found.
     * returns this app's package once the interval reaches 20 seconds without results.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getTopPackage(long interval) {
        // Queries usage stats over [now - interval, now]. Starting from 1,000 ms, the window grows
        // to 2,000, 4,000, 8,000, 16,000 and then 32,000 ms. If that last window is still empty,
        // 32,000 is at least 20,000 and DRIVEMODE is returned, so there are at most six queries.
        final long end_time = System.currentTimeMillis();
        final UsageStatsManager mUsageStatsManager =
                (UsageStatsManager) DriveModeApplication.mContext.getSystemService(Context.USAGE_STATS_SERVICE);

        List<UsageStats> usageStats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST,
                end_time - interval, end_time);
        if (usageStats == null || usageStats.size() == 0) {
            if (interval >= 20000L) {
                return DRIVEMODE;
            }
            return getTopPackage(2 * interval);
        }
        // After sorting by last use, most recent first, element 0 is the package used last.
        Collections.sort(usageStats, new RecentUseComparator());
        return usageStats.get(0).getPackageName();
    }

    private static class RecentUseComparator implements Comparator<UsageStats> {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public int compare(UsageStats lhs, UsageStats rhs) {
            // Orders by lastTimeUsed, largest first: a more recent lhs gives -1, equal times give
            // 0, and an older lhs gives 1.
            return (lhs.getLastTimeUsed() > rhs.getLastTimeUsed())
                    ? -1 : (lhs.getLastTimeUsed() == rhs.getLastTimeUsed()) ? 0 : 1;
        }
    }
}
