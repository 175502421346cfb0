package com.dravero.receiver;

import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.SmsManager;

import com.dravero.BackendRule;
import com.dravero.DTO.ParentalContactDTO;
import com.dravero.R;
import com.dravero.SentSms;
import com.dravero.service.Sensors;
import com.dravero.utils.MySharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationProviderChangedReceiverTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void gpsTurnedOffPostsTheEventAndAlertsTheParent() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Sensors.gpsOn();
        SentSms.install();
        MySharedPreference.setSetupComplete(true);
        MySharedPreference.setTutorialComplete(true);
        MySharedPreference.setDriveModeOn(true);
        MySharedPreference.setGpsProviderStatus(true);
        MySharedPreference.setAdminAlertState(true);
        MySharedPreference.setLBSDisabledAlertState(true);
        MySharedPreference.setParentalContact(new ParentalContactDTO("Mom", "5551234567", null, "mobile"));

        // the device broadcasts PROVIDERS_CHANGED to the manifest's receiver
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, backend.await("events/gps-turned-off", 1).size());
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("5551234567", sms.getDestinationAddress());
        assertEquals(app.getString(R.string.gps_disable_alert_msg), String.join("", sms.getParts()));
        assertFalse(MySharedPreference.getGpsProviderStatus());
    }
}
