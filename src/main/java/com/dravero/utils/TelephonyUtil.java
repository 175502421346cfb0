package com.dravero.utils;

import android.content.Context;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.dravero.app.DriveModeApplication;

public class TelephonyUtil {

        private static final String TAG = "TelephonyUtil";

        /**
         * Returns true only when endCall reports success. Every exception is caught and logged, so
         * nothing propagates to the caller.
         */
        public static boolean callReject(Context context) throws Exception {

            boolean isDisconnected = false;
            try {

                // ITelephony has no endCall on this API level; TelecomManager ends the call.
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);

                try {
                    isDisconnected = telecomManager.endCall();
                    Logs.writeEvent(TAG, "Call ended " + isDisconnected);
                } catch (Exception e) {
                    Logs.writeError(e);
                }

                // The second attempt only runs when the first did not end the call.
                if (!isDisconnected) {
                    isDisconnected = telecomManager.endCall();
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
            return tMgr.getLine1Number();
        }
}
