/*
 * Checks the emergency SMS service. It must start once the SMS provider is installed, and a sent
 * text to the emergency number must grant emergency access and post a call-911 event. Its watcher
 * thread must end when the service is destroyed. Sent texts are inserted under the sent-SMS
 * content URI, and the main looper is idled so observer callbacks run; BackendRule captures the
 * event.
 */
package com.dravero.service;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dravero.BackendRule;
import com.dravero.DeviceSms;
import com.dravero.utils.MySharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27: the service the app starts watches the SMS store; a text to the emergency number posts call-911. */
@RunWith(RobolectricTestRunner.class)
public class EmergencySmsServiceTest {

    @Rule public BackendRule backend = new BackendRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /** The messaging app stores a text the user sent. */
    private void sent(String to) {
        ContentValues text = new ContentValues();
        text.put("address", to);
        text.put("body", "Help");
        text.put("date", System.currentTimeMillis());
        app.getContentResolver().insert(Uri.parse("content://sms/sent"), text);
        // Runs pending main-looper work, so a content observer notified by the insert acts before
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textToTheEmergencyNumberPostsCall911() throws Exception {
        DeviceSms.installProvider();
        // Installing the provider is expected to make the app start EmergencySmsService; that same
        // intent starts the service here.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(EmergencySmsService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(EmergencySmsService.class, started).create();

        // A text to an ordinary number leaves emergency access off.
        sent("5550104001");
        assertFalse(MySharedPreference.isEmergencyAccess());
        sent("911");
        assertTrue(MySharedPreference.isEmergencyAccess());
        assertEquals(1, backend.await("events/call-911", 1).size());
    }

    @Test
    public void destroyingTheServiceEndsItsWatch() throws Exception {
        // Threads alive before the start. The difference afterwards, filtered to RunnableThread,
        // isolates the one watcher this start created from threads other tests left running.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ServiceController<EmergencySmsService> service = Robolectric.buildService(EmergencySmsService.class).create().startCommand(0, 1);
        Set<Thread> watch = new HashSet<>(Thread.getAllStackTraces().keySet());
        watch.removeAll(before);
        watch.removeIf(thread -> !(thread instanceof EmergencySmsService.RunnableThread));
        assertEquals(1, watch.size());
        service.destroy();
        Thread thread = watch.iterator().next();
        // Gives the watcher up to 5 s to finish after destroy.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
