/*
 * Tests several broadcast receivers: Bluetooth headset state, airplane mode, the home key, Play
 * services being installed, and the user switch. Each broadcast is either sent with the main
 * looper drained before asserting, or, where the manifest filter names data or a category,
 * delivered through MessagingReceiversTest.deliver. The user-switch test first turns drive mode on
 * through the DriveModeOn screen so its effects exist to be undone. It then checks that the switch
 * restores the ringer and haptic settings, stops the drive-mode services and notifies the
 * drive-mode status URI.
 */
package com.dravero.receiver;

import android.app.Application;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.dravero.BackendRule;
import com.dravero.R;
import com.dravero.activity.DriveModeOn;
import com.dravero.activity.Screens;
import com.dravero.listener.MyPhoneStateListener;
import com.dravero.service.SmsListenerService;
import com.dravero.service.UiStackService;
import com.dravero.utils.MySharedPreference;
import com.google.android.gms.location.ActivityRecognition;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: Bluetooth headset, flight mode, home key, Play services installed and user switch. */
@RunWith(RobolectricTestRunner.class)
public class DeviceReceiversTest {

    @Rule public BackendRule backend = new BackendRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Plain broadcast followed by draining the main looper, so receiver work posted there has run
     * before the caller asserts.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent headset(int state, int deviceClass) {
        // Fixed address; only the device class varies between calls.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        // BluetoothClass has no public constructor taking the class bits, so it is built
        // reflectively from the given int.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, deviceClass)));
        return new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothHeadset.EXTRA_STATE, state).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
    }

    @Test
    public void handsFreeHeadsetStateIsRecordedOutsideAirplaneMode() {
        // A connected hands-free device sets the flag.
        send(headset(BluetoothHeadset.STATE_CONNECTED, BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE));
        assertTrue(MySharedPreference.getBluetoothHeadsetState());
        // A disconnect from a phone-class device leaves the flag set, so only headset-type classes
        // count.
        send(headset(BluetoothHeadset.STATE_DISCONNECTED, BluetoothClass.Device.PHONE_SMART));
        assertTrue(MySharedPreference.getBluetoothHeadsetState());
        // In airplane mode even a hands-free disconnect is ignored and the flag stays true.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        send(headset(BluetoothHeadset.STATE_DISCONNECTED, BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE));
        assertTrue(MySharedPreference.getBluetoothHeadsetState());
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        // Outside airplane mode a wearable-headset disconnect clears the flag, so that class
        // counts as a headset too.
        send(headset(BluetoothHeadset.STATE_DISCONNECTED, BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET));
        assertFalse(MySharedPreference.getBluetoothHeadsetState());
    }

    @Test
    public void airplaneModeOnCancelsAutoMode() {
        MySharedPreference.setAutoModeEnabled(true);
        // The state extra is true for airplane mode turning on.
        send(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        // Checked among all broadcasts the app sent, by action name only.
        assertTrue(actions.contains("intent_to_cancel_auto_service"));
    }

    @Test
    public void homeBroadcastPostsTheEvent() throws Exception {
        // Delivered directly because the filter carries the HOME category, which a plain
        // sendBroadcast would not match here.
        MessagingReceiversTest.deliver(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).addCategory(Intent.CATEGORY_HOME));
        assertEquals(1, backend.await("events/home-pressed", 1).size());
    }

    @Test
    public void playServicesInstalledRestartsActivityRecognitionInAutoMode() throws Exception {
        // Starts with no registered activity updates so the first install broadcast can be seen to
        // register nothing.
        ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(null,
                ActivityRecognition.ActivityRecognitionApi.getRegisteredIntent());
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.google.android.gms"));
        MessagingReceiversTest.deliver(added);
        // Without the setup, tutorial and auto-mode flags, the install broadcast leaves updates
        // unregistered.
        assertNull(ActivityRecognition.ActivityRecognitionApi.getRegisteredIntent());

        MySharedPreference.setSetupComplete(true);
        MySharedPreference.setTutorialComplete(true);
        MySharedPreference.setAutoModeEnabled(true);
        MessagingReceiversTest.deliver(added);
        assertNotNull(ActivityRecognition.ActivityRecognitionApi.getRegisteredIntent());
        // Removed again so the registration does not carry over into other tests.
        ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(null,
                ActivityRecognition.ActivityRecognitionApi.getRegisteredIntent());
    }

    @Test
    public void userSwitchTurnsDriveModeOffAndRestoresThePhone() {
        // Haptic feedback starts on and the ringer starts normal, so drive mode's changes to both
        // are visible.
        ShadowBuild.setManufacturer("samsung");
        Settings.System.putInt(app.getContentResolver(), "haptic_feedback_enabled", 1);
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // drive mode turned on on the home screen, which registers the receiver
        Screens.grantPermissions();
        // Clicking the switch on the fully set-up DriveModeOn activity turns drive mode on.
        Robolectric.buildActivity(DriveModeOn.class).setup().get().findViewById(R.id.switch1).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "haptic_feedback_enabled", -1));
        // Counts the notifications made so far so the final check only looks at ones caused by the
        // user switch.
        long notified = shadowOf(app.getContentResolver()).getNotifiedUris().size();

        send(new Intent(Intent.ACTION_USER_BACKGROUND));
        assertFalse(MySharedPreference.isDriveModeOn());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "haptic_feedback_enabled", -1));
        List<String> stopped = new ArrayList<>();
        // Drains every stopped-service intent, since the order of the stops is not asserted.
        for (Intent service; (service = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped.add(service.getComponent().getClassName());
        }
        assertTrue(stopped.contains(UiStackService.class.getName()));
        assertTrue(stopped.contains(SmsListenerService.class.getName()));
        assertTrue(stopped.contains(MyPhoneStateListener.class.getName()));
        // skip(notified) limits the search to notifications made after drive mode was turned on.
        assertTrue(shadowOf(app.getContentResolver()).getNotifiedUris().stream().skip(notified).anyMatch(
                n -> n.uri.toString().equals("content://com.dravero.DMContentProvider/DriveModeStatus")));
    }
}
