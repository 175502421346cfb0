/*
 * Tracks one touch gesture. The down position is stored, and on the lift the offset from it picks
 * which of the four SwipeInterface callbacks runs. A move shorter than the threshold on its main
 * axis reports nothing.
 */
package com.dravero.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports a swipe of at least MIN_DISTANCE pixels to a SwipeInterface, in the
 * direction in which the finger moved most.
 */
public class ActivitySwipeDetector implements View.OnTouchListener {

    /**
     * Measured in the same pixel units as the event coordinates.
     */
    static final int MIN_DISTANCE = 100;

    private final SwipeInterface mSwipeInterface;
    private float mDownX;
    private float mDownY;

    public ActivitySwipeDetector(SwipeInterface swipeInterface) {
        mSwipeInterface = swipeInterface;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Claiming the down event is what makes the view send the later lift here.
                return true;
            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - mDownX;
                float deltaY = event.getY() - mDownY;
                // A tie goes to the horizontal axis. Down at (0,0) and up at (150,-60) give deltaX
                // 150, which beats 60 and reaches 100, so left2right runs.
                if (Math.abs(deltaX) >= Math.abs(deltaY) && Math.abs(deltaX) >= MIN_DISTANCE) {
                    if (deltaX > 0) {
                        mSwipeInterface.left2right(v);
                    } else {
                        mSwipeInterface.right2left(v);
                    }
                    return true;
                }
                if (Math.abs(deltaY) > Math.abs(deltaX) && Math.abs(deltaY) >= MIN_DISTANCE) {
                    if (deltaY > 0) {
                        mSwipeInterface.top2bottom(v);
                    } else {
                        mSwipeInterface.bottom2top(v);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
