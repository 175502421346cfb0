/*
 * Watches package-added broadcasts and extracts the package name that follows the first colon of
 * the data URI. When that package is Google Play services and setup, tutorial and auto mode are
 * all complete or enabled, it asks the application object to restart detected-activity updates.
 */
package com.dravero.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dravero.app.DriveModeApplication;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;

public class AppInstalledBroadcastReceiver extends BroadcastReceiver {

    private String TAG = this.getClass().getSimpleName();
    
    @Override
    public void onReceive(Context context,
            Intent intent) {
        Logs.writeEvent(TAG,
                "OnReceive: AppInstalledBroadcastReceiver Called Block Start");
        // Broadcasts with any other action are ignored after the opening log.
        if (intent.getAction().equalsIgnoreCase(
                Intent.ACTION_PACKAGE_ADDED)) {
            Uri uri = intent.getData();
            String packageUri = uri.toString();
            if (packageUri != null && packageUri.length() > 0) {
                // For example, "package:com.google.android.gms" has its colon at index 7, which
                // leaves "com.google.android.gms". URIs with no colon, or with one at index 0, are
                // skipped.
                int indx = packageUri.indexOf(":");
                if (indx > 0) {
                    String pkgName = packageUri.substring(indx + 1);
                    if (pkgName.length() > 0
                            && pkgName.trim().equalsIgnoreCase(
                                    "com.google.android.gms")) {
                        // All three preferences must hold; otherwise nothing happens beyond the
                        // opening log.
                        if (MySharedPreference.isSetupComplete()
                                && MySharedPreference.isTutorialComplete()
                                && MySharedPreference.isAutoModeEnabled()) {
                            ((DriveModeApplication) (context
                                    .getApplicationContext()))
                                    .requestDetectedServiceStartsUpdates(null);
                            
                        }
                    }
                }
            }
        }
    }

}
