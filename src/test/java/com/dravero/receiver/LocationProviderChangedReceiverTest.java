/*
 * Tests the location-provider receiver: when GPS goes from on to off it records the new status and
 * posts a gps-turned-off event. It texts both numbers of the stored parental contact only when
 * both the admin alert and the LBS-disabled alert are on. turnGpsOff sets GPS and its stored
 * status to on before disabling the provider, so every call makes a real on-to-off change.
 */
package com.dravero.receiver;

import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;

import com.dravero.BackendRule;
import com.dravero.DTO.ParentalContactDTO;
import com.dravero.R;
import com.dravero.SentSms;
import com.dravero.service.Sensors;
import com.dravero.utils.MySharedPreference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J18: GPS turned off alerts the parent's numbers by SMS, when parental alerts and that alert are on. */
@RunWith(RobolectricTestRunner.class)
public class LocationProviderChangedReceiverTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SentSms.install();
        MySharedPreference.setSetupComplete(true);
        MySharedPreference.setTutorialComplete(true);
        // Two numbers, each of which should get the alert text, in this order.
        MySharedPreference.setParentalContact(new ParentalContactDTO("Mom", "5551234567", "5557654321", "mobile"));
    }

    /** GPS goes from on to off; the device broadcasts PROVIDERS_CHANGED to the manifest's receiver. */
    private void turnGpsOff() {
        // GPS is on both in the system and in the stored status, so disabling it is seen as a
        // change.
        Sensors.gpsOn();
        MySharedPreference.setGpsProviderStatus(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Idling lets the receiver run on the main looper before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gpsTurnedOffPostsTheEventAndTextsBothParentNumbers() throws InterruptedException {
        MySharedPreference.setAdminAlertState(true);
        MySharedPreference.setLBSDisabledAlertState(true);
        turnGpsOff();
        assertEquals(1, backend.await("events/gps-turned-off", 1).size());
        String text = app.getString(R.string.gps_disable_alert_msg);
        // The text comes from the app's string resource and goes to the first number, then the
        // second.
        assertEquals(Arrays.asList("5551234567: " + text, "5557654321: " + text), SentSms.sent);
        assertFalse(MySharedPreference.getGpsProviderStatus());
    }

    @Test
    public void noTextWhenParentalAlertsOrThatAlertAreOff() {
        // Only the admin alert is on for the first GPS-off, and only the LBS alert for the second;
        // neither sends a text.
        MySharedPreference.setAdminAlertState(true);
        turnGpsOff();
        MySharedPreference.setAdminAlertState(false);
        MySharedPreference.setLBSDisabledAlertState(true);
        // turnGpsOff turns GPS back on first, so calling it twice gives two separate changes.
        turnGpsOff();
        assertEquals(Collections.emptyList(), SentSms.sent);
    }
}
