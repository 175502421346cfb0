/*
 * Tests the MMS, RCS and notification-arrived receivers with drive mode on and an auto-reply text
 * set. An MMS is modelled as a WAP push whose data extra holds a hand-built notification PDU,
 * delivered straight to the one manifest receiver that matches it. An RCS intent carries its
 * sender as a tel: URI. Each reply type has its own gate: MMS replies need the MMS setting, and
 * RCS replies need the SMS setting. The static deliver helper is also used by DeviceReceiversTest.
 */
package com.dravero.receiver;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.dravero.BackendRule;
import com.dravero.SentSms;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J24: MMS and RCS messages get the auto-reply; a notification broadcast clears the app's notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessagingReceiversTest {

    @Rule public BackendRule backend = new BackendRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void driving() {
        SentSms.install();
        MySharedPreference.setDriveModeOn(true);
        MySharedPreference.setAutoReplyText("Driving, later");
    }

    /**
     * Delivers a broadcast to the manifest receiver its intent filter (data, categories included)
     * resolves to. Robolectric registers manifest receivers by action only, so sendBroadcast would
     * miss receivers whose filter names a data type, scheme or category.
     */
    static void deliver(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The query matches the full filter, MIME type, scheme and categories included.
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must match, otherwise the helper could not tell which to run.
        assertEquals(1, found.size());
        ((BroadcastReceiver) Class.forName(found.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
        // Work the receiver posted to the main looper runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(Intent intent) {
        // Ordered broadcast with no permission, then the main looper is drained.
        app.sendOrderedBroadcast(intent, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The WAP push Android broadcasts for an MMS: the body is an m-notification-ind PDU. */
    private static Intent mmsFrom(String number) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.writeBytes(new byte[]{(byte) 0x8c, (byte) 0x82, (byte) 0x98});
        pdu.writeBytes("T0001\0".getBytes(StandardCharsets.US_ASCII));
        pdu.writeBytes(new byte[]{(byte) 0x8d, (byte) 0x92, (byte) 0x89, 0x18, (byte) 0x80});
        // The sender goes in as number/TYPE=PLMN, null-terminated; the test expects the reply at
        // the bare number.
        pdu.writeBytes((number + "/TYPE=PLMN\0").getBytes(StandardCharsets.US_ASCII));
        pdu.writeBytes(new byte[]{(byte) 0x8a, (byte) 0x80, (byte) 0x83});
        pdu.writeBytes("http://mms.example/1\0".getBytes(StandardCharsets.US_ASCII));
        // The MIME type is what lets the receiver's data-type filter match, which is why tests
        // send this through deliver.
        return new Intent("android.provider.Telephony.WAP_PUSH_RECEIVED")
                .setType("application/vnd.wap.mms-message").putExtra("data", pdu.toByteArray());
    }

    @Test
    public void mmsGetsTheAutoReplyWhenMmsRepliesAreOn() throws Exception {
        deliver(mmsFrom("+15550103001"));
        // Before MMS replies are enabled, nothing is sent.
        assertEquals(Collections.emptyList(), SentSms.sent);

        MySharedPreference.setMMSEnabled(true);
        deliver(mmsFrom("+15550103001"));
        assertEquals(Collections.singletonList("+15550103001: Driving, later"), SentSms.sent);
        assertEquals(1, backend.await("events/auto-reply-success", 1).size());
    }

    @Test
    public void rcsMessageGetsTheAutoReplyWhenTextRepliesAreOn() throws Exception {
        // The reply goes to the number without the tel: prefix.
        Intent rcs = new Intent("com.gsma.services.rcs.action.RECEIVE_RCS_MESSAGE").putExtra("FROM", "tel:+15550103002");
        send(rcs);
        assertEquals(Collections.emptyList(), SentSms.sent);

        MySharedPreference.setSMSEnabled(true);
        send(rcs);
        assertEquals(Collections.singletonList("+15550103002: Driving, later"), SentSms.sent);
        assertEquals(1, backend.await("events/auto-reply-success", 1).size());
    }

    @Test
    public void notificationArrivedClearsTheAppsNotifications() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Posts one app notification so that the clearing can be observed.
        ProjectUtil.notifyIcon(app);
        assertEquals(1, shadowOf(notifications).size());
        send(new Intent("com.android.server.NotificationManagerService.NotificationArrived"));
        assertEquals(0, shadowOf(notifications).size());
    }
}
