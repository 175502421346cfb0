/*
 * Records a home-pressed event through Events whenever the received intent carries the home
 * category; all other intents are ignored.
 */
package com.dravero.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravero.Api.Events;

public class HomeScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context,
            Intent intent) {

        if (intent.hasCategory(Intent.CATEGORY_HOME)) {
            System.out.println("Home 88888888");
            Events.insertHomePressedEvent();
        }

    }
}
