package com.dravero.utils;

import android.content.Context;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.dravero.app.DriveModeApplication;

import java.lang.reflect.Method;

public class TelephonyUtil {

        private static final String TAG = "TelephonyUtil";

        /**
         * Returns true only when endCall reports success. Every exception is caught and logged, so
         * nothing propagates to the caller.
         */
        public static boolean callReject(Context context) throws Exception {

            boolean isDisconnected = false;
            try {

                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                try {
                    // The first attempt looks up getITelephony on the manager's runtime class,
                    // which may be a subclass.
                    Class<?> c = Class.forName(telephonyManager.getClass().getName());
                    Method m = c.getDeclaredMethod("getITelephony");
                    m.setAccessible(true);
                    ITelephony telephonyService = (ITelephony) m.invoke(telephonyManager);
                    isDisconnected = ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
                    Logs.writeEvent(TAG, "Call ended " + isDisconnected);
                } catch (Exception e) {
                    Logs.writeError(e);
                }

                // getDeclaredMethod only finds methods declared directly on a class, not inherited
                // ones. This fallback therefore repeats the lookup on TelephonyManager itself, and
                // only runs when the first attempt did not end the call.
                if (!isDisconnected) {
                    Class<?> c = Class.forName(TelephonyManager.class.getName());
                    Method m = c.getDeclaredMethod("getITelephony");
                    m.setAccessible(true);
                    ITelephony telephonyService = (ITelephony) m.invoke(telephonyManager);
                    isDisconnected = ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
                    Logs.writeEvent(TAG, "Call ended " + isDisconnected);
                }

            } catch (Exception e) {
                Logs.writeError(e);
            }

            return isDisconnected;
        }

        /**
         * True while a call rings, is dialled or is under way.
         */
        public static boolean isCallActive(Context context) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        }

        /**
         * Gets the phone number of user.
         *
         * @return
         */
        public static String getUserPhoneNumber() {

            TelephonyManager tMgr = (TelephonyManager) DriveModeApplication.mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number may return null or an empty string depending on the SIM.
            String mPhoneNumber = tMgr.getLine1Number();

            return mPhoneNumber;
        }
}
