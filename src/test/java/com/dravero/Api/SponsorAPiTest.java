/*
 * Runs the splash and settings screens against the stub backend and waits for the sponsor image
 * and text they fetch. It then calls SponsorAPi directly with a known key and an unknown one. The
 * screens load sponsor content after setup, so each check polls with Screens.waitFor before
 * asserting.
 */
package com.dravero.Api;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravero.BackendRule;
import com.dravero.R;
import com.dravero.activity.Screens;
import com.dravero.activity.Settings;
import com.dravero.activity.SplashScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sponsor content: the splash and settings screens show what the backend names; texts and misses. */
@RunWith(RobolectricTestRunner.class)
public class SponsorAPiTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void splashShowsTheSponsorImageFromTheServer() throws Exception {
        Screens.grantPermissions();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash screen asks the backend for the SPONSOR_SPLASH key.
        assertEquals("SPONSOR_SPLASH", backend.await("sponsors/get", 1).get(0).get("SponsorKey").getAsString());
        ImageView image = splash.findViewById(R.id.sponsorImage);
        Screens.waitFor(() -> image.getDrawable() != null);
        // the server's placeholder, 320 x 80
        assertEquals(320, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void settingsShowsTheSponsorImageAndText() throws Exception {
        Screens.grantPermissions();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ImageView image = settings.findViewById(R.id.parental_sponsor);
        TextView text = settings.findViewById(R.id.id_setting_option_admin_1);
        // The image and the text arrive separately, so the wait holds out until both are there.
        Screens.waitFor(() -> image.getDrawable() != null && text.getText().toString().contains("Safe Streets Club"));
        assertEquals(View.VISIBLE, image.getVisibility());
        // The image is visible and has the width of the stub's placeholder.
        assertEquals(320, image.getDrawable().getIntrinsicWidth());
        assertTrue(text.getText().toString().contains("(sponsored by Safe Streets Club)"));
    }

    @Test
    public void answersTextOrFailure() throws Exception {
        final List<String> got = new ArrayList<>();
        SponsorAPi.OnConnectionListener listener = new SponsorAPi.OnConnectionListener() {
            @Override
            public void onSuccess(String data) {
                got.add(data);
            }

            @Override
            public void onFailure(Exception e) {
                got.add("failure");
            }
        };
        // Each request is awaited before the next, so the list holds the answers in a fixed order.
        // The known key returns its text as raw JSON with quotes included, and the unknown key
        // returns a failure.
        new SponsorAPi("SPONSOR_TEXT", listener).execute();
        Screens.waitFor(() -> got.size() == 1);
        new SponsorAPi("NO_SUCH_SPONSOR", listener).execute();
        Screens.waitFor(() -> got.size() == 2);
        assertEquals("[\"(sponsored by Safe Streets Club)\", failure]", got.toString());
    }
}
