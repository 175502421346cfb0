/*
 * Stores the app's persistent settings and state flags as static accessors over Android
 * SharedPreferences. Most getters and setters go through private helpers that open the private
 * file named by DM_PREF_NAME through DriveModeApplication.mContext, so callers pass no context.
 * Three public overloads take a context and use the AppConstants.DRIVEMODE_PREF file instead.
 * Lists and objects such as the allow list, the parental contact and the last SMS are kept as JSON
 * strings through Constants.gson and rebuilt on each read. Some setters also write a timestamp
 * with their flag, and the allow-list methods read, change and rewrite the whole JSON list.
 */
package com.dravero.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.text.TextUtils;

import com.dravero.DTO.ApplicationDTO;
import com.dravero.DTO.ContactDTO;
import com.dravero.DTO.ParentalContactDTO;
import com.dravero.DTO.SMSDTO;
import com.dravero.R;
import com.dravero.app.DriveModeApplication;
import com.dravero.constants.AppConstants;
import com.dravero.constants.EngineState;
import com.dravero.bean.SamsungValues;
import com.dravero.bean.UserPhoto;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds no instance state: every member is static and reads or writes the preference files
 * directly, so values outlive the process and are shared by all callers in it.
 */
public class MySharedPreference
{
	public static final String SECOND_REQUEST = "second_request";
	public static final String IS_EMERGENCY_ACCESS = "is_emergency_access";
	public static final String EMERGENCY_CONTACTED_ALERT = "emergency_contacted_alert";
	public static final String IS_MANUALLY_DISABLE_AUTO_ON = "manually_disable_auto_on";
	public static final String CAN_DRAW_OVERLAY = "draw_overlay";

	public static final String PARENT_CONTACT = "parent_contact";
	public static final String ADMIN_PASSWORD = "admin_password";
	public static final String DONT_REMIND = "dont_remind";
	public static final String BLUETOOTH_HEADSET_STATE = "bluetooth_headset_is_on_or_off";

	public static final String IS_PHONE_ENABLED = "is_phone_enabled";
	public static final String IS_SMS_ENABLED = "is_sms_enabled";
	public static final String IS_MMS_ENABLED = "is_mms_enabled";

	public static final String ALLOW_ALL_CALLS_WHEN_BLUETOOTH_CONNECTED = "allow_all_calls_when_bluetooth_connected";

	public static final String TWITTER_ACCESS_TOKEN = "dm_twitter_access_token";
	public static final String TWITTER_ACCESS_SECRET = "dm_twitter_access_secret";

	/**
	 * Only the private helpers use this file name; the context overloads use
	 * AppConstants.DRIVEMODE_PREF, so a key written through one group is not seen through the
	 * other unless the two names are equal.
	 */
	public static final String DM_PREF_NAME = "drivemode_pref_name";

	public static final String MUSIC_APP = "music_app";
	public static final String MUSIC_PKG = "music_pkg";
	public static final String NAVIGATION_APP = "navigation_app";
	public static final String NAVIGATION_PKG = "navigation_pkg";

	public static final String NAV_ADDED = "nav_added";
	public static final String MUSIC_ADDED = "music_added";

	public static final String CUSTOM_MSG = "custom_msg";

	public static final String IS_AUTO_MODE_ENABLE = "auto_mode_enable";
	public static final String IS_SETUP_COMPLETE = "Is_Setup_Complete";
	public static final String IS_AUTO_DRIVEMODE_ON = "is_auto_drivemode_on";
	public static final String IS_DRIVEMODE_ON = "is_drivemode_on";

	public static final String IS_INSTALLATION_COMPLETE = "is_installation_complete";
	public static final String IS_TOUCH_SOUNDS_ENABLED = "touch_sounds";

	public static final String DM_EXISTING_VERSION = "dm_existing_version";
	public static final String SMS_LISTENER_SERVICE_IS_RUNNING = "sms_service_is_running";
	public static final String DRIVEMODE_TURNED_OFF_ALERT_STATE = "dm_turned_off_while_driving_state";
	public static final String ADMIN_MOBILE_NUMBER = "admin_mobile_number";
	public static final String ADMIN_ALERT_STATE = "admin_alert_state";
	public static final String ENGINE_STATE = "dm_engine_state";
	public static final String MANUALLY_OFF_AUTO_ON_START_TIME = "manually_off_start_time";

	public static final String IS_PLEDGE_TAKEN = "is_pledge_taken";

	public static final String CALL_IN_PROGRESS = "CALL_IN_PROGRESS";
	public static final String CALL_IS_DISCONNECTED = "CALL_IS_DISCONNECTED";
	public static final String IS_CALL_IN_PROGRESS = "is_drivemode_call_in_progress";
	public static final String IS_DRIVEMODE_CALL_ACTIVE = "is_drivemode_call_active"; // this is incoming
	public static final String IS_DRIVEMODE_CALL_OUT_ACTIVE = "is_drivemode_call_out_active"; // this is outgoing

	public static final String ALLOW_LIST_CONTACT_ADDED_ALERT_STATE = "contact_added_state";
	public static final String AUTO_MODE_SETTING_DISABLED_ALERT_STATE = "auto_mode_disabled_state";
	public static final String RETRIEVE_ADMIN_PASSWORD_ALERT_STATE = "retrieve_admin_password_state";
	public static final String LBS_DISABLED_ALERT_STATE = "lbs_disabled_state";

	public static final String IS_INBOUND_CALLS_ENABLE = "inbound_phone_calls_enabled";

	public static final String IS_AUTO_MODE_SETTING_FT = "autom_mode_setting_first_time";
	public static final String IS_ALLOW_ALL_INCOMING_CALLS_ENABLED = "is_allow_all_incoming_calls_enabled";
	public static final String IS_EMAIL_ENABLED = "is_email_enabled";
	public static final String UPGRADE_SCREEN_SHOWN = "upgrade_screen_shown";
	public static final String KEY_PREVIOUS_ACTIVITY_RECORDED_TIME = "KEY_PREVIOUS_ACTIVITY_RECORDED_TIME";
	public static final String KEY_PREVIOUS_ACTIVITY_TYPE = "KEY_PREVIOUS_ACTIVITY_TYPE";
	public static final String KEY_PREVIOUS_ACTIVITY_CONFIDENCE_VALUE = "KEY_PREVIOUS_ACTIVITY_CONFIDENCE_VALUE";
	public static final String DM_RUN_OUT_FIRST_TIME = "dm_driving_false_first_time";
	public static final String PASSENGER_ACCESS_TIME = "passenger_access_time";
	public static final String IS_PASSENGER_ACCESS = "is_passenger_access";
	public static final String EMERGENCY_ACCESS_TIME = "emergency_access_time";
	public static final String GPS_PROVIDER_STATUS = "DM_GPS_PROVIDER_STATUS";
	public static final String IS_GPS_ALERT_DONT_REMINED_CHECKED = "gsp_alert_dont_remind_selected";
	public static final String IS_ITERATION_COUNT_DOWN_START = "count_down_start";

	/**
	 * Preference keys are case-sensitive, so this key and IS_SETUP_COMPLETE ("Is_Setup_Complete")
	 * are separate entries; isTutorialComplete and isSetupComplete can hold different values.
	 */
	public static final String IS_TUTORIAL_COMPLETE = "is_Setup_Complete";
	public static final String IS_APP_UPGRADED = "app_is_upgraded";

	// Sponsor values
	public static final String SPONSOR_SPLASH = "sponsor_splash";
	public static final String SPONSOR_HOME = "sponsor_home";
	public static final String IS_TAKE_THE_PLADGE_SUCCESSED = "IS_TAKE_THE_PLADGE_SUCCESSED";
	public static final String CONTACT_ARRAY = "contact_array";
	public static final String APPLICATION_ARRAY = "application_array";
	public static final String SAMSUNG_VALUE = "samsung_value";
	public static final String USER_PHOTO = "user_photo";
	public static final String QUEUE_OBJ = "queue_obj";
	public static final String OBJ_LEVEL = "obj_level";
	public static final String LAST_SMS_RECEIVED = "last_sms_recieved";
	public static final String LAST_SENT = "last_sent";

	public static final String ACTION_USER_SWITCHED = "action_user_switched";

	/**
	 * getUserRingerMode falls back to AudioManager.RINGER_MODE_NORMAL when nothing is stored;
	 * USER_RINGER_ADDED is a separate flag with its own accessors.
	 */
	public static final String USER_RINGER_MODE = "dm_user_ringer_mode";
	public static final String USER_RINGER_ADDED = "dm_user_ringer_added";
	public static final String IS_MANUAL_MODE_ENABLE = "manual_mode_enable";

	/**
	 * Each private reader reopens the DM_PREF_NAME file through DriveModeApplication.mContext, so
	 * that static context must be non-null before any accessor runs. The default comes back when
	 * the key is absent, and reading a key stored under another type throws ClassCastException.
	 */
	private static boolean getBoolean(String key, boolean defVal) {
		return getSharedPreferences(DriveModeApplication.mContext).getBoolean(key, defVal);
	}

	private static float getFloat(String key, float defVal) {
		return getSharedPreferences(DriveModeApplication.mContext).getFloat(key, defVal);
	}

	private static int getInt(String key, int defVal) {
		return getSharedPreferences(DriveModeApplication.mContext).getInt(key, defVal);
	}

	private static long getLong(String key, long defVal) {
		return getSharedPreferences(DriveModeApplication.mContext).getLong(key, defVal);
	}

	private static String getString(String key, String defVal) {
		return getSharedPreferences(DriveModeApplication.mContext).getString(key, defVal);
	}

	/**
	 * Accessors of the older classes: they read and write the older preference file,
	 * AppConstants.DRIVEMODE_PREF, through the given context.
	 */
	public static boolean getBoolean(String key, boolean defVal, Context context) {
		// These overloads take the caller's context and never touch DriveModeApplication.mContext.
		return context.getSharedPreferences(AppConstants.DRIVEMODE_PREF, Context.MODE_PRIVATE).getBoolean(key, defVal);
	}

	public static long getLong(String key, long defVal, Context context) {
		return context.getSharedPreferences(AppConstants.DRIVEMODE_PREF, Context.MODE_PRIVATE).getLong(key, defVal);
	}

	/**
	 * Writes with apply(), like the private putters, but into AppConstants.DRIVEMODE_PREF.
	 */
	public static void putBoolean(String key, boolean value, Context context) {
		context.getSharedPreferences(AppConstants.DRIVEMODE_PREF, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
	}

	/**
	 * apply() updates the in-memory values at once and writes to disk in the background, so a read
	 * right after a put already sees the new value.
	 */
	private static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = getSharedPreferences(DriveModeApplication.mContext).edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	private static void putFloat(String key, float value) {
		SharedPreferences.Editor editor = getSharedPreferences(DriveModeApplication.mContext).edit();
		editor.putFloat(key, value);
		editor.apply();
	}

	private static void putInt(String key, int value) {
		SharedPreferences.Editor editor = getSharedPreferences(DriveModeApplication.mContext).edit();
		editor.putInt(key, value);
		editor.apply();
	}

	private static void putLong(String key, long value) {
		SharedPreferences.Editor editor = getSharedPreferences(DriveModeApplication.mContext).edit();
		editor.putLong(key, value);
		editor.apply();
	}

	/**
	 * Under SharedPreferences rules, putting a null string removes the key, so later reads return
	 * the getter's default.
	 */
	private static void putString(String key, String value) {
		SharedPreferences.Editor editor = getSharedPreferences(DriveModeApplication.mContext).edit();
		editor.putString(key, value);
		editor.apply();
	}

	/**
	 * All settings, permission flags and JSON blobs share this one file.
	 */
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(DM_PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * After removal every getter for this key returns its default again.
	 */
	private static void remove(String key) {
		SharedPreferences.Editor editor = getSharedPreferences(DriveModeApplication.mContext).edit();
		editor.remove(key);
		editor.apply();
	}

	/**
	 * Reads IS_AUTO_MODE_ENABLE, which setAutoModeEnabled writes; isAutoModeOn reads the different
	 * key IS_AUTO_DRIVEMODE_ON, and the two are stored and changed independently.
	 */
	public static boolean isAutoModeEnabled() {
		return getBoolean(IS_AUTO_MODE_ENABLE, false);
	}

	public static boolean isDriveModeOn() {
		return getBoolean(IS_DRIVEMODE_ON, false);
	}

	public static boolean isAutoModeOn() {
		return getBoolean(IS_AUTO_DRIVEMODE_ON, false);
	}

	public static void setAutoModeOn(boolean isAutoModeOn) {
		putBoolean(IS_AUTO_DRIVEMODE_ON, isAutoModeOn);
	}

	public static void setDriveModeOn(boolean isDriveModeOn) {
		putBoolean(IS_DRIVEMODE_ON, isDriveModeOn);
	}

	public static boolean isSMSListenerServiceRunning() {
		return getBoolean(SMS_LISTENER_SERVICE_IS_RUNNING, false);
	}

	public static void setSMSListenerServiceRunning(boolean smsListenerRunning) {
		putBoolean(SMS_LISTENER_SERVICE_IS_RUNNING, smsListenerRunning);
	}

	public static boolean isUserRingerAdded() {
		return getBoolean(USER_RINGER_ADDED, false);
	}

	public static void setUserRingerAdded(boolean userRingerAdded) {
		putBoolean(USER_RINGER_ADDED, userRingerAdded);
	}

	public static int getUserRingerMode() {
		return getInt(USER_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL);
	}

	public static void setUserRingerMode(int userRingerMode) {
		putInt(USER_RINGER_MODE, userRingerMode);
	}

	public static String getMusicPackage() {
		// Null until setMusicPackage has stored a value; the same holds for the navigation package
		// and the music and navigation app names.
		return getString(MUSIC_PKG, null);
	}

	public static void setMusicPackage(String musicPackage) {
		putString(MUSIC_PKG, musicPackage);
	}

	public static String getNavigationPackage() {
		return getString(NAVIGATION_PKG, null);
	}

	public static void setNavigationPackage(String navPackage) {
		putString(NAVIGATION_PKG, navPackage);
	}

	// Admin alert state
	public static boolean getAdminAlertState() {
		return getBoolean(ADMIN_ALERT_STATE, false);
	}

	public static void setAdminAlertState(boolean alertState) {
		putBoolean(ADMIN_ALERT_STATE, alertState);
	}

	// DriveMode turned off while driving alert state
	public static boolean getDriveModeTurnedOffAlertState() {
		return getBoolean(DRIVEMODE_TURNED_OFF_ALERT_STATE, false);
	}

	public static void setDriveModeTurnedOffAlertState(boolean alertState) {
		putBoolean(DRIVEMODE_TURNED_OFF_ALERT_STATE, alertState);
	}

	public static boolean isManuallyDisableOn() {
		return getBoolean(IS_MANUALLY_DISABLE_AUTO_ON, false);
	}

	/**
	 * Turning the flag on also stamps MANUALLY_OFF_AUTO_ON_START_TIME with the current time.
	 * Turning it off leaves the last stamp in place, so getManuallyOffAutoOnStartTime can still
	 * return the time of an earlier switch-off.
	 */
	public static void setManuallyDisableOn(boolean manuallyDisableOn) {
		putBoolean(IS_MANUALLY_DISABLE_AUTO_ON, manuallyDisableOn);

		if (manuallyDisableOn)
			setManuallyOffAutoOnStartTime(System.currentTimeMillis());
	}

	public static void setTouchSoundsEnabled(boolean isEnabled) {
		putBoolean(IS_TOUCH_SOUNDS_ENABLED, isEnabled);
	}

	public static boolean isTouchSoundsEnabled() {
		return getBoolean(IS_TOUCH_SOUNDS_ENABLED, false);
	}

	public static void setInstallationComplete(boolean installComplete) {
		putBoolean(IS_INSTALLATION_COMPLETE, installComplete);
	}

	public static boolean isInstallationComplete() {
		return getBoolean(IS_INSTALLATION_COMPLETE, false);
	}

	// Second request...
	public static void setSecondRequest(boolean isSecondRequest) {
		putBoolean(SECOND_REQUEST, isSecondRequest);
	}

	// Second request...
	public static boolean isSecondRequest() {
		return getBoolean(SECOND_REQUEST, false);
	}

	public static boolean isPledgeTaken() {
		return getBoolean(IS_PLEDGE_TAKEN, false);
	}

	public static void setIsPledgeTaken(boolean isPledgeTaken) {
		putBoolean(IS_PLEDGE_TAKEN, isPledgeTaken);
	}

	/**
	 * Uses the IS_CALL_IN_PROGRESS key ("is_drivemode_call_in_progress"), not the CALL_IN_PROGRESS
	 * constant.
	 */
	public static void setIsCallInProgress(boolean callInProgress) {
		putBoolean(IS_CALL_IN_PROGRESS, callInProgress);
	}

	public static boolean isCallInProgress() {
		return getBoolean(IS_CALL_IN_PROGRESS, false);
	}

	public static boolean isEmergencyAccess() {
		return getBoolean(IS_EMERGENCY_ACCESS, false);
	}

	/**
	 * Unlike setManuallyDisableOn and setPassengerAccess, this stamps EMERGENCY_ACCESS_TIME on
	 * every call, even when the flag is cleared, so the stored time marks the last change either
	 * way.
	 */
	public static void setEmergencyAccess(boolean emergencyAccess) {
		putBoolean(IS_EMERGENCY_ACCESS, emergencyAccess);
		putLong(EMERGENCY_ACCESS_TIME, System.currentTimeMillis());
	}

	public static boolean isEmergencyContactedAlert() {
		return getBoolean(EMERGENCY_CONTACTED_ALERT, false);
	}

	public static boolean isSetupComplete() {
		return getBoolean(IS_SETUP_COMPLETE, false);
	}

	public static void setSetupComplete(boolean setupComplete) {
		putBoolean(IS_SETUP_COMPLETE, setupComplete);
	}

	public static void setSMSEnabled(boolean enabled) {
		putBoolean(IS_SMS_ENABLED, enabled);
	}

	public static boolean isSMSEnabled() {
		return getBoolean(IS_SMS_ENABLED, false);
	}

	public static void setMMSEnabled(boolean enabled) {
		putBoolean(IS_MMS_ENABLED, enabled);
	}

	public static boolean isMMSEnabled() {
		return getBoolean(IS_MMS_ENABLED, false);
	}

	public static void setPhoneEnabled(boolean isEnabled) {
		putBoolean(IS_PHONE_ENABLED, isEnabled);
	}

	public static boolean isPhoneEnabled() {
		return getBoolean(IS_PHONE_ENABLED, false);
	}

	public static void setEmailEnabled(boolean enabled) {
		putBoolean(IS_EMAIL_ENABLED, enabled);
	}

	public static boolean isEmailEnabled() {
		return getBoolean(IS_EMAIL_ENABLED, false);
	}

	public static boolean isCallDisconnected() {
		return getBoolean(CALL_IS_DISCONNECTED, false);
	}

	public static void setCallDisconnected(boolean disconnected) {
		putBoolean(CALL_IS_DISCONNECTED, disconnected);
	}

	public static void setAllowAllIncomingCallsEnabled(boolean allowEnabled) {
		putBoolean(IS_ALLOW_ALL_INCOMING_CALLS_ENABLED, allowEnabled);
	}

	public static boolean isAllowAllIncomingCallsEnabled() {
		return getBoolean(IS_ALLOW_ALL_INCOMING_CALLS_ENABLED, false);
	}

	public static boolean isAppUpgraded() {
		return getBoolean(IS_APP_UPGRADED, false);
	}

	public static void setAppUpgraded(boolean appUpgraded) {
		putBoolean(IS_APP_UPGRADED, appUpgraded);
	}

	/**
	 * Checks the keys in list order and stops at the first one stored as true. Absent keys count
	 * as false, so an empty list, or one whose keys were never stored, gives false. Example: for
	 * [A, B] with A unset and B true, the result is true after two reads.
	 */
	public static boolean requiresPermission(ArrayList<String> list) {
		boolean show = false;
		Iterator<String> permissions = list.iterator();

		while (permissions.hasNext()) {
			show = getBoolean(permissions.next(), false);

			if (show) {
				break;
			}
		}

		return show;
	}

	/**
	 * The permission string itself is the key, so these entries share one key space with the named
	 * constants above; requiresPermission reads them back.
	 */
	public static void setPermission(String permission, boolean accepted) {
		putBoolean(permission, accepted);
	}

	public static void setExistingVersion(String existingVersion) {
		putString(DM_EXISTING_VERSION, existingVersion);
	}

	/**
	 * Null until setExistingVersion has stored a value.
	 */
	public static String getExistingVersion() {
		return getString(DM_EXISTING_VERSION, null);
	}

	public static void setTutorialComplete(boolean isComplete) {
		putBoolean(IS_TUTORIAL_COMPLETE, isComplete);
	}

	public static boolean isTutorialComplete() {
		return getBoolean(IS_TUTORIAL_COMPLETE, false);
	}

	public static boolean isPassengerAccess() {
		return getBoolean(IS_PASSENGER_ACCESS, false);
	}

	/**
	 * Only granting access (true) refreshes PASSENGER_ACCESS_TIME; clearing it keeps the previous
	 * time.
	 */
	public static void setPassengerAccess(boolean isPassengerAccess) {
		putBoolean(IS_PASSENGER_ACCESS, isPassengerAccess);

		if (isPassengerAccess) {
			putLong(PASSENGER_ACCESS_TIME, System.currentTimeMillis());
		}

	}

	/**
	 * 0 means no time has been stored yet.
	 */
	public static long getEmergencyAccessTime() {
		return getLong(EMERGENCY_ACCESS_TIME, 0);
	}

	/**
	 * setEmergencyAccess also writes this key, so its next call overwrites any time set here.
	 */
	public static void setEmergencyAccessTime(long accessTime) {
		putLong(EMERGENCY_ACCESS_TIME, accessTime);
	}

	public static boolean isAllowAllCallsWhenBluetoothConnected() {
		return getBoolean(ALLOW_ALL_CALLS_WHEN_BLUETOOTH_CONNECTED, false);
	}

	public static void setAllowAllCallsWhenBluetoothConnected(boolean isAllow) {
		putBoolean(ALLOW_ALL_CALLS_WHEN_BLUETOOTH_CONNECTED, isAllow);
	}

	/**
	 * Falls back to the R.string.default_msg resource when the stored text is null or empty, so
	 * saving "" or null brings the default text back. The resource is read through
	 * DriveModeApplication.mContext at call time.
	 */
	public static String getAutoReplyText() {

		String value = getString(CUSTOM_MSG, null);
		if (TextUtils.isEmpty(value)) {
			value = DriveModeApplication.mContext.getResources().getString(R.string.default_msg);
		}
		return value;
	}

	public static void setAutoReplyText(String autoReply) {
		putString(CUSTOM_MSG, autoReply);
	}

	public static boolean isDontRemind() {
		return getBoolean(DONT_REMIND, false);
	}

	public static void setDontRemind(boolean remind) {
		putBoolean(DONT_REMIND, remind);
	}

	/**
	 * An absent key parses as "[]" and gives an empty list. Each call deserializes a fresh list,
	 * so changes to it reach storage only through setContacts.
	 */
	public static ArrayList<ContactDTO> getAllowList() {
		Type token = new TypeToken<ArrayList<ContactDTO>>() {
		}.getType();
		String contacts = getString(CONTACT_ARRAY, "[]");
		return Constants.gson.fromJson(contacts, token);
	}

	/**
	 * Compares digits only. Both sides lose every non-digit, a stored number is cut to its last 10
	 * digits, and the incoming digits must contain it. Stored numbers left with fewer than 9
	 * digits are skipped, and the first match ends the scan.
	 */
	public static boolean isAllowListNumber(String number) {
		boolean isValidNumber = false;

		int size = getAllowList().size();

		// An empty allow list or a null number returns false before the number is stripped.
		if (size == 0 || number == null)
			return false;

		// for compare number
		number = number.replaceAll("[\\D]", "");

		// Logs the digits-only form, not the raw input.
		Logs.writeEvent("isAllowListNumber()", "incoming number: " + number);

		// Input with no digits at all, such as "abc" or "+-", strips to an empty string and
		// returns false here.
		if (number == null || number.trim().length() <= 0)
			return false;

		Iterator<ContactDTO> iterator = getAllowList().iterator();

		while (iterator.hasNext()) {
			// The strip below drops spaces, dashes, brackets and a leading plus, so "+1 (555)
			// 123-4567" and "15551234567" compare the same.
			String allowListNumber = iterator.next().getNumber().trim();

			allowListNumber = allowListNumber.replaceAll("[\\D]", "");

			// compare only the last 10 digits of the stored number
			if (allowListNumber.length() > 10) {
				// Example: stored "+44 7911 123456" strips to "447911123456" (12 digits) and is
				// cut to "7911123456"; a stored "5551234567" is already 10 digits and stays as it
				// is.
				allowListNumber = allowListNumber.substring(allowListNumber.length() - 10, allowListNumber.length());
			}

			Logs.writeEvent("isAllowListNumber()", "allow list number: " + allowListNumber + " incoming number: " + number);

			// Short stored entries such as "911" or an 8-digit number are skipped entirely and can
			// never match.
			if (allowListNumber.length() >= 9) {
				// A substring test: incoming "15551234567" contains stored "5551234567", so an
				// incoming number with extra leading digits such as a country code still matches.
				if (number.contains(allowListNumber) || number.contains("1" + allowListNumber)) {
					isValidNumber = true;
				}

				// Stops at the first matching entry; later entries are not checked.
				if (isValidNumber) {
					break;
				}
			}
		}

		return isValidNumber;
	}

	/**
	 * Stores an empty JSON array rather than removing the key; getAllowList gives an empty list
	 * either way.
	 */
	public static void removeAllowList() {
		setContacts(new ArrayList<ContactDTO>());
	}

	/**
	 * Same JSON pattern as getAllowList, but for APPLICATION_ARRAY, defaulting to an empty list.
	 */
	private static ArrayList<ApplicationDTO> getApplications() {
		Type token = new TypeToken<ArrayList<ApplicationDTO>>() {
		}.getType();
		String applications = getString(APPLICATION_ARRAY, "[]");
		return Constants.gson.fromJson(applications, token);
	}

	/**
	 * Replaces the whole stored list with the JSON form of the argument, keeping its order and any
	 * duplicates.
	 */
	public static void setContacts(ArrayList<ContactDTO> contactDTOs) {
		putString(CONTACT_ARRAY, Constants.gson.toJson(contactDTOs));
	}

	public static void setAllowListContactAddedAlertState(boolean alertState) {
		putBoolean(ALLOW_LIST_CONTACT_ADDED_ALERT_STATE, alertState);
	}

	public static boolean isAllowListContactAddedAlertState() {
		return getBoolean(ALLOW_LIST_CONTACT_ADDED_ALERT_STATE, false);
	}

	public static boolean isCallOutActive() {
		return getBoolean(IS_DRIVEMODE_CALL_OUT_ACTIVE, false);
	}

	public static void setCallOutActive(boolean callOutActive) {
		putBoolean(IS_DRIVEMODE_CALL_OUT_ACTIVE, callOutActive);
	}

	public static boolean isCallActive() {
		return getBoolean(IS_DRIVEMODE_CALL_ACTIVE, false);
	}

	public static void setCallActive(boolean isActive) {
		putBoolean(IS_DRIVEMODE_CALL_ACTIVE, isActive);
	}

	public static boolean getAutoModeSettingDisabledAlert() {
		return getBoolean(AUTO_MODE_SETTING_DISABLED_ALERT_STATE, false);
	}

	public static void setAutoModeSettingDisabledAlertState(boolean state) {
		putBoolean(AUTO_MODE_SETTING_DISABLED_ALERT_STATE, state);
	}

	public static boolean getLBSDisabledAlertState() {
		return getBoolean(LBS_DISABLED_ALERT_STATE, false);
	}

	public static void setLBSDisabledAlertState(boolean state) {
		putBoolean(LBS_DISABLED_ALERT_STATE, state);
	}

	public static boolean getAdminPasswordAlertState() {
		return getBoolean(RETRIEVE_ADMIN_PASSWORD_ALERT_STATE, false);
	}

	public static void setAdminPasswordAlertState(boolean state) {
		putBoolean(RETRIEVE_ADMIN_PASSWORD_ALERT_STATE, state);
	}

	/**
	 * Removes the key, so getLastSMS returns null afterwards.
	 */
	public static void removeSavedSMS() {
		remove(LAST_SMS_RECEIVED);
	}

	/**
	 * Appends without checking for an entry with the same number, so the list can hold duplicates;
	 * removeContactFromAllowList removes them all.
	 */
	public static void addContactToAllowList(ContactDTO contactDTO) {
		ArrayList<ContactDTO> contacts = getAllowList();
		contacts.add(contactDTO);
		setContacts(contacts);
	}

	/**
	 * Matches by exact string equality on getNumber(), not by digits, so "555-123-4567" does not
	 * remove a stored "5551234567". Every entry with an equal number is dropped before the list is
	 * rewritten.
	 */
	public static void removeContactFromAllowList(ContactDTO contactDTO) {
		ArrayList<ContactDTO> contacts = getAllowList();
		Iterator<ContactDTO> iterator = contacts.iterator();
		while (iterator.hasNext()) {
			ContactDTO contact = iterator.next();
			if (contact.getNumber().equals(contactDTO.getNumber())) {
				iterator.remove();
			}
		}
		setContacts(contacts);
	}

	public static void setAutoModeEnabled(boolean enabled) {
		putBoolean(IS_AUTO_MODE_ENABLE, enabled);
	}

	public static String getMusicApp() {
		return getString(MUSIC_APP, null);
	}

	public static void setMusicApp(String musicApp) {
		putString(MUSIC_APP, musicApp);
	}

	public static String getNavApp() {
		return getString(NAVIGATION_APP, null);
	}

	public static void setNavApp(String navApp) {
		putString(NAVIGATION_APP, navApp);
	}

	public static boolean isGPSAlertReminderChecked() {
		return getBoolean(IS_GPS_ALERT_DONT_REMINED_CHECKED, false);
	}

	public static void setGPSAlertReminderChecked(boolean checked) {
		putBoolean(IS_GPS_ALERT_DONT_REMINED_CHECKED, checked);
	}

	public static void setGpsProviderStatus(boolean status) {
		putBoolean(GPS_PROVIDER_STATUS, status);
	}

	public static boolean getGpsProviderStatus() {
		return getBoolean(GPS_PROVIDER_STATUS, false);
	}

	public static void setEmergencyContactedAlerted(boolean alerted) {
		putBoolean(EMERGENCY_CONTACTED_ALERT, alerted);
	}

	/**
	 * Reads the same key as isEmergencyContactedAlert, so both always return the same value.
	 */
	public static boolean getEmergencyContacted() {
		return getBoolean(EMERGENCY_CONTACTED_ALERT, false);
	}

	public static void setAdminPassword(String password) {
		putString(ADMIN_PASSWORD, password);
	}

	public static String getAdminPassword() {
		return getString(ADMIN_PASSWORD, null);
	}

	/**
	 * With nothing stored, the null string goes to Gson fromJson, which returns null, so callers
	 * get null until setParentalContact has run.
	 */
	public static ParentalContactDTO getParentalContact() {
		String parentContacts = getString(PARENT_CONTACT, null);
		return Constants.gson.fromJson(parentContacts, ParentalContactDTO.class);
	}

	public static void setParentalContact(ParentalContactDTO contact) {
		putString(PARENT_CONTACT, Constants.gson.toJson(contact));
	}

	public static void setIsAutoModeSettingFt(boolean isAutoModeSettingFt) {
		putBoolean(IS_AUTO_MODE_SETTING_FT, isAutoModeSettingFt);
	}

	public static boolean getIsAutoModeSettingFt() {
		return getBoolean(IS_AUTO_MODE_SETTING_FT, false);
	}

	public static void setUpgradeScreenShown(boolean screenShown) {
		putBoolean(UPGRADE_SCREEN_SHOWN, screenShown);
	}

	public static boolean getUpgradeScreenShown() {
		return getBoolean(UPGRADE_SCREEN_SHOWN, false);
	}

	/**
	 * 0 is returned when no time has been recorded; the activity type and confidence getters below
	 * also default to 0.
	 */
	public static long getPreviousActivityTime() {
		return getLong(KEY_PREVIOUS_ACTIVITY_RECORDED_TIME, 0);
	}

	public static void setPreviousActivityTime(long time) {
		putLong(KEY_PREVIOUS_ACTIVITY_RECORDED_TIME, time);
	}

	public static void setPreviousActivityType(int type) {
		putInt(KEY_PREVIOUS_ACTIVITY_TYPE, type);
	}

	public static int getPreviousActivityType() {
		return getInt(KEY_PREVIOUS_ACTIVITY_TYPE, 0);
	}

	public static void setPreviousActivityConfidenceValue(int confidenceValue) {
		putInt(KEY_PREVIOUS_ACTIVITY_CONFIDENCE_VALUE, confidenceValue);
	}

	public static int getPreviousActivityConfidenceValue() {
		return getInt(KEY_PREVIOUS_ACTIVITY_CONFIDENCE_VALUE, 0);
	}

	public static void setBluetoothHeadsetState(boolean state) {
		putBoolean(BLUETOOTH_HEADSET_STATE, state);
	}

	public static boolean getBluetoothHeadsetState() {
		return getBoolean(BLUETOOTH_HEADSET_STATE, false);
	}

	public static void setRunOutFirstTime(int runOutFirstTime) {
		putInt(DM_RUN_OUT_FIRST_TIME, runOutFirstTime);
	}

	/**
	 * Defaults to -1, not 0, so an unset value can be told apart from a stored 0.
	 */
	public static int getRunOutFirstTime() {
		return getInt(DM_RUN_OUT_FIRST_TIME, -1);
	}

	public static void setPassengerAccessTime(long time) {
		putLong(PASSENGER_ACCESS_TIME, time);
	}

	public static long getPassengerAccessTime() {
		return getLong(PASSENGER_ACCESS_TIME, 0);
	}

	/**
	 * setManuallyDisableOn(true) writes this key too; the value is 0 if it was never set.
	 */
	public static long getManuallyOffAutoOnStartTime() {
		return getLong(MANUALLY_OFF_AUTO_ON_START_TIME, 0);
	}

	public static void setManuallyOffAutoOnStartTime(long time) {
		putLong(MANUALLY_OFF_AUTO_ON_START_TIME, time);
	}

	public static void setIterationCountDownStart(boolean start) {
		putBoolean(IS_ITERATION_COUNT_DOWN_START, start);
	}

	public static boolean getIterationCountDownStart() {
		return getBoolean(IS_ITERATION_COUNT_DOWN_START, false);
	}

	/**
	 * STATE_NONE is returned when no engine state has been stored.
	 */
	public static int getEngineState() {
		return getInt(ENGINE_STATE, EngineState.STATE_NONE);
	}

	public static void setEngineState(int state) {
		putInt(ENGINE_STATE, state);
	}

	/**
	 * Returns null when nothing is stored or after removeSavedSMS, since Gson parses a null string
	 * as null.
	 */
	public static SMSDTO getLastSMS() {
		return Constants.gson.fromJson(getString(LAST_SMS_RECEIVED, null), SMSDTO.class);
	}

	public static void setLastSMS(SMSDTO smsDTO) {
		putString(LAST_SMS_RECEIVED, Constants.gson.toJson(smsDTO));
	}

	/**
	 * Stored as JSON; getUserPhoto returns null until this has been called.
	 */
	public static void setUserPhoto(UserPhoto photo) {
		putString(USER_PHOTO, Constants.gson.toJson(photo));
	}

	public static UserPhoto getUserPhoto() {
		return Constants.gson.fromJson(getString(USER_PHOTO, null), UserPhoto.class);
	}

	/**
	 * Follows the same JSON pattern and returns null until a value has been saved.
	 */
	public static SamsungValues getSamsungSettings() {
		return Constants.gson.fromJson(getString(SAMSUNG_VALUE, null), SamsungValues.class);
	}

	public static void setSamsungSettings(SamsungValues values) {
		putString(SAMSUNG_VALUE, Constants.gson.toJson(values));
	}

}
