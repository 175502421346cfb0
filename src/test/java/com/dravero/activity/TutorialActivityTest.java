/*
 * Walks the tutorial's three pages with real touch swipes and the next button, checking the shown
 * page, the title, the radio indicator and the previous arrow. Swiping past the last page must
 * mark the tutorial done, turn auto mode on, open the home screen with drive mode off and finish
 * the activity. swipe builds the gesture from raw MotionEvents, so the activity's own gesture
 * handling decides the page.
 */
package com.dravero.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import com.dravero.R;
import com.dravero.utils.MySharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    /** A quick horizontal finger move across the view, as a user swipes. */
    static void swipe(View v, float fromX, float toX) {
        // One down, four moves at even fifths of the distance 10 ms apart, and an up at 50 ms, all
        // at y 100; from 250 to 20 the moves land at x 204, 158, 112 and 66 before the up at 20.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 100, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void swipesTurnPagesAndTheLastOneOpensDriveModeOn() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewFlipper pages = tutorial.findViewById(R.id.tut_switcher);
        View previous = tutorial.findViewById(R.id.img_previous);
        assertEquals(View.INVISIBLE, previous.getVisibility());

        // Right to left on page 0 advances to page 1; title and radio2 follow, and the previous
        // arrow shows once off the first page.
        swipe(tutorial.findViewById(R.id.r1), 250, 20);
        assertEquals(1, pages.getDisplayedChild());
        assertEquals("Tutorial: page 2 of 3", tutorial.getTitle().toString());
        assertTrue(((RadioButton) tutorial.findViewById(R.id.radio2)).isChecked());
        assertEquals(View.VISIBLE, previous.getVisibility());

        // Left to right returns to page 0; two next clicks then reach the last page without
        // completing the tutorial.
        swipe(tutorial.findViewById(R.id.r2), 20, 250);
        assertEquals(0, pages.getDisplayedChild());
        tutorial.findViewById(R.id.img_next).performClick();
        tutorial.findViewById(R.id.img_next).performClick();
        assertEquals(2, pages.getDisplayedChild());
        assertFalse(MySharedPreference.isTutorialComplete());

        // A forward swipe on the last page ends the tutorial.
        swipe(tutorial.findViewById(R.id.r3), 250, 20);
        Intent next = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(DriveModeOn.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("activate", true));
        assertTrue(MySharedPreference.isTutorialComplete());
        assertTrue(MySharedPreference.isAutoModeEnabled());
        assertTrue(tutorial.isFinishing());
    }
}
