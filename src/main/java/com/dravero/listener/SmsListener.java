/*
 * Intercepts incoming SMS broadcasts while drive or auto mode is on, aborts their ordered
 * delivery, and writes the joined message into the SMS inbox provider itself. The message is
 * assembled from all PDUs in the broadcast. On a parsing or storage error the abort is cleared so
 * the broadcast continues to other receivers.
 */
package com.dravero.listener;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;

/**
 * SMS Broadcast Receiver is Triggered whenever any SMS is Received. Corresponding Intent is - SMS_RECEIVED
 * 
 */
public class SmsListener extends BroadcastReceiver {

    /** TAG of this Class for logging purpose. */
    private final String TAG = getClass().getSimpleName();

    @Override
    public void onReceive(Context context,
            Intent intent) {
        Logs.writeEvent(TAG,
                "onReceive - SmsListener - > Settings enable for Messages: "
                        + MySharedPreference.isSMSEnabled());
        // With both modes off the broadcast passes through untouched.
        if (!MySharedPreference.isDriveModeOn() && !MySharedPreference.isAutoModeOn()) {
           return;
        }
        
        // The broadcast is aborted before any parsing. Lower-priority receivers never see the
        // message, even if it is dropped below, unless parsing or storing it fails.
        abortBroadcast();

        final Bundle bundle = intent.getExtras();

        String msg_from = null;
        // Stays 0 when there are no PDUs, and the empty message is still inserted with that date
        // and a null address.
        Long timestamp = 0L;

        final StringBuilder message = new StringBuilder();
        if (bundle != null) {
            try {
                final Object[] pdus = (Object[])bundle.get("pdus");
                // A missing PDU array yields a zero-length array, so the loop is skipped.
                SmsMessage[] msgs = new SmsMessage[pdus != null ? pdus.length : 0];

                // msgs is sized from pdus, so the loop runs once per PDU.
                for (int i = 0; i < msgs.length && (pdus == null || pdus.length > i); i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                    // Read from the first part on every pass, so the whole message is attributed
                    // to that part's sender.
                    msg_from = msgs[0].getOriginatingAddress();

                    final String msgBody = msgs[i].getMessageBody();

                    // A part containing this text, in any letter case, ends processing: nothing is
                    // stored and the broadcast stays aborted.
                    if (msgBody
                            .trim().toLowerCase().contains("error invalid number")) {
                        return;
                    }
                    message.append(msgBody);
                    // Overwritten on each pass, so the last part's timestamp is the one stored.
                    timestamp = msgs[i].getTimestampMillis();
                }

                final ContentValues values = new ContentValues();
                values.put("address", msg_from);
                values.put("body", message.toString());
                values.put("date", timestamp);
                context.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
            } catch (Exception e) {
                Logs.writeError(e);
                // Restores delivery to lower-priority receivers, since this receiver failed to
                // store the message itself.
                clearAbortBroadcast();
            }

        }
    }
}
