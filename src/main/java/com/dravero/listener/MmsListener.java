/*
 * Reacts to incoming WAP push broadcasts carrying MMS data while drive mode or auto mode is on. It
 * sets the shared MMS notification flag, scans the raw push payload as text for a sender number,
 * and, when MMS handling is enabled, records an auto-reply event and texts the stored auto-reply
 * message to that number. Every decision depends on shared preference flags.
 */
package com.dravero.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dravero.Api.Events;
import com.dravero.constants.AppConstants;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;

/**
 * This BroadcastReceiver is Triggered when MMS is received. 
 * Corresponding Intent action is: android.provider.Telephony.WAP_PUSH_RECEIVED
 * We can retrieve only the VND.WAP.MMS-MESSAGE type data.
 */
public class MmsListener extends BroadcastReceiver {

    /** TAG of this class for logging purpose. */
    private final String TAG = getClass().getSimpleName();

    /** Action string: For Received MMS. */
    private static final String ACTION_MMS_RECEIVED = "android.provider.Telephony.WAP_PUSH_RECEIVED";

    /** MIME type string for MMS. */
    private static final String MMS_DATA_TYPE = "application/vnd.wap.mms-message";

    /**
     * Holds the context of the latest broadcast and is overwritten on each onReceive call.
     */
    Context mContext = null;

    @Override
    public void onReceive(Context context,
            Intent intent) {
        mContext = context;
        Log.d("MMS", "MMS RECIEVED");
        Logs.writeEvent(TAG,
                "Settings enable for Messages: " + MySharedPreference.isMMSEnabled());
        // Auto mode alone satisfies both conditions, so with auto mode on the payload is parsed
        // even when MMS handling is disabled; the reply itself is still gated on isMMSEnabled
        // further down.
        if ((MySharedPreference.isDriveModeOn() || MySharedPreference.isAutoModeOn())
                && (MySharedPreference.isMMSEnabled() || MySharedPreference.isAutoModeOn())) {
            String action = intent.getAction();
            String type = intent.getType();

            // Both must match exactly, so the later trimmed, case-insensitive type comparison can
            // only pass after this one has.
            if (action.equals(ACTION_MMS_RECEIVED)
                    && type.equals(MMS_DATA_TYPE)) {
                AppConstants.FLAG_MMS_NOTIFICATION = 1;
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    try {
                        Logs.writeEvent(TAG,
                                "MMS Received");

                        if (type.trim().equalsIgnoreCase(MMS_DATA_TYPE)) {
                            byte[] buffer = bundle.getByteArray("data");
                            // A missing "data" extra becomes an empty array, so the search below
                            // finds nothing and no reply is sent.
                            byte[] incomingData = buffer == null ? new byte[0] : buffer;
                            // Decodes with the platform default charset; only the ASCII marker,
                            // the "+" and the digits matter for the search.
                            String data = new String(incomingData);
                            try {
                                System.out.println(data);
                            } catch (Exception ex) {
                                Logs.writeError(ex);
                            }
                            // The sender is found by text position. With "/TYPE" at index 40,
                            // characters 25 to 39 are kept. From that window the substring
                            // starting at the first "+" is taken as the number, so
                            // "xx+15551234567" becomes "+15551234567".
                            int indx = data.indexOf("/TYPE");

                            // Requires at least 16 characters before the marker so that the
                            // 15-character window fits; a "+" at index 0 of the window is then
                            // rejected by the check that follows.
                            if (indx > 0 && (indx - 15) > 0) {
                                data = data.substring(indx - 15,
                                        indx);
                                indx = data.indexOf("+");
                                if (indx > 0) {
                                    data = data.substring(indx);
                                    String text = MySharedPreference.getAutoReplyText();
                                    if (MySharedPreference.isMMSEnabled()) {
                                        Events.insertAutoReplySentSuccessfully();
                                        ProjectUtil.sendSms(data,
                                                text);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logs.writeError(e);
                    }
                }
            }
        }

    }

}
