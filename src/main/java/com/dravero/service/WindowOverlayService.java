/*
 * Shows the overlay_window layout as a system-level strip across the top of the screen for as long
 * as this service lives. onCreate builds full-width window parameters 100 pixels high, inflates
 * the layout, keeps it and the WindowManager in fields, and adds the view. onDestroy removes that
 * same view. Nothing binds to the service; it only starts and stops.
 */
package com.dravero.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dravero.R;
import com.dravero.utils.Logs;

public class WindowOverlayService extends Service{

    /**
     * Kept so onDestroy can remove the exact view that onCreate added.
     */
    FrameLayout layout;

    WindowManager wm;
    String TAG = getClass().getSimpleName();
    @Override
    public void onCreate() {
        super.onCreate();

        /*
        This parameter determine the size and type of the overlay
         */
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                100,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        // Together with x and y of 0, this pins the strip to the top edge, horizontally centred.
        layoutParams.gravity = Gravity.TOP|Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.y = 0;

        /*
        Inflate the layout defined in R.layout.overlay_window
         */
        layout = (FrameLayout) ((LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.overlay_window, null);
        wm = (WindowManager) getApplicationContext().getSystemService(
                WINDOW_SERVICE);
        // The TYPE_SYSTEM_ERROR window type needs the system-alert-window permission, and addView
        // throws if the window cannot be added. FLAG_NOT_TOUCH_MODAL lets touches outside the
        // strip reach the windows behind it.
        wm.addView(layout, layoutParams);
        Logs.writeEvent(TAG, "adding Window Overlay view");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check keeps onDestroy from failing when onCreate did not get as far as setting
        // both fields.
        if (layout != null && wm != null) {
            wm.removeView(layout);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
