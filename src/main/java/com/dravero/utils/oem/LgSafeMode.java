/*
 * Quiets LG LED, key-light and quick pop-up behaviour by rewriting system settings, and can later
 * write the earlier values back. On stores the caller's context, reads the current values into
 * static fields, then writes zero to each setting; Off stores the context again and writes the
 * fields back. The saved values exist only in this class's static fields, so they last only as
 * long as the process, and Off expects On to have run in it first.
 */
package com.dravero.utils.oem;

import android.content.Context;
import android.provider.Settings;

import com.dravero.utils.Logs;

public class LgSafeMode {

    /**
     * Set by both On and Off before any setting is touched, so no separate setup call is needed;
     * the private helpers read it rather than taking a parameter.
     */
    private static Context context;


    /**
     * Each field holds the value read for the system setting of the same name; a field whose read
     * failed stays 0, or keeps what an earlier On read.
     */
    private static int emotional_led_back_incoming_call;
    private static int front_key_light_prevalue;
    private static int emotional_led_back_new_messages;

    // these are to be set to zero on ON and reset on OFF
    private static int emotional_led_missed_event_reminder;
    private static int emotional_led_alarm;
    private static int emotional_led_incoming_call;
    private static int emotional_led_reminder_missed_call;
    private static int emotional_led_reminder_msg;
    private static int emotional_led_reminder_email;
    private static int frontkey_led_timeout;
    private static int emotional_led_back_led;


    /**
     * Calling On twice before Off overwrites the saved values with the zeros the first call wrote,
     * so Off would then write zeros back.
     */
    public static void On(Context mContext) {
        context = mContext;
        // Reading must come before writing; reversed, the fields would capture the zeros just
        // written.
        getSettings();
        setSettings();
    }

    /**
     * Writes zero to thirteen keys, each in its own try, so one key that throws is logged while
     * the rest still run.
     */
    private static void setSettings() {

        try {
            // Writing a System setting needs the app's settings-write permission; without it each
            // put throws, and because every key is wrapped separately the method logs each failure
            // and returns normally.
            Settings.System.putInt(context.getContentResolver(), "quick_view_enable", 0);
        } catch (Exception e) {
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(context.getContentResolver(), "quick_pop_enable", 0);
        } catch (Exception e) {
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(context.getContentResolver(), "emotional_led_missed_event_reminder", 0);
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(context.getContentResolver(), "emotional_led_alarm", 0);
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(context.getContentResolver(), "emotional_led_incoming_call", 0);
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(context.getContentResolver(), "emotional_led_reminder_missed_call", 0);
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(context.getContentResolver(), "emotional_led_reminder_msg", 0);
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(context.getContentResolver(), "emotional_led_reminder_email", 0);
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(context.getContentResolver(), "frontkey_led_timeout", 0);
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(context.getContentResolver(), "emotional_led_back_led", 0);
        } catch (Exception e){
            Logs.writeError(e);
        }


        // These last three are also among the saved keys, so Off writes their saved values back
        // too.
        try {
            Settings.System.putInt(context.getContentResolver(), "front_key_light_prevalue", 0);
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(context.getContentResolver(), "emotional_led_back_new_messages", 0);
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(context.getContentResolver(), "emotional_led_back_incoming_call", 0);
        } catch (Exception e){
            Logs.writeError(e);
        }
    }

    /**
     * Stores the given context before restoring, so Off works even when called with a different
     * context than On received.
     */
    public static void Off(Context mContext) {
        context = mContext;
        resetSettings();
    }

    /**
     * Writes the eleven saved fields back, one try per key, so a failing key does not block the
     * others; with no earlier On in this process, each key receives 0.
     */
    private static void resetSettings() {

        try {
            // Key order here differs from setSettings, but each write stands alone, so the order
            // does not matter to the code.
            Settings.System.putInt(context.getContentResolver(), "emotional_led_back_incoming_call", emotional_led_back_incoming_call);
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(context.getContentResolver(), "front_key_light_prevalue", front_key_light_prevalue);
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(context.getContentResolver(), "emotional_led_missed_event_reminder", emotional_led_missed_event_reminder);
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(context.getContentResolver(), "emotional_led_alarm", emotional_led_alarm);
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(context.getContentResolver(), "emotional_led_incoming_call", emotional_led_incoming_call);
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(context.getContentResolver(), "emotional_led_reminder_missed_call", emotional_led_reminder_missed_call);
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(context.getContentResolver(), "emotional_led_reminder_msg", emotional_led_reminder_msg);
        } catch (Exception e){
            Logs.writeError(e);
        }

            try {
            Settings.System.putInt(context.getContentResolver(), "emotional_led_reminder_email", emotional_led_reminder_email);
        } catch (Exception e){
            Logs.writeError(e);
        }

            try {
            Settings.System.putInt(context.getContentResolver(), "frontkey_led_timeout", frontkey_led_timeout);
        } catch (Exception e){
            Logs.writeError(e);
        }

            try {
            Settings.System.putInt(context.getContentResolver(), "emotional_led_back_led", emotional_led_back_led);
        } catch (Exception e){
            Logs.writeError(e);
        }

            try {
            Settings.System.putInt(context.getContentResolver(), "emotional_led_back_new_messages", emotional_led_back_new_messages);
        } catch (Exception e){
            Logs.writeError(e);
        }
    }


    /**
     * Reads eleven keys; Settings.System.getInt without a default throws when a key is absent, so
     * on a device lacking that key the catch logs it and the field keeps its previous value.
     */
    private static void getSettings() {

        try {
            emotional_led_back_incoming_call = Settings.System.getInt(context.getContentResolver(), "emotional_led_back_incoming_call");
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            front_key_light_prevalue = Settings.System.getInt(context.getContentResolver(), "front_key_light_prevalue");
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            emotional_led_back_new_messages = Settings.System.getInt(context.getContentResolver(), "emotional_led_back_new_messages");
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            emotional_led_missed_event_reminder = Settings.System.getInt(context.getContentResolver(), "emotional_led_missed_event_reminder");
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            emotional_led_alarm = Settings.System.getInt(context.getContentResolver(), "emotional_led_alarm");
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            emotional_led_incoming_call = Settings.System.getInt(context.getContentResolver(), "emotional_led_incoming_call");
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            emotional_led_reminder_missed_call = Settings.System.getInt(context.getContentResolver(), "emotional_led_reminder_missed_call");
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            emotional_led_reminder_msg = Settings.System.getInt(context.getContentResolver(), "emotional_led_reminder_msg");
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            emotional_led_reminder_email = Settings.System.getInt(context.getContentResolver(), "emotional_led_reminder_email");
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            frontkey_led_timeout = Settings.System.getInt(context.getContentResolver(), "frontkey_led_timeout");
        } catch (Exception e){
            Logs.writeError(e);
        }

        try {
            emotional_led_back_led = Settings.System.getInt(context.getContentResolver(), "emotional_led_back_led");
        } catch (Exception e){
            Logs.writeError(e);
        }


    }


}
