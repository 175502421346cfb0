/*
 * While drive mode is on, handles the notification-arrived broadcast by aborting it for
 * lower-priority receivers and cancelling the notifications this app has posted. Exceptions are
 * logged and otherwise ignored.
 */
package com.dravero.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context,
            Intent intent) {

        // Only drive mode counts here; auto mode alone does not trigger this receiver's work.
        if (!MySharedPreference.isDriveModeOn()) {
            return;
        }

        try {

            if (intent.getAction().equalsIgnoreCase(
                    "com.android.server.NotificationManagerService.NotificationArrived")) {
                // Affects only ordered delivery, where it stops lower-priority receivers from
                // getting this broadcast.
                abortBroadcast();

                NotificationManager notManager = (NotificationManager)context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // NotificationManager.cancelAll removes only the notifications posted by this app.
                notManager.cancelAll();
            }
        } catch (Exception e) {
            Logs.writeError(e);
        }
    }

}
