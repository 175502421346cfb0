/*
 * Sends the auto-reply text by SMS to the sender of an incoming RCS message when drive or auto
 * mode is on and SMS replies are enabled; otherwise it only logs that no reply was sent.
 */
package com.dravero.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dravero.Api.Events;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;

public class RcsReceiver extends BroadcastReceiver {

    private final String TAG = this.getClass().getSimpleName();


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "RCS message Broadcast Received");

        if (intent.getAction().equals("com.gsma.services.rcs.action.RECEIVE_RCS_MESSAGE") || intent.getAction().equals("com.gsma.services.rcs.action.RCS_MESSAGE")) {
            try {
                String from = intent.getStringExtra("FROM");
                if (from != null) {
                    // Keeps what follows the first colon, e.g. "tel:+100" gives "+100"; with no
                    // colon, indexOf returns -1, so the whole string is kept.
                    String inboxNumber = from.substring(from.indexOf(":") + 1); // Getting phone number from "from"
                    boolean msgOn = false;
                    if (MySharedPreference.isDriveModeOn() || MySharedPreference.isAutoModeOn())
                        msgOn = true;

                    boolean isMessage = MySharedPreference.isSMSEnabled();

                    // Both a mode flag and SMS replies must be on; either one off means no reply.
                    if (msgOn && isMessage) {
                        Logs.writeEvent(TAG, "Sending autoreply for RCS message");
                        Events.insertAutoReplySentSuccessfully();
                        ProjectUtil.sendSms(inboxNumber, MySharedPreference.getAutoReplyText());
                    } else {
                        Logs.writeEvent(TAG,"Auto reply not sent.");
                    }
                }
            }
            catch(Exception e){
                // Parsing or sending failures are logged and the message is otherwise ignored.
                Logs.writeError(e);
            }
        }
    }
}
