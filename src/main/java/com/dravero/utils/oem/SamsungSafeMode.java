/*
 * Quiets Samsung LED indicators, key light and touch feedback by zeroing four system settings,
 * after saving their current values as a SamsungValues through MySharedPreference. Off reads that
 * saved object back and writes each value to its key. All access goes through the application-wide
 * context, so neither method takes a context.
 */
package com.dravero.utils.oem;

import android.provider.Settings;

import com.dravero.app.DriveModeApplication;
import com.dravero.bean.SamsungValues;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;

public class SamsungSafeMode {

    private static final String TAG = "SamsungSafeMode";

    /**
     * Save then zero; a second On before Off would save the zeros from the first call and make Off
     * restore zeros.
     */
    public static void On() {
        getSettings();
        setSettings();
    }

    /**
     * Each key is zeroed in its own try, so one failure is logged without skipping the rest.
     */
    private static void setSettings() {
        try {
            Settings.System.putInt(DriveModeApplication.mContext.getContentResolver(), "led_indicator_missed_event", 0);
        }  catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(DriveModeApplication.mContext.getContentResolver(), "led_indicator_incoming_notification", 0);
        }  catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(DriveModeApplication.mContext.getContentResolver(), "button_key_light", 0);
        }  catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(DriveModeApplication.mContext.getContentResolver(), "haptic_feedback_enabled", 0);
        }  catch (Exception e){
            Logs.writeError(e);
        }
    }


    public static void Off() {
        resetSettings();
    }

    private static void resetSettings() {

        // Saved values come from the last On; each getter must pair with the key whose value was
        // passed in that position when getSettings built the object.
        SamsungValues samsungValues = MySharedPreference.getSamsungSettings();

        try {
            Settings.System.putInt(DriveModeApplication.mContext.getContentResolver(), "led_indicator_missed_event", samsungValues.getLed());
        }  catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(DriveModeApplication.mContext.getContentResolver(), "led_indicator_incoming_notification", samsungValues.getLedIncoming());
        }  catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(DriveModeApplication.mContext.getContentResolver(), "button_key_light", samsungValues.getButtonKey());
        }  catch (Exception e){
            Logs.writeError(e);
        }

        try {
            Settings.System.putInt(DriveModeApplication.mContext.getContentResolver(), "haptic_feedback_enabled", samsungValues.getHaptic());
        }  catch (Exception e){
            Logs.writeError(e);
        }
    }


    /**
     * A key that cannot be read stays 0 and is saved as 0, so Off would later set it to 0 rather
     * than skip it.
     */
    private static void getSettings() {

        int led = 0;
        int led_incoming = 0;
        int button_key = 0;
        int haptic = 0;

        try {
            // Each value read is logged, so the log shows what Off is expected to restore.
            led = Settings.System.getInt(DriveModeApplication.mContext.getContentResolver(), "led_indicator_missed_event");
            Logs.writeEvent(TAG,"led_indicator_missed_event : " + String.valueOf(led));
        } catch (Exception e) {
          Logs.writeError(e);
        }

        try {
            led_incoming = Settings.System.getInt(DriveModeApplication.mContext.getContentResolver(), "led_indicator_incoming_notification");
            Logs.writeEvent(TAG,"led_indicator_incoming_notification : " + String.valueOf(led_incoming));
        } catch (Exception e) {
            Logs.writeError(e);
        }

        try {
            button_key = Settings.System.getInt(DriveModeApplication.mContext.getContentResolver(), "button_key_light");
            Logs.writeEvent(TAG,"button_key_light : " + String.valueOf(button_key));
        } catch (Exception e) {
            Logs.writeError(e);
        }

        try {
            haptic = Settings.System.getInt(DriveModeApplication.mContext.getContentResolver(), "haptic_feedback_enabled");
            Logs.writeEvent(TAG,"haptic_feedback_enabled : " + String.valueOf(haptic));
        } catch (Exception e) {
            Logs.writeError(e);
        }


        // Constructor arguments go in the order missed-event LED, button key light, haptic,
        // incoming LED, which differs from the read order above.
        MySharedPreference.setSamsungSettings(new SamsungValues(led,button_key,haptic,led_incoming));

    }
}
