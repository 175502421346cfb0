/*
 * When airplane mode turns on while auto mode is enabled, broadcasts
 * "intent_to_cancel_auto_service" so a receiver of that action can stop auto mode; turning
 * airplane mode off does nothing here.
 */
package com.dravero.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravero.utils.MySharedPreference;

public class FlightModeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context,
            Intent intent) {
        if (intent.getAction().trim().equalsIgnoreCase(
                Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
            // A missing "state" extra counts as airplane mode off.
            boolean isFlightModeEnable = intent.getBooleanExtra("state",
                    false);

            final boolean isAutoModeEnable = MySharedPreference.isAutoModeEnabled();

            if (isAutoModeEnable && isFlightModeEnable) {
                Intent offAutoModeIntent = new Intent(
                        "intent_to_cancel_auto_service");
                context.sendBroadcast(offAutoModeIntent);
            }

        }
    }

}
