/*
 * Tests the path from a failed Play services connection to the GoogleConnectionFailed screen.
 * DetectionRequester.onConnectionFailed starts that screen with forResolution false. The screen
 * shows an error dialog while DriveModeApplication.mConnectionResult holds a result, and finishes
 * at once when the field is null. The @After method clears that static field so no later test
 * starts with a left-over failure.
 */
package com.dravero.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.dravero.app.DriveModeApplication;
import com.dravero.detectedactivity.DetectionRequester;
import com.google.android.gms.common.ConnectionResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleConnectionFailedTest {

    @After
    public void forget() {
        DriveModeApplication.mConnectionResult = null;
    }

    @Test
    public void playServicesFailureShowsItsErrorAndNoFailureClosesTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Screens.grantPermissions();
        DriveModeApplication.mDetectedActivity = null;
        // A result built from SERVICE_MISSING alone has no PendingIntent, so it has no resolution.
        new DetectionRequester(app).onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(GoogleConnectionFailed.class.getName(), open.getComponent().getClassName());
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(open.getBooleanExtra("forResolution", true));

        GoogleConnectionFailed screen = Robolectric.buildActivity(GoogleConnectionFailed.class, open).setup().get();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertFalse(screen.isFinishing());

        // The same intent with the stored result cleared: the screen now finishes instead of
        // showing the error.
        DriveModeApplication.mConnectionResult = null;
        assertTrue(Robolectric.buildActivity(GoogleConnectionFailed.class, open).setup().get().isFinishing());
    }
}
