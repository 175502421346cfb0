/*
 * Shows the time through a Runnable that posts itself on a Handler. Attaching to a window starts
 * it, and each run sets the text and schedules the next run at the next whole second of uptime.
 * Detaching clears the flag and removes the pending run.
 */
package com.dravero.widget;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A TextView that shows the current time (12 or 24 hour, as the phone is set) and updates itself
 * every second while it is attached to a window.
 */
public class DigitalClock extends TextView {

    private final Handler mHandler = new Handler();
    private boolean mTicking;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            // A run after detaching ends here without scheduling another.
            if (!mTicking) {
                return;
            }
            setText(DateFormat.format(DateFormat.is24HourFormat(getContext()) ? "k:mm" : "h:mm aa",
                    Calendar.getInstance()));
            long now = SystemClock.uptimeMillis();
            // Aligns runs to the second: at uptime 12345 ms the next run is set for 13000.
            mHandler.postAtTime(mTicker, now + (1000 - now % 1000));
        }
    };

    public DigitalClock(Context context) {
        super(context);
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mTicking = true;
        // Runs at once so the time appears on attach, not a second later.
        mTicker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        mTicking = false;
        mHandler.removeCallbacks(mTicker);
        super.onDetachedFromWindow();
    }
}
