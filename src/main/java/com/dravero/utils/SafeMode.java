/*
 * Dispatches the device quieting to an LG or Samsung helper chosen from the manufacturer name,
 * both for turning it on and for restoring it; other makers get no change, and exceptions are
 * logged rather than thrown.
 */
package com.dravero.utils;

import android.content.Context;
import android.os.Build;

import com.dravero.utils.oem.LgSafeMode;
import com.dravero.utils.oem.SamsungSafeMode;

/**
 * This class handles safe mode
 *
 */
public class SafeMode {

    /**
     * Enable safe mode
     *
     * @param context
     */
    public static void On(Context context) {
        try {

            // Case-insensitive substring test; LG is checked first, so a name containing both
            // strings goes to the LG helper.
            if (Build.MANUFACTURER.toLowerCase().contains("lg")) {
                LgSafeMode.On(context);
            } else if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
                SamsungSafeMode.On();
            }


        } catch (Exception e) {
            Logs.writeError(e);
        }
    }

    /**
     * disable safe mode
     *
     * @param context
     */
    public static void Off(Context context) {
        try {
            if (Build.MANUFACTURER.toLowerCase().contains("lg")) {
                LgSafeMode.Off(context);
            } else if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
                SamsungSafeMode.Off();
            }

        } catch (Exception e) {
            Logs.writeError(e);
        }

    }

}
