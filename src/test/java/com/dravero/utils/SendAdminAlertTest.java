package com.dravero.utils;

import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;

import com.dravero.DTO.ParentalContactDTO;
import com.dravero.R;
import com.dravero.SentSms;
import com.dravero.receiver.LocationProviderChangedReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J18: the alert SMS to the parent's numbers (ProjectUtil.sendAdminAlert and one of its callers). */
@RunWith(RobolectricTestRunner.class)
public class SendAdminAlertTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        SentSms.install();
        MySharedPreference.setSetupComplete(true);
        MySharedPreference.setTutorialComplete(true);
    }

    private static void parent(String primary, String secondary) {
        MySharedPreference.setParentalContact(new ParentalContactDTO(null, primary, secondary, null));
    }

    /** GPS goes from on to off; Android tells the manifest's receiver. */
    private void turnGpsOff() {
        MySharedPreference.setGpsProviderStatus(true);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        new LocationProviderChangedReceiver().onReceive(app, new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Test
    public void gpsTurnedOffTextsBothParentNumbersWhenThatAlertIsOn() {
        parent("5551234567", "5557654321");
        MySharedPreference.setAdminAlertState(true);
        MySharedPreference.setLBSDisabledAlertState(true);
        turnGpsOff();
        String text = app.getString(R.string.gps_disable_alert_msg);
        assertEquals(Arrays.asList("5551234567: " + text, "5557654321: " + text), SentSms.sent);
    }

    @Test
    public void noTextWhenParentalAlertsOrThatAlertAreOff() {
        parent("5551234567", "5557654321");
        MySharedPreference.setAdminAlertState(true);
        turnGpsOff();
        MySharedPreference.setAdminAlertState(false);
        MySharedPreference.setLBSDisabledAlertState(true);
        turnGpsOff();
        assertEquals(Collections.emptyList(), SentSms.sent);
    }

    @Test
    public void sendAdminAlertTextsEachStoredNumberOfTenOrMoreCharacters() {
        ProjectUtil.sendAdminAlert("no parent yet");
        parent("5551234567", null);
        ProjectUtil.sendAdminAlert("no second number");
        parent("5551234567", "");
        ProjectUtil.sendAdminAlert("empty second number");
        parent("555123", "5557654321");
        ProjectUtil.sendAdminAlert("short first number");
        assertEquals(Arrays.asList("5551234567: no second number", "5551234567: empty second number",
                "5557654321: short first number"), SentSms.sent);
    }
}
