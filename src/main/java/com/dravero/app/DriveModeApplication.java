package com.dravero.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.dravero.R;
import com.dravero.constants.AppConstants;
import com.dravero.detectedactivity.DetectionRemover;
import com.dravero.detectedactivity.DetectionRequester;
import com.dravero.service.EmergencySmsService;
import com.dravero.service.GPSLocationService;
import com.dravero.utils.Constants;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;
import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Subclass of <code>Application</code> which will be created first when the application is started.
 */
public class DriveModeApplication extends Application {

    public static boolean mLaunchingNavApp = false;
    /**
     * Set in onCreate. The static helpers below dereference it, so they must not run before the
     * application is created.
     */
    public static Context mContext = null;
    public static ConnectionResult mConnectionResult;
    public static Activity mDetectedActivity;
    private DetectionRequester mDetectionRequester;
    private DetectionRemover mDetectionRemover;

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = getApplicationContext();

        // Reset on every process start.
        AppConstants.INSTALLED_APPS = null;
        mDetectionRequester = new DetectionRequester(this);
        mDetectionRemover = new DetectionRemover(this);

        Constants.API_ENABLED = true;

        // Stops the GPS service and then starts the SMS service. Any failure is logged and startup
        // continues.
        try {
            stopService(new Intent(getApplicationContext(), GPSLocationService.class));
            startService(new Intent(getApplicationContext(), EmergencySmsService.class));
        } catch (Exception e) {
            Logs.writeError(e);
        }

        boolean enabled = false;
        try {
            // If the setting is absent, the default of 1 counts as enabled. Any nonzero value
            // counts as enabled, and an exception leaves it false.
            enabled = Settings.System.getInt(getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 1) != 0;
        } catch (Exception ex) {
            Logs.writeError(ex);
        }

        MySharedPreference.setTouchSoundsEnabled(enabled);

        // Activity recognition starts automatically only when setup, tutorial and auto mode are
        // all complete. No activity exists yet, so null is passed. Without Play Services, a toast
        // is shown instead.
        if (MySharedPreference.isSetupComplete() && MySharedPreference.isTutorialComplete() && MySharedPreference.isAutoModeEnabled()) {
            if (ProjectUtil.isGooglePlayServiceInstalled(getApplicationContext()))
                requestDetectedServiceStartsUpdates(null);
            else {
                Toast.makeText(getApplicationContext(), "Google Play Service is required for AutoMode." +
                                " Please visit Settings page."
                        , Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * subscription method for listener.
     * @param activity activity instance
     */
    public void requestDetectedServiceStartsUpdates(Activity activity) {
        Logs.writeEvent("requestDetectedServiceStartsUpdates", "---REQUESTING ACTIVITY UPDATES---");
        mDetectedActivity = activity;
        // Each request replaces the requester built in onCreate. Stopping uses the latest
        // requester's pending intent.
        mDetectionRequester = new DetectionRequester(this);
        mDetectionRequester.requestUpdates();
    }

    /**
     * Unsubscription method for listener.
     */
    public void requestDetectedServiceStopsUpdates() {
        try {
            mDetectedActivity = null;
            Logs.writeEvent("requestDetectedServiceStopsUpdates", "---STOPPING ACTIVITY UPDATES---");
            mDetectionRemover = new DetectionRemover(this);
            // The same pending intent is removed from updates and then cancelled. Any exception is
            // logged and swallowed.
            mDetectionRemover.removeUpdates(mDetectionRequester.getRequestPendingIntent());
            mDetectionRequester.getRequestPendingIntent().cancel();
        } catch (Exception ex) {
            Logs.writeError(ex);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Gets the user's country code from the SIM or, failing that, the network.
     * @return <code>String</code> lower-case country code, "us" if unknown
     */
    public static String getUserCountry() {
        try {
            final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // Only two-letter codes are accepted. The SIM code wins. On CDMA phones the network
            // code is never consulted, so those fall straight to the default.
            if (simCountry != null && simCountry.length() == 2) {
                // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                // not a CDMA phone
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
            Logs.writeError(e);
        }
        // Reached on any exception or when no usable code is found. For example, a CDMA phone with
        // no SIM code gets "us".
        return "us";
    }

    /**
     * To fetch user network service provider details.
     * @return <code>String</code> provider
     */
    public static String getUserNetwork() {
        // Unlike getUserCountry, this has no exception handling.
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    /**
     * To determine emergency number based on country configuration.
     * @return <code>String</code> emergency no
     */
    public static String getEmergencyNumber() {
        String country = getUserCountry();
        // "us" maps to 911 and "in" maps to 100. Every other country code maps to the last value.
        return country.equalsIgnoreCase("us") ? "911" : (country.equalsIgnoreCase("in") ? "100" : "066");
    }

    /**
     * in app resource getter
     * @return Drawable resource
     */
    public static int getICW() {
        String country = getUserCountry();
        // getDisplayLanguage names the language in the device's own language. So "español" matches
        // only on a Spanish-language device. Country "mx" picks the MX logos, and all others pick
        // the US logos.
        String language = Locale.getDefault().getDisplayLanguage();
        return (country.equalsIgnoreCase("mx")) ? language.equalsIgnoreCase("español") ? R.drawable.spanish_mx_logo : R.drawable.english_mx_logo :
                language.equalsIgnoreCase("español") ? R.drawable.spanish_us_logo : R.drawable.english_us_logo;
    }

    /**
     * Getter for custom locale logo background color.
     * @return color value
     */
    public static int getLogoBG() {
        // Only country "mx" gets its own logo background colour.
        return getUserCountry().equalsIgnoreCase("mx") ? ContextCompat.getColor(mContext, R.color.mx_bg) : ContextCompat.getColor(mContext, R.color.bg);
    }

    /**
     * Method to fetch list of installed applications
     * @param ctx context of the calling activity
     * @return <code>ArrayList</code> of <code>PackageInfo</code>
     */
    private static ArrayList<PackageInfo> getInstalledApps(Context ctx) {
        ArrayList<PackageInfo> res = new ArrayList<>();
        // Flag 0 requests package info with no extra fields. The result is copied into a new
        // ArrayList.
        List<PackageInfo> packs = ctx.getApplicationContext().getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            res.add(p);
        }
        return res;
    }

    /**
     * Method to fetch list of installed applications keyed with app name/package name
     * @param isLabel flag for indicating return type key
     * @param ctx context of the calling activity
     * @return <code>HashMap</code> of <code>PackageInfo</code>
     */
    public static HashMap<String, PackageInfo> getInstalledApps(boolean isLabel, Context ctx) {
        HashMap<String, PackageInfo> res = new HashMap<>();
        PackageManager pm = ctx.getApplicationContext().getPackageManager();
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (isLabel) {
                // Keyed by display label or by package name. Duplicate labels overwrite each
                // other, so the last package listed wins. Package names are unique.
                res.put("" + p.applicationInfo.loadLabel(pm), p);
            } else {
                res.put(p.packageName, p);
            }
        }
        return res;
    }
}
