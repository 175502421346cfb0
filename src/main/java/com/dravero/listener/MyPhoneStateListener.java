/*
 * Runs as a service that registers a call-state listener with the telephony manager and, while
 * drive or auto mode is on, adjusts the ringer and broadcasts call progress. When a call rings, it
 * is let through (user's ringer mode restored, call marked active) if a Bluetooth headset is
 * connected and all calls are allowed, or if the number is on the allow list. Off-hook announces
 * an accepted call in progress, and idle silences the ringer again and clears the call flags.
 * State is shared with other components through static fields in AppConstants and ProjectUtil and
 * through preference flags.
 */
package com.dravero.listener;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dravero.constants.AppConstants;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;

public class MyPhoneStateListener extends Service {

    /** TAG of this Class for logging purpose. */
    private final String TAG = getClass().getSimpleName();

    private Context mContext;

    /**
     * Static so that removeListener can unregister from outside the service; it is set in
     * onCreate, so calling removeListener before then throws on the null manager, and that
     * exception is caught and logged.
     */
    public static TelephonyManager telephonymanager = null;
    private static StateListener phoneStateListener = null;

    /**
     * Built once at creation, so later changes to the stored auto-reply text are not reflected
     * here.
     */
    private String mMsgText = "";

    /**
     * Stops call-state callbacks for the listener registered in onCreate; any exception is logged
     * rather than thrown.
     */
    public static void removeListener() {
        try {
            telephonymanager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            Logs.writeError(e);
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Returning null means the service cannot be bound and runs only when started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The null check lets onDestroy finish even if onCreate failed before obtaining the
            // manager.
            if (telephonymanager != null)
                telephonymanager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception ex) {
            Logs.writeError(ex);
        }
    }

    @Override
    public void onCreate() {

        super.onCreate();
        try {

            mContext = this;

            mMsgText += MySharedPreference.getAutoReplyText().trim();

            phoneStateListener = new StateListener();
            telephonymanager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
            // LISTEN_CALL_STATE requests only onCallStateChanged callbacks, so the message-waiting
            // override below is not delivered for this registration.
            telephonymanager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        } catch (final Exception e) {
            Logs.writeError(e);
        }

    }

    /**
     * An inner class so it can use the service's context and its sendBroadcast.
     */
    private class StateListener extends PhoneStateListener {
        AudioManager mAudioManager;

        @Override
        public void onCallStateChanged(final int state,
                String incomingNumber) {

            super.onCallStateChanged(state, incomingNumber);

            mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);

            Logs.writeEvent(TAG, "INTENT_DM_ON_FULL_SCREEN");
            // Sent on every state change, including idle, before the state is examined.
            mContext.sendBroadcast(new Intent("INTENT_DM_ON_FULL_SCREEN"));

            // An empty or missing incoming number falls back to AppConstants.OUTGOING_NUMBER, so
            // allow-list checks and the logged length use that value instead.
            final String mobNum = (incomingNumber == null || incomingNumber.trim().length() == 0) ? AppConstants.OUTGOING_NUMBER
                    : incomingNumber;

            switch (state) {

                case TelephonyManager.CALL_STATE_RINGING:
                    // A call is ringing
                    ProjectUtil.VALID_CALL = true;

                    Logs.writeEvent(TAG, "Call Ringing - incomingNumber length: "
                            + mobNum.length());

                    // Set to 1 up front and reset to 0 only when the call is let through, so a
                    // blocked ringing call stays flagged.
                    AppConstants.FLAG_INCOMING_CALL_NOTIFICATION = 1;

                    if (MySharedPreference.isDriveModeOn() || MySharedPreference.isAutoModeOn()) {
                        // The Bluetooth rule is checked first; the allow list is consulted only
                        // when that rule does not apply.
                        if (MySharedPreference.getBluetoothHeadsetState()
                                && MySharedPreference.isAllowAllCallsWhenBluetoothConnected()) {
                            Logs.writeEvent("PhoneStateListener", "Bluetooth connected. Call Allowed");
                            AppConstants.FLAG_INCOMING_CALL_NOTIFICATION = 0;
                            AppConstants.SAFE_CALL = true;
                            // Restores the user's saved ringer mode so an allowed call rings; a
                            // blocked call leaves the ringer as it was.
                            mAudioManager.setRingerMode(MySharedPreference.getUserRingerMode());

                            MySharedPreference.setCallActive(true);
                        } else {
                            if (MySharedPreference.isAllowListNumber(mobNum)) {
                                AppConstants.FLAG_INCOMING_CALL_NOTIFICATION = 0;
                                AppConstants.SAFE_CALL = true;
                                Logs.writeEvent("PhoneStateListener", "Call from AllowList");

                                mAudioManager.setRingerMode(MySharedPreference.getUserRingerMode());

                                MySharedPreference.setCallActive(true);
                            }
                        }

                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // A call is dialing, active or on hold
                    if (MySharedPreference.isDriveModeOn() || MySharedPreference.isAutoModeOn()) {
                        if (MySharedPreference.isPhoneEnabled()) {

                            Logs.writeEvent("PhoneStateListener", "Off Hook ");
                            // Only calls already marked active, such as those allowed while
                            // ringing, are announced with CALL_IN_PROGRESS.
                            if (MySharedPreference.isCallActive()) {
                                Logs.writeEvent("PhoneStateListener", "Call Active");
                                MySharedPreference.setIsCallInProgress(true);
                                Intent intent = new Intent();
                                intent.setAction("CALL_IN_PROGRESS");
                                sendBroadcast(intent);
                            }
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // The flag always ends false here; the check only skips a redundant write.
                    if (ProjectUtil.VALID_CALL) {
                        ProjectUtil.VALID_CALL = false;
                    }
                    AppConstants.FLAG_INCOMING_CALL_NOTIFICATION = 0;

                    if (MySharedPreference.isDriveModeOn() || MySharedPreference.isAutoModeOn()) {
                        // The outgoing-call flag is not set in this class; either flag being true
                        // triggers the teardown below.
                        if (MySharedPreference.isCallActive() || MySharedPreference.isCallOutActive()) {
                            // Puts the ringer back to the app's silent mode so the next call stays
                            // muted until it is allowed.
                            mAudioManager.setRingerMode(AppConstants.DM_SILENT);

                            final Intent intent = new Intent();
                            intent.setAction("CALL_IS_DISCONNECTED");
                            sendBroadcast(intent);

                            AppConstants.SAFE_CALL = false;

                            // All three call flags are reset together so the next ringing call
                            // starts from a reset state.
                            MySharedPreference.setCallActive(false);
                            MySharedPreference.setCallOutActive(false);
                            MySharedPreference.setIsCallInProgress(false);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onMessageWaitingIndicatorChanged(boolean mwi) {

        }

    }
}
