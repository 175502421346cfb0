/*
 * Gathers values shared across the app: fixed strings used as preference keys, intent actions and
 * extras, request and alarm codes, HTML fragments and links, plus non-final static fields that
 * serve as process-wide state. The mutable fields live only in memory, so each process restart
 * returns them to the values written here, and the GPS fix window is created on first use by
 * getGPSLocations.
 */
package com.dravero.constants;

import android.content.pm.PackageInfo;

import com.dravero.bean.GPSLocations;

import java.util.HashMap;

public class AppConstants {

    public static long DM_ON_TIMESTAMP = 0;

    /**
     * Null until getGPSLocations first runs; being public, it can also be replaced or set back to
     * null, after which the next call builds a fresh, empty window.
     */
    public static GPSLocations GPS_LOCATIONS_LIST = null;

    /**
     * Creates the window with a limit of 15 fixes on the first call and returns that same instance
     * afterwards, so all callers add to and read one list.
     */
    public static GPSLocations getGPSLocations() {
        if (GPS_LOCATIONS_LIST == null) {
            GPS_LOCATIONS_LIST = new GPSLocations(15);
        }
        return GPS_LOCATIONS_LIST;
    }

    /**
     * Request codes come back with an activity result and are compared to tell replies apart, so
     * 9000 and 201 must not clash with other codes used by the same screen.
     */
    public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    public static final int REQUEST_CODE_AUTO_DM_OFF = 201;

    /**
     * Starts false on every process start, and the ringer value kept beside it resets too, since
     * neither is persisted here.
     */
    public static boolean DEVICE_RINGER_SAVED = false;

    public static int DEVICE_RINGER_PROFILE = 2;

    public static int SWITCH_FONT_SIZE = 0;
    public static int SWITCH_WIDTH = 0;

    public static int MUSIC_NAVIGATION = 0;

    public static boolean isAllowList = false;

    public static boolean ALLOW_LOCATION_SETTINGS_CHANGE = false;

    public static int FLAG_INCOMING_CALL_NOTIFICATION = 0;

    public static int FLAG_MMS_NOTIFICATION = 0;

    public static int IS_NAVIGATION_APP_ACTIVE = 0;

    /**
     * Matches the content type of an MMS notification delivered by WAP push.
     */
    public static final String MMS_MIME_TYPE = "application/vnd.wap.mms-message";


    /* value indicate if the email is enabled*/
    public static final String IS_EMAIL_ENABLED = "is_email_enabled";

    /* value indicate if the sms is enabled*/
    public static final String IS_SMS_ENABLED = "is_sms_enabled";

    /* value indicate if the mms is enabled*/
    public static final String IS_MMS_ENABLED = "is_mms_enabled";

    /* Grant call access for all contacts */
    public static final String IS_ALLOW_ALL_INCOMING_CALLS_ENABLED = "is_allow_all_incoming_calls_enabled";

    /* value indicate if the phone call is enabled*/
    public static final String IS_PHONE_ENABLED = "is_phone_enabled";

    /* category of the contacts*/
    public static final String CONTACT_CATEGORY = "contact_category";

    /**
     * Like CONTACT_CATEGORY these are key strings, so a value written under one must be read back
     * under the same text.
     */
    public static final String CONTACT_NAME = "contact_name";

    public static final String CONTACT_NUMBER = "contact_number";

    /* custom message set by the user*/
    public static final String CUSTOM_MSG = "custom_msg";

    public static final String CONTACT_COUNT = "contact_count";

    public static final String URL_TERMS_AND_CONDITIONS = "http://www.deployment.example/carrier/index.html";

    /**
     * Built by concatenation from the URL above, so editing that constant updates this link; both
     * are compile-time constants and are inlined wherever they are used, so callers need
     * recompiling after a change.
     */
    public static final String TERMS_AND_CONDITIONS = "<font color='#0574ac'><a href='" + URL_TERMS_AND_CONDITIONS + "'>Terms and Conditions</a></font>";

    public static final String ERROR_API_UNSPECIFIED = "Unspecified error from API";

    /**
     * Ends with a space so that an appended code reads naturally, as in the prefix followed by
     * 404.
     */
    public static final String ERROR_API_CODE = "Error Code from API: ";

    public static final String APP_NAME_WITH_REGISTER_TRADEMARK = "<font color='#007ab8'><b>Carrier</b></font> <font color='#666666'>DriveMode</font>";

    /**
     * Opens a font tag that it does not close; PRIVACY_POLICY starts with the matching closing
     * tag, so the two form balanced markup only when joined in that order.
     */
    public static final String WEL_COME_TEXT = "<font color='#000000'>A free app that helps drivers avoid distractions from incoming calls and text message alerts.";

    public static final String PRIVACY_POLICY = "</font> <font color='#0574ac'><a href='http://www.carrier.example/gen/privacy-policy?pid=2506'>Privacy Policy</a></font>";

    public static final String TWITTER_CALLBACK_URL = "x-latify-oauth-twitter://callback";

    /**
     * CONTACT CONSTANTS
     */
    public static final String CONTACT_ID = "contact_id";

    public static final String CONTACT_DTO = "contact_dto";

    public static final String CROPPED_IMAGE_SAVED = "CROPPED_IMAGE_SAVED";

    /**
     * PREFERENCE CONSTANTS
     */
    public static final String DRIVEMODE_PREF = "ATT_DriveMode_Pref";

    public static final String IS_INSTALLATION_COMPLETE = "is_installation_complete";
    /**
     * Differs from IS_SETUP_COMPLETE only in the case of its first letter; preference keys are
     * case-sensitive, so the two name separate entries.
     */
    public static final String IS_TUTORIAL_COMPLETE = "is_Setup_Complete";


    /**
     * 60 seconds times 1000 gives 60000 for DETECTION_INTERVAL_MILLISECONDS, folded at compile
     * time.
     */
    private static final int DETECTION_INTERVAL_SECONDS = 60;
    private static final int MILLISECONDS_PER_SECOND = 1000;
    /**
     * Distinct request codes keep the two alarm PendingIntents from matching and replacing each
     * other.
     */
    public static final int PENDING_INTENT_FETCH_LOCATION_ALARM_ID = 987654321;
    public static final int PENDING_INTENT_SMS_LISTENER_ALARM_ID = 987654322;
    /**
     * The detection interval converted to milliseconds.
     */
    public static final int DETECTION_INTERVAL_MILLISECONDS =
            MILLISECONDS_PER_SECOND * DETECTION_INTERVAL_SECONDS;

    /**
     * Intent extra for the location update alarm.
     */
    public static final String INTENT_EXTRA_FOR_LOCATION_UPDATE = "locationUpdateAlarm";

    /**
     * Intent extra for the SMS listener alarm.
     */
    public static final String INTENT_EXTRA_FOR_SMS_LISTENER_UPDATE = "smsListenerUpdateAlarm";

    /**
     * Intent extra telling the automatic service that the app setting changed.
     */
    public static final String INTENT_EXTRA_FOR_APP_SETTING_CHANGED = "app_auto_mode_setting_changed";

    /**
     * Intent used when the user manually turns off the automatic mode.
     */
    public static final String INTENT_MANUALLY_DISABLE_AUTO_DM_ON = "manually_disable_auto_dm_on";

    /**
     * Action and extra strings are matched by exact text, so sender and receiver must use the same
     * constant.
     */
    public static final String ACTION_USER_SWITCHED = "action_user_switched";

    /**
     * Intent to initiate auto DM On.
     */
    public static final String INTENT_AUTO_ON_MODE_ENABLE = "auto_on_mode_enable";

    /**
     * Intent to disable auto DM On.
     */
    public static final String INTENT_AUTO_ON_MODE_DISABLE = "auto_on_mode_disable";

    // Used to cancel auto dm on alarm intent
    public static final String INTENT_TO_CANCEL_AUTO_CHECK_SERVICE = "intent_to_cancel_auto_service";

    public static final String INTENT_QUICK_ACCESS_UPDATED = "intent_quick_access_updated";

    public static final String INTENT_TO_RETURN_TO_NORMAL_MODE = "to_return_to_normal_mode";

    public static final String INTENT_DM_ON_FULL_SCREEN = "INTENT_DM_ON_FULL_SCREEN";

    /**
     * Labels with spaces and capitals, unlike the lowercase keys above; any comparison against
     * them must match every character.
     */
    public static final String AUTO_TURNED_OFF = "Automatic Turned Off";

    public static final String TURNED_OFF_DRIVING = "Turned Off While Driving";

    public static final String DRIVING_STOPPED = "Driving Stopped";

    public static final String DRIVING = "Driving";

    public static final String UPDATE_AUTO_MODE = "Update Automatic Mode";

    public static final String UPDATE_AUTO_REPLY = "Update Auto Reply Settings";

    public static final String HOME_BUTTON_PRESSED = "Home Button Pressed";

    public static final String MUSIC_ADDED = "music_added";

    public static final String MUSIC_APP_URL = "http://www.appvendor.example/carrier/andCompatibleMusicList.html";

    public static final String NAV_ADDED = "nav_added";

    public static final String MUSIC_APP = "music_app";

    public static final String MUSIC_PKG = "music_pkg";

    public static final String NAV_REMOVED = "nav_removed";

    public static final String MUSIC_REMOVED = "music_removed";

    public static final String NAVIGATION_APP = "navigation_app";

    public static final String NAVIGATION_PKG = "navigation_pkg";

    public static final String NAVIGATION_APP_URL = "http://www.appvendor.example/carrier/andCompatibleNavigationList.html";

    public static final String SPEED_DIAL_ADDED = "Speed Dial Added";

    public static final String UPDATE_PARENT_CONTACT = "Update Parental Contacts";

    public static final String ACCEPT_TERMS = "Accept Terms and Conditions";

    public static final String AUTO_REPLY_SUCCESS = "AutoReply Sent Successfully";

    public static final String USER_RINGER_MODE = "dm_user_ringer_mode";

    public static final String USER_RINGER_ADDED = "dm_user_ringer_added";

    /**
     * The system's volume change broadcast action, which must match that text exactly to be
     * received.
     */
    public static final String INTENT_VOLUME_CHANGED_EVENT = "android.media.VOLUME_CHANGED_ACTION";

    public static final String IS_SETUP_COMPLETE = "Is_Setup_Complete";

    public static final String IS_PLEDGE_TAKEN = "is_pledge_taken";

    public static final String FUSION_URL = "http://m.carrier.example/shopmobile/globalnav/more.html?referer=driveModeApp&os=Android";

    public static final String IS_FROM_SETTING = "is_open_from_settings";

    public static final String DRIVEMODE_MESSAGE_HEADER = "Carrier DriveMode AutoReply";

    /**
     * Used with String.format, where %s takes the body text, so formatting Hi places Hi inside the
     * body tag; it is not final, so code may swap the template.
     */
    public static String justifiedHtmlFormat = "<html><body style='text-align:justify;'>%s</body></html>";

    /**
     * The empty string and 0 are start values, kept until code assigns others.
     */
    public static String lastNumber = "";

    public static long timestamp = 0;

    public static final String INTENT_EMERGENCY_ACCESS = "intent_emergency_access";

    public static final String INTENT_PASSENGER_ACCESS = "intent_passenger_access";

    /**
     * Empty and false at each process start until assigned.
     */
    public static String OUTGOING_NUMBER = "";

    public static boolean SAFE_CALL = false;

    public static final String INTENT_EMERGENCY_MODE_ENABLED = "emergency_mode_enabled";

    // Call Control Constants
    public static final String CALL_IN_PROGRESS = "CALL_IN_PROGRESS";

    public static final String CALL_IS_DISCONNECTED = "CALL_IS_DISCONNECTED";

    public static final String IS_DRIVEMODE_CALL_OUT_ACTIVE = "is_drivemode_call_out_active";

    public static final String CALL_911 = "Call 911";

    public static final String IS_DRIVEMODE_CALL_ACTIVE = "is_drivemode_call_active";

    public static final String IS_CALL_IN_PROGRESS = "is_drivemode_call_in_progress";

    public static final String IS_AUTO_DRIVEMODE_ON = "is_auto_drivemode_on";

    public static final String IS_DRIVEMODE_ON = "is_drivemode_on";

    public static final String IS_GPS_ALERT_DONT_REMINED_CHECKED = "gsp_alert_dont_remind_selected";

    public static final String PACKAGE_NAME_FOR_GOOGLE_PLAY_SERVICE = "com.google.android.gms";

    /**
     * Appends the Play services package name, so the link opens that app's store page.
     */
    public static final String URI_FOR_GOOGLE_PLAY_SERVICE = "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME_FOR_GOOGLE_PLAY_SERVICE;

    /**
     * Null until some code assigns a map, so reading it earlier gives null.
     */
    public static HashMap<String, PackageInfo> INSTALLED_APPS;

    public static final String IS_FIRST_TIME = "is_first_time";

    /**
     * 0 until assigned; like the other mutable ints here, it is shared across the whole process.
     */
    public static int DM_SILENT = 0;

    /**
     * Message counts of the mailboxes last seen by the email auto-reply (EmailService, HandleEmail,
     * MailServerSettings), for the first and second account.
     */
    public static int GMAIL_EMAIL_COUNT1 = 0;
    public static int GMAIL_EMAIL_COUNT2 = 0;
    public static int EMAIL_IMAP_COUNT1 = 0;
    public static int EMAIL_IMAP_COUNT2 = 0;
    public static int EMAIL_POP_COUNT1 = 0;
    public static int EMAIL_POP_COUNT2 = 0;

}
