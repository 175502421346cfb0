/*
 * Holds a shared JSON serializer and the path strings for server API calls, grouped by area: logs,
 * account, contacts, content, events, installation, links and settings.
 */
package com.dravero.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The path strings are all final. Only gson and API_ENABLED can be reassigned at runtime.
 */
public class Constants {

    public static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Not final, so any caller can switch it at runtime; it starts true.
     */
    public static boolean API_ENABLED = true;

    // Cloud API specifics
    public final static String saveLogs = "error-reporting-service/save-logs";

    // Account API
    public final static String acceptTermsAndConditions = "users/accept-terms-and-conditions";

    // Contact related API
    public final static String updateParentalContact = "parental-contacts/update";

    //Content related API
    public final static String GET_CONTENT = "content/get";

    // Events related API
    public final static String insertAutoReplySentSuccessfully = "events/auto-reply-success";
    /**
     * Each event kind has its own path under events/.
     */
    public final static String insertAutomaticModeTurnedOffEvent = "events/automatic-turned-off";
    public final static String insertCall911Event = "events/call-911";
    public final static String insertDrivingEvent = "events/driving";
    public final static String insertDrivingStoppedEvent = "events/driving-stopped";
    public final static String insertGPSTurnedOffEvent = "events/gps-turned-off";
    public final static String insertHomePressedEvent = "events/home-pressed";
    public final static String insertSpeedDialAddedEvent = "events/speed-dial-added";
    public final static String insertTurnedOffWhileDrivingEvent = "events/turned-off";

    // Installation related API
    public final static String insertInstallation = "consolidated/insert-installation";


    // Link related API
    public final static String getSharing = "links/get-sharing";

    // Settings
    public final static String updateAutoReplySettings = "users/auto-reply";
    /**
     * This path and updateAutoReplySettings sit under users/, while updateParentalAlertSetting
     * uses its own resource prefix.
     */
    public final static String updateAutomaticMode = "users/automatic-mode";
    public final static String updateParentalAlertSetting = "parental-alert-settings/update";
}
