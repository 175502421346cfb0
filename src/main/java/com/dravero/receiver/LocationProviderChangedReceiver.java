/*
 * Once setup and the tutorial are complete, compares the current GPS provider state with the last
 * state saved in preferences and acts only on transitions. A change from on to off saves the new
 * state. If admin alerts and location-disabled alerts are both enabled, it also records a GPS-off
 * event and sends an admin alert. A change from off to on saves the state and clears
 * ALLOW_LOCATION_SETTINGS_CHANGE.
 */
package com.dravero.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.dravero.Api.Events;
import com.dravero.R;
import com.dravero.constants.AppConstants;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;

public class LocationProviderChangedReceiver extends BroadcastReceiver {

    final String TAG = this.getClass().getSimpleName();

    @Override
    public void onReceive(final Context context,
            final Intent intent) {
        if (MySharedPreference.isSetupComplete() && MySharedPreference.isTutorialComplete()) {
            Logs.writeEvent(TAG, " -- Location Changed Provider Fired....");

            final LocationManager locMgr = (LocationManager)context
                    .getSystemService(Context.LOCATION_SERVICE);

            // The saved state suppresses repeats: with two "off" broadcasts in a row, only the
            // first alerts, because it sets the saved state to false.
            final boolean statusGPSProvider = MySharedPreference.getGpsProviderStatus();

            if (!locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (statusGPSProvider) {
                    Logs.writeEvent(TAG,
                            " -- It was enabled before, just disabled GPS Provider now.");
                    MySharedPreference.setGpsProviderStatus(false);

                    if (MySharedPreference.getAdminAlertState()
                            && MySharedPreference.getLBSDisabledAlertState()) {
                        Events.insertGPSTurnedOffEvent();
                        String message = context.getString(R.string.gps_disable_alert_msg);
                        ProjectUtil.sendAdminAlert(message);
                    }
                }
            } else {
                if (!statusGPSProvider) {
                    // Cleared on every off-to-on transition, whatever turned the provider back on.
                    AppConstants.ALLOW_LOCATION_SETTINGS_CHANGE = false;
                    Logs.writeEvent(TAG,
                            " -- It was disabled before, just enabled GPS PRovider now.");
                    MySharedPreference.setGpsProviderStatus(true);
                }
            }
        }
    }
}
