/*
 * Tests the welcome screen: opening it marks installation complete, a tap on the terms text opens
 * its first link with ACTION_VIEW, and accepting posts an event to the backend, marks setup
 * complete and moves to the tutorial. Choreographer frames are paused with a 16 ms delay, so
 * drawing only advances when the test idles the main looper, which is why idleFor follows both the
 * creation and the accept click. Touch exploration is switched on before the activity is built so
 * the screen lays out its links for that mode.
 */
package com.dravero.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.dravero.BackendRule;
import com.dravero.R;
import com.dravero.utils.MySharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void termsLinkOpensBrowserAndAcceptPostsAndOpensTutorial() throws Exception {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Screens.grantPermissions();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AccessibilityManager.class)).setTouchExplorationEnabled(true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // 100 ms spans six 16 ms frames, letting the screen draw before its views are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(MySharedPreference.isInstallationComplete());

        // with touch exploration on, the links stand apart; a tap on the terms link opens it
        TextView terms = welcome.findViewById(R.id.terms_and_conditions);
        assertTrue(terms.isShown());
        // The first URLSpan in the text is the link the tap is expected to hit; the browser
        // Intent's data must equal its URL.
        URLSpan link = ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class)[0];
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, x 20 and y 10, 50 ms apart, form a tap on the start
        // of the text.
        terms.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 10, 0));
        terms.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 10, 0));
        Intent browser = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(link.getURL()), browser.getData());

        welcome.findViewById(R.id.btn_accept).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The body's EventName identifies the acceptance post.
        assertEquals("Accept Terms and Conditions",
                backend.await("users/accept-terms-and-conditions", 1).get(0).get("EventName").getAsString());
        assertTrue(MySharedPreference.isSetupComplete());
        assertEquals(TutorialActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
