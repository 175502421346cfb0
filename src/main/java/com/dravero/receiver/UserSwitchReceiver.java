/*
 * Shuts drive and auto mode down when a broadcast arrives while either is on, and does nothing
 * when both are already off. It re-enables the status bar, restores the saved ringer mode, clears
 * the mode flags, stops the UI stack, SMS and phone-state services, notifies observers of the
 * drive-mode status and turns safe mode off. Risky steps sit in separate try blocks, so a failure
 * in one is logged and the rest still run.
 */
package com.dravero.receiver;

import android.app.NotificationManager;
import android.app.StatusBarManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;

import com.dravero.constants.AppConstants;
import com.dravero.listener.MyPhoneStateListener;
import com.dravero.service.SmsListenerService;
import com.dravero.service.UiStackService;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;
import com.dravero.utils.SafeMode;

public class UserSwitchReceiver extends BroadcastReceiver {

    public UserSwitchReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (MySharedPreference.isDriveModeOn() || MySharedPreference.isAutoModeOn()) {

            try {
                StatusBarManager statusBarManager = (StatusBarManager) context.getSystemService("statusbar");
                // DISABLE_NONE lifts every status-bar restriction; a failure here is logged and
                // teardown continues.
                statusBarManager.disable(StatusBarManager.DISABLE_NONE);
            } catch (Exception e) {
                Logs.writeError(e);
            }
            ProjectUtil.notifyIcon(context);
            AppConstants.ALLOW_LOCATION_SETTINGS_CHANGE = false;

            Intent stackIntent = new Intent(context, UiStackService.class);
            context.stopService(stackIntent);
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Restores the saved ringer mode before the mode flags are cleared.
            audioManager.setRingerMode(MySharedPreference.getUserRingerMode());
            MySharedPreference.setDriveModeOn(false);
            MySharedPreference.setAutoModeOn(false);
            MySharedPreference.setUserRingerAdded(false);

            try {
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Cancels only the notification with id 1.
                mNotificationManager.cancel(1);

                Intent smsService = new Intent(context, SmsListenerService.class);
                context.stopService(smsService);

                Intent phoneService = new Intent(context, MyPhoneStateListener.class);
                context.stopService(phoneService);
                AppConstants.DEVICE_RINGER_SAVED = false;
                // The static listener is removed only when its telephony manager is set, so an
                // unset one is skipped rather than dereferenced.
                if (MyPhoneStateListener.telephonymanager != null) {
                    MyPhoneStateListener.removeListener();
                }
            } catch (Exception e) {
                Logs.writeError(e);
            }

            try {
                // A null observer argument means every registered observer of this URI is told the
                // drive-mode status changed.
                context.getContentResolver().notifyChange(Uri.parse("content://com.dravero.DMContentProvider/DriveModeStatus"), null);
            } catch (Exception e) {
                Logs.writeError(e);
            }
            // Runs last, after all flags are cleared and services stopped.
            SafeMode.Off(context);
        }
    }
}
