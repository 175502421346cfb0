/*
 * Tests SmsListenerService's auto-reply using a fake SMS provider and a recorder of sent texts,
 * both installed before each test. A received-SMS broadcast puts the text in the inbox; the
 * service's one-minute repeating alarm, fired by poll, then sends the configured reply. The tests
 * fix when a reply goes out: once per sender and message, not to the error text or the text dated
 * before drive mode, not while drive mode is off, and still after the driver deletes earlier
 * texts. DM_ON_TIMESTAMP is static, so it is set a minute back before each test and zeroed after
 * it.
 */
package com.dravero.listener;

import android.app.AlarmManager;
import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.dravero.BackendRule;
import com.dravero.DeviceSms;
import com.dravero.SentSms;
import com.dravero.constants.AppConstants;
import com.dravero.service.SmsListenerService;
import com.dravero.utils.MySharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: a text received while driving is put in the inbox and answered once by SmsListenerService. */
@RunWith(RobolectricTestRunner.class)
public class SmsListenerTest {

    @Rule public BackendRule backend = new BackendRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created once per test in driveModeOn; poll sends the alarm intents to this same instance.
     */
    private ServiceController<SmsListenerService> service;

    @Before
    public void driveModeOn() {
        SentSms.install();
        DeviceSms.installProvider();
        // as DriveModeOn turns drive mode on
        AppConstants.DM_ON_TIMESTAMP = System.currentTimeMillis() - 60000;
        MySharedPreference.setSMSEnabled(true);
        MySharedPreference.setAutoReplyText("Driving, text you later");
        MySharedPreference.setDriveModeOn(true);
        // Created last, after every preference it acts on has been set.
        service = Robolectric.buildService(SmsListenerService.class).create();
    }

    @After
    public void driveModeOff() {
        // The static timestamp outlives the test and the third test moves it forward, so it is
        // zeroed here to keep tests independent.
        AppConstants.DM_ON_TIMESTAMP = 0;
    }

    private void text(String from, String body) {
        // The text's time is now, which is after DM_ON_TIMESTAMP unless a test has moved that
        // forward.
        app.sendOrderedBroadcast(DeviceSms.received(from, body, System.currentTimeMillis()), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The service's one-minute alarm fires. */
    private void poll() {
        // Only the next scheduled alarm is read; its interval must be 60000 ms, and its saved
        // PendingIntent intent is replayed as a start command, as the alarm would deliver it.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(60000, alarm.interval);
        service.withIntent(shadowOf(alarm.operation).getSavedIntent()).startCommand(0, 1);
    }

    private int inbox() {
        // try-with-resources closes the cursor; the count covers every text in the fake inbox.
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void textWhileDrivingGetsTheAutoReply() throws Exception {
        text("+15550102001", "Where are you?");
        assertEquals(1, inbox());
        poll();
        assertEquals(Collections.singletonList("+15550102001: Driving, text you later"), SentSms.sent);
        assertEquals(1, backend.await("events/auto-reply-success", 1).size());
    }

    @Test
    public void oneReplyPerSenderAndMessageWithinTheWindow() throws Exception {
        text("+15550102002", "Call me");
        // The same sender and body twice yields one reply, while a different sender with the same
        // body gets its own.
        text("+15550102002", "Call me");
        text("+15550102003", "Call me");
        poll();
        assertEquals(Arrays.asList("+15550102002: Driving, text you later", "+15550102003: Driving, text you later"), SentSms.sent);
        assertEquals(2, backend.await("events/auto-reply-success", 2).size());
        // nothing new: no reply
        poll();
        assertEquals(2, SentSms.sent.size());
    }

    @Test
    public void noReplyWithDriveModeOffOrToErrorsOrOldTexts() {
        text("+15550102004", "ERROR invalid number");
        // Moving the drive-mode start a minute into the future makes the next text older than
        // drive mode, so it gets no reply.
        AppConstants.DM_ON_TIMESTAMP = System.currentTimeMillis() + 60000;
        text("+15550102005", "Sent before drive mode");
        poll();
        assertEquals(Collections.emptyList(), SentSms.sent);

        MySharedPreference.setDriveModeOn(false);
        text("+15550102006", "Hello");
        assertEquals(1, inbox()); // only the old text
        poll();
        assertEquals(Collections.emptyList(), SentSms.sent);
        // With drive mode off the poll sends nothing and the service stops itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void textsAfterTheDriverDeletesSomeStillGetTheAutoReply() {
        text("+15550102007", "On my way");
        text("+15550102008", "Lunch?");
        poll();
        // Deleting a row shrinks the inbox, and the next poll must still reply to the text that
        // arrives afterwards.
        app.getContentResolver().delete(Uri.parse("content://sms/inbox"), "address = ?", new String[]{"+15550102007"});
        text("+15550102009", "Are you there?");
        poll();
        // Only the last reply is checked: the one to the text that arrived after the deletion.
        assertEquals("+15550102009: Driving, text you later", SentSms.sent.get(SentSms.sent.size() - 1));
    }
}
