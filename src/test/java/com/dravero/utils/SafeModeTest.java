/*
 * Checks SafeMode.On and Off through the emotional_led_incoming_call system setting. With the
 * runner's default maker, On leaves the value at 1. With maker LGE, On sets it to 0 and Off puts
 * back 1.
 */
package com.dravero.utils;

import android.content.ContentResolver;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;

/** J27: safe mode turns the LG lights off while driving and restores them; other makers are left alone. */
@RunWith(RobolectricTestRunner.class)
public class SafeModeTest {

    private final ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Reads the setting with -1 as the fallback, so an absent value can't pass for 0 or 1.
     */
    private int led() {
        return Settings.System.getInt(settings, "emotional_led_incoming_call", -1);
    }

    @Test
    public void lgLightsAreOffWhileOnAndRestoredAfter() {
        Settings.System.putInt(settings, "emotional_led_incoming_call", 1);
        SafeMode.On(RuntimeEnvironment.getApplication());
        assertEquals(1, led());

        // The maker is set only after the first check, so that check covers a device that is not
        // LGE.
        ShadowBuild.setManufacturer("LGE");
        SafeMode.On(RuntimeEnvironment.getApplication());
        assertEquals(0, led());
        SafeMode.Off(RuntimeEnvironment.getApplication());
        assertEquals(1, led());
    }
}
