/*
 * Queries the drive-mode status through the app's exported content provider and checks that it
 * follows the preference flags. status() opens a cursor on the DriveModeStatus path, reads the
 * drivemodestatus column of the first row as a string, and closes the cursor through
 * try-with-resources.
 */
package com.dravero.contentprovider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.dravero.utils.MySharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J26: other apps read the drive-mode status from the exported provider. */
@RunWith(RobolectricTestRunner.class)
public class DMContentProviderTest {

    private static final Uri STATUS = Uri.parse("content://com.dravero.DMContentProvider/DriveModeStatus");

    private static String status() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor cursor = resolver.query(STATUS, null, null, null, null)) {
            // An empty cursor fails here rather than at getString.
            assertTrue(cursor.moveToFirst());
            return cursor.getString(cursor.getColumnIndexOrThrow("drivemodestatus"));
        }
    }

    @Test
    public void queryAnswersTheDriveModeStatus() {
        // The provider must be exported so other apps can query it.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.dravero.DMContentProvider", 0).exported);
        assertEquals("false", status());
        MySharedPreference.setDriveModeOn(true);
        assertEquals("true", status());
        MySharedPreference.setDriveModeOn(false);
        MySharedPreference.setAutoModeOn(true);
        // Drive mode off but auto mode on still answers "true".
        assertEquals("true", status());
    }
}
