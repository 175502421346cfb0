/*
 * Checks that About, reached through the about item in Settings' menu, shows the app's name and
 * its version. The intent Settings starts is taken from its shadow and used to build About, so
 * About sees exactly what Settings sent it rather than a fresh intent.
 */
package com.dravero.activity;

import android.content.Intent;

import com.dravero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dravero.activity.Screens.click;
import static com.dravero.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J16: About, opened from Settings, shows the app's name and version from its package info. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsNameAndVersion() {
        // Permissions are granted before any screen is built, because setup() runs the activity's
        // whole start-up at once.
        Screens.grantPermissions();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        click(settings, R.id.menu_about);
        // Settings only records the start here; nothing runs until the test builds About from this
        // intent.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        About about = Robolectric.buildActivity(About.class, intent).setup().get();
        assertEquals("Drive Mode", text(about, R.id.txt_name));
        assertEquals("Version 1.0.3.6", text(about, R.id.about));
    }
}
