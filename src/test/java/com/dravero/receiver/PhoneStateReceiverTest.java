/*
 * Tests PhoneStateReceiver's handling of incoming and outgoing calls while driving, with a
 * TelecomManager shadow whose endCall really ends a ringing or active call. An unlisted incoming
 * caller is ended and texted the auto-reply. Allow-list callers, any caller while an allowed
 * Bluetooth headset is connected, and any caller with drive mode off keep ringing. Allow-list
 * matching uses the last ten digits and rejects short and null numbers. Outgoing calls are ended
 * while driving except 911, dialling 911 posts an event, and a boot broadcast reopens the splash
 * screen.
 */
package com.dravero.receiver;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.dravero.BackendRule;
import com.dravero.SentSms;
import com.dravero.DTO.ContactDTO;
import com.dravero.activity.Screens;
import com.dravero.activity.SplashScreen;
import com.dravero.utils.MySharedPreference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

import java.time.Duration;
import java.util.Collections;

import static android.telephony.TelephonyManager.CALL_STATE_IDLE;
import static android.telephony.TelephonyManager.CALL_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.CALL_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: incoming and outgoing calls while driving, as Android reports them to PhoneStateReceiver. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneStateReceiverTest.DeviceTelecom.class)
public class PhoneStateReceiverTest {

    /**
     * The device's part of TelecomManager.endCall() (Robolectric's only returns false): with
     * ANSWER_PHONE_CALLS granted, a ringing or active call ends.
     */
    @Implements(TelecomManager.class)
    public static class DeviceTelecom extends ShadowTelecomManager {
        /**
         * Throws SecurityException without ANSWER_PHONE_CALLS; otherwise returns false when idle,
         * or sets the shadow call state to idle and returns true.
         */
        @Implementation
        public boolean endCall() {
            if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS)
                    != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("ANSWER_PHONE_CALLS");
            }
            if (telephony().getCallState() == CALL_STATE_IDLE) {
                return false;
            }
            // Going idle through the shadow is how the tests observe that a call was ended.
            shadowOf(telephony()).setCallState(CALL_STATE_IDLE);
            return true;
        }
    }

    @Rule public BackendRule backend = new BackendRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Static so the shadow class, which has no test instance, reaches the same TelephonyManager as
     * the tests.
     */
    static TelephonyManager telephony() {
        return RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
    }

    @Before
    public void driving() {
        // endCall() needs ANSWER_PHONE_CALLS on this API level
        Screens.grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        // Installed fresh for each test; sent texts show up in SentSms.sent as entries of the form
        // number: body.
        SentSms.install();
        MySharedPreference.setDriveModeOn(true);
        MySharedPreference.setPhoneEnabled(true);
        MySharedPreference.setAutoReplyText("Driving, call you later");
    }

    /** A call rings: the state changes and Android broadcasts PHONE_STATE. */
    private void ring(String number) {
        // The state is set before the broadcast, so the receiver sees a ringing call when it
        // checks or ends it.
        shadowOf(telephony()).setCallState(CALL_STATE_RINGING, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callFromOutsideTheAllowListIsEndedAndAnswered() throws Exception {
        ring("+15550109001");
        // Idle shows that DeviceTelecom.endCall ran.
        assertEquals(CALL_STATE_IDLE, telephony().getCallState());
        assertEquals(Collections.singletonList("+15550109001: Driving, call you later"), SentSms.sent);
        assertEquals(1, backend.await("events/auto-reply-success", 1).size());
    }

    @Test
    public void allowListBluetoothAndDriveModeOffLetTheCallRing() {
        MySharedPreference.addContactToAllowList(new ContactDTO("Mum", "+1 (555) 010-1234"));
        // The entry is stored with +1, spaces and punctuation while the caller is ten bare digits,
        // and they still match.
        ring("5550101234");
        assertEquals(CALL_STATE_RINGING, telephony().getCallState());

        // This case needs both the headset flag and the allow-all setting, so the test sets both.
        MySharedPreference.setBluetoothHeadsetState(true);
        MySharedPreference.setAllowAllCallsWhenBluetoothConnected(true);
        ring("+15550109002");
        assertEquals(CALL_STATE_RINGING, telephony().getCallState());

        MySharedPreference.setBluetoothHeadsetState(false);
        MySharedPreference.setDriveModeOn(false);
        ring("+15550109003");
        assertEquals(CALL_STATE_RINGING, telephony().getCallState());
        // None of the three calls that kept ringing got a text.
        assertEquals(Collections.emptyList(), SentSms.sent);
    }

    @Test
    public void allowListMatchesTheLastTenDigitsAndNeverShortNumbers() {
        MySharedPreference.addContactToAllowList(new ContactDTO("Mum", "+1 (555) 010-1234"));
        MySharedPreference.addContactToAllowList(new ContactDTO("Voicemail", "4321"));
        // Matching uses the last ten digits: a +1 prefix and dashes are ignored, one differing
        // digit fails, and a four-digit entry never matches, not even itself.
        assertTrue(MySharedPreference.isAllowListNumber("+15550101234"));
        assertTrue(MySharedPreference.isAllowListNumber("555-010-1234"));
        assertFalse(MySharedPreference.isAllowListNumber("5550101235"));
        assertFalse(MySharedPreference.isAllowListNumber("4321"));
        assertFalse("a withheld number", MySharedPreference.isAllowListNumber(null));
        // a short caller outside the list is ended, but gets no SMS
        ring("4321");
        assertEquals(CALL_STATE_IDLE, telephony().getCallState());
        assertEquals(Collections.emptyList(), SentSms.sent);
    }

    @Test
    public void dialling911PostsTheEventAndGoesThroughWhileDrivingOtherCallsAreEndedAndBootReopensTheApp() throws Exception {
        MySharedPreference.setDriveModeOn(false);
        // Sent with drive mode off; the event and the emergency-access flag are recorded anyway.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "911"));
        assertEquals(1, backend.await("events/call-911", 1).size());
        assertTrue(MySharedPreference.isEmergencyAccess());

        MySharedPreference.setDriveModeOn(true);
        // The call is already off-hook when the outgoing broadcast arrives, so there is an active
        // call to end.
        shadowOf(telephony()).setCallState(CALL_STATE_OFFHOOK);
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550109004"));
        // Idling a full second runs delayed work; after that the call is idle and the splash
        // screen has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(CALL_STATE_IDLE, telephony().getCallState());
        assertEquals(SplashScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the emergency number, though not in the allow list, is not ended
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "911"));
        // The state is set after the broadcast and the looper idled again, and the 911 call stays
        // off-hook.
        shadowOf(telephony()).setCallState(CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(CALL_STATE_OFFHOOK, telephony().getCallState());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Three seconds of main-looper time pass before the splash-screen start is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(SplashScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
