/*
 * Handles phone-state, boot and outgoing-call broadcasts according to drive-mode and auto-mode
 * flags in preferences. While either mode is on, a ringing call from an allow-listed number gets
 * the user's saved ringer mode back. A ringing call from any other number is rejected through
 * TelephonyUtil, retried once if that reject reports failure, and answered with the auto-reply SMS
 * when phone replies are enabled. AppConstants.lastNumber and AppConstants.timestamp are shared
 * static state used to drop a repeated ringing broadcast for the same number. On boot with drive
 * mode on, the splash screen opens after three seconds; outgoing calls are tracked, flagged as
 * emergency access, or rejected with the app brought back to the front.
 */
package com.dravero.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.dravero.Api.Events;
import com.dravero.R;
import com.dravero.activity.SplashScreen;
import com.dravero.app.DriveModeApplication;
import com.dravero.constants.AppConstants;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;
import com.dravero.utils.TelephonyUtil;

public class PhoneStateReceiver extends BroadcastReceiver {

    /**
     * Set on every broadcast and read later by the posted runnable, so it holds the context of the
     * most recent broadcast.
     */
    private Context mContext;
    private final String TAG = this.getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        Logs.writeEvent(TAG, "Broadcast received");
        final Bundle extras = intent.getExtras();
        // Missing extras skip only the incoming-call handling; the action checks further down
        // still run.
        if (extras == null) {
            Logs.writeEvent(TAG, "Broadcast extra null");
        } else {
            if (MySharedPreference.isDriveModeOn() || MySharedPreference.isAutoModeOn()) {
                // With a Bluetooth headset connected and allow-all set, this returns from
                // onReceive, so the boot and outgoing-call handling below is skipped for this
                // broadcast too.
                if (MySharedPreference.getBluetoothHeadsetState() && MySharedPreference.isAllowAllCallsWhenBluetoothConnected()) {
                    Logs.writeEvent("PhoneStateReceiver", "Bluetooth connected. Call Allowed");
                    return;
                }

                String state = extras.getString(TelephonyManager.EXTRA_STATE);
                if (state != null) {
                    if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        final String number = extras.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                        // A ringing broadcast without an incoming number leaves the call
                        // untouched.
                        if (number != null) {
                            // The handler uses the looper of the thread running onReceive, so the
                            // runnable runs after onReceive has returned, not inline.
                            Handler handler = new Handler();
                            handler.post(new Runnable() {
                                public void run() {
                                    try {
                                        Logs.writeEvent("PhoneStateReceiver", "Call Ringing: " + number);
                                        if (MySharedPreference.isAllowListNumber(number)) {
                                                Logs.writeEvent("PhoneStateReceiver", "AllowList Call");
                                                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                                                // Restores the user's own ringer mode so the allowed
                                                // call rings as it would outside drive mode.
                                                audioManager.setRingerMode(MySharedPreference.getUserRingerMode());
                                                Logs.writeEvent("PhoneStateReceiver", "Set Ringer Mode: " + MySharedPreference.getUserRingerMode() + "\nCurrent Ringer Mode: " + audioManager.getRingerMode());
                                                // Records this call too, although the duplicate
                                                // check below is reached only for numbers not on the
                                                // allow list.
                                                AppConstants.timestamp = System.currentTimeMillis();
                                                AppConstants.lastNumber = number;
                                            } else {
                                                // Example: a second ringing broadcast for the same
                                                // number 300 ms after the last one gives 300 < 500
                                                // and returns without a second reject or SMS; at 600
                                                // ms it is handled again. AppConstants.lastNumber
                                                // must be non-null here, otherwise equals throws and
                                                // the catch below logs it.
                                                if(AppConstants.lastNumber.equals(number) && ( (System.currentTimeMillis()-AppConstants.timestamp) < 500)){
                                                        Logs.writeEvent("PhoneStateReceiver", "Same Call");
                                                        return;
                                                }

                                                String msg = MySharedPreference.getAutoReplyText();
                                                Logs.writeEvent("PhoneStateReceiver", "========N=U=M=B=E=R==============");
                                                Logs.writeEvent("PhoneStateReceiver", "========Not in Allow List========");
                                                Logs.writeEvent("PhoneStateReceiver", "========Disconnect==Call==========");
                                                // The reject result decides whether the SMS goes out
                                                // and whether a retry is made.
                                                boolean isValid = TelephonyUtil.callReject(mContext);

                                                // The 500 ms window counts from after the first
                                                // reject attempt; the retry below does not update
                                                // it.
                                                AppConstants.timestamp = System.currentTimeMillis();
                                                AppConstants.lastNumber = number;
                                                // The SMS needs both a successful reject and phone
                                                // replies enabled; a successful reject with phone
                                                // replies off ends here.
                                                if (MySharedPreference.isPhoneEnabled() && isValid) {
                                                        Logs.writeEvent("PhoneStateReceiver", "======= Sending sms====");
                                                        Events.insertAutoReplySentSuccessfully();
                                                        ProjectUtil.sendSms(number, msg);
                                                }
                                                else if(!isValid){
                                                        // Exactly one retry; if it also fails, no SMS is
                                                        // sent and nothing further is tried.
                                                        Logs.writeEvent("PhoneStateReceiver", "========Retry  +++ Disconnect==Call==========");
                                                        boolean res = TelephonyUtil.callReject(mContext);
                                                        if(res && MySharedPreference.isPhoneEnabled()){
                                                                Logs.writeEvent("PhoneStateReceiver", "======= Sending sms====");
                                                                Events.insertAutoReplySentSuccessfully();
                                                                ProjectUtil.sendSms(number, msg);
                                                        }
                                                }
                                            }
                                    } catch (Exception e) {
                                        Logs.writeError(e);
                                    }
                                }
                            });
                        }
                    }
                }
            }

        }
        // Checked for every broadcast that did not return at the Bluetooth check, whether or not
        // extras were present.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            if (MySharedPreference.isDriveModeOn()) {

                // 3000 ms in total with 1000 ms ticks; only onFinish acts, so the splash screen
                // starts once, about three seconds after boot.
                CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        // not used
                    }

                    public void onFinish() {
                        Intent i = new Intent(context, SplashScreen.class);
                        // Required when starting an activity from a receiver's context, which is
                        // not an activity.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                };
                countDownTimer.start();
            }

        }
        else if(intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)){
            // With both modes off, outgoing calls are never blocked, only classified.
            if(!(MySharedPreference.isDriveModeOn()) && !(MySharedPreference.isAutoModeOn())){
                String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                if(number == null){
                    number = "";

                }
                Logs.writeEvent("DM","out going number length: "+number.length());
                /*We can compare with the emergency number saved here.
                 * 911
                 */
                if(number.equalsIgnoreCase(DriveModeApplication.getEmergencyNumber())){
                    if(MySharedPreference.isEmergencyContactedAlert()) {
                        String phoneNumber = "";
                        TelephonyManager mTelephonyMgr;
                        mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        phoneNumber = mTelephonyMgr.getLine1Number();
                        ProjectUtil.sendAdminAlert(
                                String.format(context.getString(R.string.emergency_call_alert),
                                        phoneNumber, DriveModeApplication.getEmergencyNumber()));
                    }
                    Logs.writeEvent("DM","out going number 911");
                    Events.insertCall911Event();
                    // Emergency access is set here whether or not the admin alert was sent.
                    MySharedPreference.setEmergencyAccess(true);
                    Logs.writeEvent("DM","out going number is emergency access");
                }
                else{
                    //outgoing call
                    MySharedPreference.setCallActive(true);
                    // Any other number is only recorded as an active outgoing call.
                    MySharedPreference.setCallOutActive(true);
                }

            }
            else{
                // With drive or auto mode on, outgoing calls may be rejected.
                String phoneNumber = "";
                TelephonyManager mTelephonyMgr;
                String emergencyNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                if(emergencyNumber == null){
                    emergencyNumber = "";

                }
                // Unlike the mode-off branch, the alert and emergency access both depend on
                // getEmergencyContacted.
                if(emergencyNumber.trim().equals(DriveModeApplication.getEmergencyNumber())){
                    mTelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                    if(MySharedPreference.getEmergencyContacted()) {
                        phoneNumber = mTelephonyMgr.getLine1Number();
                        ProjectUtil.sendAdminAlert(
                                String.format(mContext.getString(R.string.emergency_call_alert),
                                        phoneNumber, DriveModeApplication.getEmergencyNumber()));
                        MySharedPreference.setEmergencyAccess(true);
                    }
                }
                String phone = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                // Holds the dialed number in shared static state; it is empty when the extra is
                // missing.
                AppConstants.OUTGOING_NUMBER = phone == null ? "": phone;
                // Example: a number that is not empty, not allow-listed and not the emergency
                // number passes all three checks and is rejected; an empty, allow-listed or
                // emergency number goes to the else branch as a call in progress.
                if (AppConstants.OUTGOING_NUMBER.length() > 0
                        && !MySharedPreference.isAllowListNumber(AppConstants.OUTGOING_NUMBER)
                        && !emergencyNumber.trim().equals(DriveModeApplication.getEmergencyNumber())) {
                    Handler handler = new Handler();
                    // Rejects the call 650 ms after the broadcast, then brings the app's own
                    // launch activity forward, clearing activities above it.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                TelephonyUtil.callReject(context);
                                // If the package has no launch activity this is null; addFlags
                                // then throws, and the outer catch logs it.
                                Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                try {
                                    context.startActivity(mIntent);
                                } catch (Exception e) {
                                    Logs.writeError(e);
                                }
                            } catch (Exception e) {
                                Logs.writeError(e);
                            }

                        }
                    }, 650);
                } else {
                    // Allowed calls set all three call flags and announce themselves with an
                    // implicit CALL_IN_PROGRESS broadcast.
                    MySharedPreference.setIsCallInProgress(true);
                    MySharedPreference.setCallActive(true);
                    MySharedPreference.setCallOutActive(true);
                    Intent callInProgressIntent = new Intent();
                    callInProgressIntent.setAction("CALL_IN_PROGRESS");
                    context.sendBroadcast(callInProgressIntent);
                }
            }
        }
    }
}
