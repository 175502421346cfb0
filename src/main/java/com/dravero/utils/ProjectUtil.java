package com.dravero.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dravero.DTO.ParentalContactDTO;
import com.dravero.R;
import com.dravero.activity.DriveModeOn;
import com.dravero.app.DriveModeApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Static helpers shared across the app. Apart from VALID_CALL, the class holds no state.
 */
public class ProjectUtil {

    /**
     * Public mutable flag that no method in this class reads or writes.
     */
    public static boolean VALID_CALL = false;

    /**
     * Reset all the alerts in admin settings flow step 5.
     * 
     * @param context
     */
    public static void resetStepFiveAdminSettings(Context context) {
        // Clears six independent alert flags, so the order of these calls does not matter.
        MySharedPreference.setAdminAlertState(false);

        MySharedPreference.setAllowListContactAddedAlertState(false);

        MySharedPreference.setAutoModeSettingDisabledAlertState(false);

        MySharedPreference.setLBSDisabledAlertState(false);

        MySharedPreference.setAdminPasswordAlertState(false);

        MySharedPreference.setDriveModeTurnedOffAlertState(false);
    }

    /**
     * This method is used to send sms
     * 
     * @param phoneNumber
     * @param message
     */
    public static void sendSms(String phoneNumber, String message) {

        // Any failure, including one thrown by SmsManager, is logged and swallowed, so callers
        // never learn whether the send worked.
        try {
            if (phoneNumber != null) {
                // The length counts every character, including spaces or a leading plus, not just
                // digits. A null number skips this check.
                if (phoneNumber.length() < 10) {
                    Logs.writeEvent("ProjectUtil.sendSms", "number null or less than 10 digits");
                    return;
                }
            }

            SmsManager sms = SmsManager.getDefault();

            // divideMessage splits text longer than one SMS into parts, so long alerts go out as a
            // multipart message rather than being cut short.
            ArrayList<String> parts = sms.divideMessage(message);

            sms.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
            Logs.writeEvent("ProjectUtil.sendSms", "SMS Sent Successfully to " + phoneNumber);

        } catch (Exception e) {
            Logs.writeError(e);
        }
    }

    /**
     * Send admin alert to parental contacts in form of SMS.
     * 
     * @param message
     */
    public static void sendAdminAlert(String message) {

        // Nothing is sent when no parental contact is stored.
        ParentalContactDTO parentalContact = MySharedPreference.getParentalContact();

        if (parentalContact != null) {
            // sendSms applies its own length check to each number.
            sendSms(parentalContact.getNumber(), message);

            // The secondary number is optional and is only sent when it is non-null.
            if (parentalContact.getSecondaryNumber() != null) {
                sendSms(parentalContact.getSecondaryNumber(), message);
            }
        }

    }

    /**
     * Returns true if gps locations are enabled else false
     * 
     * @param locManager
     *            the locManager
     */
    public static boolean isGpsEnabled(LocationManager locManager) {
        // Each call logs the provider state under the "ActivityService:" tag.
        if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Log.i("ActivityService:", "GPS provider off ");
            return false;
        } else {
            // provider is enabled
            Log.i("ActivityService:", "GPS provider on ");
            return true;
        }
    }

    /**
     * Returns true if network locations are enabled provider else false
     * 
     * @param locManager
     *            the locManager
     */
    public static boolean isNetworkLocationEnabled(LocationManager locManager) {
        return locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Returns the intent for enabling location settings
     */
    public static Intent getLocationSettingsIntent() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets this intent be started from a non-activity context such as a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Returns the bool value of google play service is available
     */
    public static boolean isGooglePlayServiceInstalled(Context context) {
        final int resultCode;
        // Any result other than SUCCESS counts as not available, including states where an update
        // is required or the service is disabled.
        resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This method gets the last known location of network provider
     * 
     * @param context
     * @return
     * @throws java.lang.SecurityException
     */
    public static Location getLocationFromNetworkProvider(Context context) throws SecurityException {
        // Returns null when the provider is off. getLastKnownLocation can also return null when no
        // fix is cached, so callers must handle both cases.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (ProjectUtil.isNetworkLocationEnabled(locationManager)) {
            return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return null;
    }

    /**
     * This method gets the last known location of gps provider
     * 
     * @param context
     * @return
     * @throws java.lang.SecurityException
     */
    public static Location getLocationFromGPSProvider(Context context) throws SecurityException {
        // Same contract as the network variant: null when GPS is off or when no fix is cached.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (ProjectUtil.isGpsEnabled(locationManager)) {
            return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        return null;
    }

    /**
     * show notification icon while drive mode or auto mode is on, remove it otherwise
     */
    public static void notifyIcon(Context context) {
        // Notification id 1 is used for both notify and cancel. Changing one without the other
        // leaves a stale icon.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // go to driveMode screen
        if (MySharedPreference.isDriveModeOn() || MySharedPreference.isAutoModeOn()) {
            Intent notificationIntent = new Intent(context, DriveModeOn.class);
            notificationIntent.putExtra("activate", true);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent and refreshes
            // its extras instead of creating a new one.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context);
            // Below API 19 the coloured icon is used; from 19 on, the white one.
            builder.setContentIntent(contentIntent)
                    .setSmallIcon(
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? R.drawable.app_notification : R.drawable.app_notification_white)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("DriveMode").setContentIntent(contentIntent);

            Notification n = builder.build();
            // Posting again with the same id replaces the existing notification rather than adding
            // a second one.
            notificationManager.notify(1, n);
        } else {
            notificationManager.cancel(1);
        }

    }

    /**
     * This method returns the app version code.
     *
     * @param context
     * @return
     */
    public static String getAppVersionCode(Context context) {

        // Returns null when the package lookup fails. Otherwise it returns the numeric versionCode
        // as text, e.g. 42 becomes "42".
        PackageInfo pInfo = null;
        String version = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Logs.writeError(e);
        }

        return version;
    }

    public static String getAgreementText(Context context) {

        // The country is matched case-insensitively, so "MX" and "mx" both select the
        // country-specific text. Any other value falls back to the default. getTnC and
        // getPrivacyUrl follow the same rule.
        if (DriveModeApplication.getUserCountry().equalsIgnoreCase("mx")) {
            return context.getResources().getString(R.string.mx_welcome_agreement_text);
        }
        return context.getResources().getString(R.string.welcome_agreement_text);
    }


    public static String getTnC(Context context) {

        if (DriveModeApplication.getUserCountry().equalsIgnoreCase("mx")) {
            return context.getResources().getString(R.string.mx_tnc_url);
        }
        return context.getResources().getString(R.string.tnc_url);
    }

    public static String getPrivacyUrl(Context context) {

        if (DriveModeApplication.getUserCountry().equalsIgnoreCase("mx")) {
            return context.getResources().getString(R.string.mx_privacy_policy_url);
        }
        return context.getResources().getString(R.string.privacy_policy_url);
    }

    public static void showToastMessage(Activity activity, final Context context, final String message) {
        // Posting to the UI thread lets this be called from a background thread. Null or blank
        // messages show nothing.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (message != null && message.trim().length() > 0) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Prints the full stack trace into an in-memory writer and returns it as a string.
     */
    static String getStackTrace(Exception exception) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        exception.printStackTrace(printWriter);
        return result.toString();
    }


    /**
     * set drawable to any view
     * @param view
     * @param drawable
     */
    public static void setBackground(View view, Drawable drawable) {
        // setBackground exists from API 16 (JELLY_BEAN). Older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }

    }

    /**
     * Formats the phone number, using the country ISO where the platform supports it.
     *
     * @param phoneNumber
     * @param countryIso
     * @return
     */
   public static String formatNumber(String phoneNumber, String countryIso){

       String formattedNumber = "";

       // The country-aware overload is only used from API 21; below that, countryIso is ignored.
       // The two-argument form may return null when the number cannot be parsed.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
           formattedNumber = PhoneNumberUtils.formatNumber(phoneNumber, countryIso);
       }
       else {
           formattedNumber = PhoneNumberUtils.formatNumber(phoneNumber);
       }
       return formattedNumber;
   }


    /** Writes an information line of the older classes to the app's log. */
    public static void writeInfoLog(Context context, String message) {
        Logs.writeEvent("Info", message);
    }

    /** Writes an error line of the older classes to the app's log. */
    public static void writeErrorLog(Context context, String message) {
        Log.e("Error", "" + message);
        Logs.writeEvent("Error", message);
    }

    /** True when the phone has a connected data network. */
    public static boolean isDataConnectionAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True for an address of Microsoft's mail (hotmail, live, outlook, msn). */
    public static boolean isHotmailAccount(String emailId) {
        return isMailDomain(emailId, "hotmail.", "live.", "outlook.", "msn.");
    }

    /** True for an address of Yahoo's mail (yahoo, ymail, rocketmail, and att, which the IMAP screen serves with Yahoo's servers). */
    public static boolean isYahooAccount(String emailId) {
        return isMailDomain(emailId, "yahoo.", "ymail.", "rocketmail.", "att.");
    }

    private static boolean isMailDomain(String emailId, String... domains) {
        if (emailId == null || emailId.indexOf('@') < 0) {
            return false;
        }
        String domain = emailId.substring(emailId.lastIndexOf('@') + 1).trim().toLowerCase();
        for (String prefix : domains) {
            if (domain.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
