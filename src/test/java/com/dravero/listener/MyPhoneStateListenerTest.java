/*
 * Checks that MyPhoneStateListener, created as a service, reacts to call-state changes set through
 * Robolectric's TelephonyManager shadow while drive mode is on and the ringer is silent. A caller
 * outside the allow list leaves the ringer silent and no call active. An allow-list caller gets
 * the user's saved ringer mode back, is marked in progress once off-hook, and the return to idle
 * silences the ringer again, with a broadcast announcing each of the two changes.
 */
package com.dravero.listener;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.dravero.DTO.ContactDTO;
import com.dravero.activity.Screens;
import com.dravero.utils.MySharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.List;

import static android.media.AudioManager.RINGER_MODE_NORMAL;
import static android.media.AudioManager.RINGER_MODE_SILENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: the call-state listener rings allow-list callers with the user's ringer and silences it again. */
@RunWith(RobolectricTestRunner.class)
public class MyPhoneStateListenerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Collects the action of every broadcast the app has sent so far, so a test can look for an
     * action regardless of order.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void allowListCallRingsThenTheRingerIsSilencedAgain() {
        Screens.grantPermissions();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The phone starts silent, as in drive mode, while the preference holds the ringer mode to
        // restore for allowed callers.
        audio.setRingerMode(RINGER_MODE_SILENT);
        MySharedPreference.setUserRingerMode(RINGER_MODE_NORMAL);
        MySharedPreference.setDriveModeOn(true);
        MySharedPreference.setPhoneEnabled(true);
        // The stored number has spaces and no country code while the ringing number has +1; the
        // test relies on the listener matching them anyway.
        MySharedPreference.addContactToAllowList(new ContactDTO("Mum", "555 010 1234"));
        Robolectric.buildService(MyPhoneStateListener.class).create();
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));

        // A number not on the list changes neither the ringer nor the call-active flag.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "+15550109005");
        assertEquals(RINGER_MODE_SILENT, audio.getRingerMode());
        assertFalse(MySharedPreference.isCallActive());

        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "+15550101234");
        assertEquals(RINGER_MODE_NORMAL, audio.getRingerMode());
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "+15550101234");
        assertTrue(MySharedPreference.isCallInProgress());
        assertTrue(broadcasts().contains("CALL_IN_PROGRESS"));

        // Going idle ends the call, so the ringer goes back to silent and the flag clears.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertEquals(RINGER_MODE_SILENT, audio.getRingerMode());
        assertFalse(MySharedPreference.isCallActive());
        assertTrue(broadcasts().contains("CALL_IS_DISCONNECTED"));
    }
}
