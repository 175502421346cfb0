/*
 * Robolectric tests of the FAQ screen against the per-test fake backend from BackendRule. The
 * first test checks the content/get request, the list it fills, a question expanding on tap, and
 * the close button. The other two stop the backend. One checks that the error alert appears and
 * that its OK button closes the screen. The other closes the screen before the request fails and
 * checks that no alert follows. Each test grants permissions in grant() before any screen is
 * built.
 */
package com.dravero.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravero.BackendRule;
import com.dravero.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: the FAQ screen lists what content/get answers. */
@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

    /**
     * A fresh fake backend for each test. await(path, count) returns the JSON bodies posted to a
     * path, and server() is the running server, which the failure tests stop.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void grant() {
        // Per the helper's own note, BaseActivity needs these permissions to stay open, so they
        // are granted before any screen is built.
        Screens.grantPermissions();
    }

    @Test
    public void listsQuestionsAndOpensAnAnswerOnTap() throws Exception {
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        // The first content/get body must name the FAQ content the screen asks for.
        assertEquals("DM ANDROID FAQ",
                backend.await("content/get", 1).get(0).get("ContentName").getAsString());
        RecyclerView list = faq.findViewById(R.id.faqList);
        // The adapter is set only when the backend's answer reaches the main thread, so waitFor
        // keeps running the looper until then.
        Screens.waitFor(() -> list.getAdapter() != null);
        assertEquals(6, list.getAdapter().getItemCount());
        View cell = list.getChildAt(1);
        TextView title = cell.findViewById(R.id.questionTitle);
        TextView answer = cell.findViewById(R.id.questionDescription);
        assertEquals("How do I turn drive mode on and off?", title.getText().toString());
        // Answers start collapsed.
        assertEquals(View.GONE, answer.getVisibility());

        cell.findViewById(R.id.parentView).performClick();
        // Runs the work posted by the tap so the expansion and layout take effect before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(answer.getText().toString().startsWith("Slide the switch on the home screen."));
        // the list scrolls the opened cell down by the laid-out height of its answer
        assertEquals(answer.getHeight(), cell.getTop());

        faq.findViewById(R.id.faqClose).performClick();
        assertTrue(faq.isFinishing());
    }

    @Test
    public void backendDownShowsTheAlertAndOkCloses() throws Exception {
        // Stopped before the screen is built, so its content/get request fails.
        backend.server().stop();
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        // The alert comes after the failed request, so the test waits for it.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("An error occurred gathering FAQ's", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(faq.isFinishing());
    }

    @Test
    public void screenClosedBeforeTheFailureShowsNoAlert() throws Exception {
        // Stopped so that its port is free for the plain socket below, which stands where the
        // backend was.
        backend.server().stop();
        FaqActivity faq;
        // a server that takes the request and drops it once the screen is closed
        try (ServerSocket server = new ServerSocket(backend.server().port())) {
            faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
            // accept waits for the screen's request, and closing that connection makes it fail.
            // The close tap follows before the main looper runs again.
            server.accept().close();
            faq.findViewById(R.id.faqClose).performClick();
        }
        // The latest dialog here is the progress dialog shown while loading.
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog goes away once the failure is handled.
        Screens.waitFor(() -> !progress.isShowing());
        // No newer dialog was created, so the closed screen raised no alert.
        assertSame(progress, ShadowDialog.getLatestDialog());
    }
}
