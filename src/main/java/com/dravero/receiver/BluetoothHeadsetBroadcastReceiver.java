/*
 * Tracks whether a hands-free or headset Bluetooth device is connected and stores the result in a
 * shared preference, which the call-state listener reads to allow calls. Before Honeycomb it
 * reacts to ACL connect and disconnect broadcasts; on later releases it reads the state extra of
 * the headset connection-change broadcast. Both onReceive and handleConnection first check the
 * airplane mode setting, which is read from Settings.System before Jelly Bean MR1 and from
 * Settings.Global from then on.
 */
package com.dravero.receiver;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;

public class BluetoothHeadsetBroadcastReceiver extends BroadcastReceiver {

    private final String TAG = "BluetoothHeadsetBroadcastReceiver";

    /**
     * Reassigned on every broadcast so that handleConnection can read settings with the current
     * context.
     */
    private Context context;

    @Override
    public void onReceive(final Context context,
            final Intent intent) {
        this.context = context;
        // Defaults to 0, so a missing setting counts as airplane mode off.
        int isAirplaneModeEnabled = 0;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isAirplaneModeEnabled = Settings.System.getInt(
                        this.context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
            } else {
                isAirplaneModeEnabled = Settings.Global.getInt(
                        this.context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
            }
            // Any positive value means airplane mode is on; the event is then dropped without
            // changing the stored state.
            if (isAirplaneModeEnabled > 0)
                return;
        } catch (Exception e) {
            // If the setting cannot be read, the event is dropped as well.
            Logs.writeError(e);
            return;
        }
        final String action = intent.getAction();

        /**
         * Set it for handing and usage while the device is connected.
         */
        this.context = context;

        // ACL events fire for any Bluetooth device; the device class filter in handleConnection
        // narrows them to headsets.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                handleConnection(device, true);
            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                handleConnection(device, false);
            }
        } else {
            if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {

                // A missing state extra reads as disconnected, and intermediate states such as
                // connecting match neither branch below.
                final int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE,
                        BluetoothHeadset.STATE_DISCONNECTED);
                Log.d(TAG, "\nAction = " + action + "\nState = "
                        + state);
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (state == BluetoothHeadset.STATE_CONNECTED) {
                    handleConnection(device, true);
                } else if (state == BluetoothHeadset.STATE_DISCONNECTED) {
                    handleConnection(device, false);
                }
            }
        }
    }

    /**
     * Re-checks airplane mode and then updates the stored headset flag. For a device that reports
     * a class, only the hands-free and wearable-headset classes change the flag, and every other
     * class is ignored. For a null device the flag is set directly from isConnected.
     */
    private void handleConnection(final BluetoothDevice bltDevice,
            final boolean isConnected) {
        int isAirplaneModeEnabled = 0;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isAirplaneModeEnabled = Settings.System.getInt(
                        context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
            } else {
                isAirplaneModeEnabled = Settings.Global.getInt(
                        context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
            }
        } catch (Exception e) {
            // Unlike in onReceive, a read failure here is only logged and is treated as airplane
            // mode off.
            Logs.writeError(e);
        }
        if (isAirplaneModeEnabled <= 0) {
            if (bltDevice != null) {
                BluetoothClass bc = bltDevice.getBluetoothClass();
                // A device that reports no class leaves the stored flag unchanged.
                if (bc != null) {
                    int deviceClass = bc.getDeviceClass();
                    if (deviceClass == (BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE)
                            || deviceClass == (BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET)) {
                        if (isConnected) {
                            MySharedPreference.setBluetoothHeadsetState(true);
                            Log.d(TAG, "========================= Bluetooth device: "
                                    + bltDevice.getName() + " connected");
                        } else {
                            MySharedPreference.setBluetoothHeadsetState(false);
                            Log.d(TAG, "========================= Bluetooth device: "
                                    + bltDevice.getName()
                                    + " disconnected");
                        }
                    }
                }
            } else if (isConnected) {
                MySharedPreference.setBluetoothHeadsetState(true);
                Log.d(TAG, "========================= Bluetooth device connected");
            } else {
                MySharedPreference.setBluetoothHeadsetState(false);
                Log.d(TAG, "========================= Bluetooth device disconnected");
            }
        }
    }

}
