/*
 * Sends four alerts under changing stored parental contacts and compares the full SMS log in
 * order. No contact gives no SMS. A null or empty second number is skipped. A first number shorter
 * than ten characters is skipped while a ten-character second number is still texted.
 */
package com.dravero.utils;

import com.dravero.DTO.ParentalContactDTO;
import com.dravero.SentSms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** J18: the alert SMS to the parent's numbers (ProjectUtil.sendAdminAlert): which stored numbers get it. */
@RunWith(RobolectricTestRunner.class)
public class SendAdminAlertTest {

    @Before
    public void phone() {
        // Runs before each test; the test then reads SentSms.sent as "number: text" entries.
        SentSms.install();
    }

    private static void parent(String primary, String secondary) {
        // The first and last constructor arguments stay null; only the two numbers vary here.
        MySharedPreference.setParentalContact(new ParentalContactDTO(null, primary, secondary, null));
    }

    @Test
    public void sendAdminAlertTextsEachStoredNumberOfTenOrMoreCharacters() {
        // No contact is stored yet, so the expected list holds no entry for this alert.
        ProjectUtil.sendAdminAlert("no parent yet");
        parent("5551234567", null);
        ProjectUtil.sendAdminAlert("no second number");
        parent("5551234567", "");
        ProjectUtil.sendAdminAlert("empty second number");
        // "555123" has six characters, under ten, so only 5557654321 gets this alert.
        parent("555123", "5557654321");
        ProjectUtil.sendAdminAlert("short first number");
        assertEquals(Arrays.asList("5551234567: no second number", "5551234567: empty second number",
                "5557654321: short first number"), SentSms.sent);
    }
}
