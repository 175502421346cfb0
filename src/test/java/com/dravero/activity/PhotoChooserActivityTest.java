/*
 * Tests the home-screen photo chooser opened from Settings' option_7. Tapping Done before any
 * photo is picked leaves no user photo stored. Tapping the image fires a GET_CONTENT request for
 * images. A real PNG is written into a temporary folder and returned to the chooser as a file Uri.
 * After a caption is typed, Done finishes the screen and stores a UserPhoto holding that caption
 * and a non-empty thumbnail under the app's files directory.
 */
package com.dravero.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.dravero.R;
import com.dravero.bean.UserPhoto;
import com.dravero.utils.MySharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.dravero.activity.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: the home-screen photo is picked, given a caption and saved as the user photo. */
@RunWith(RobolectricTestRunner.class)
public class PhotoChooserActivityTest {

    /**
     * Gives a scratch directory for the picked image, which JUnit removes after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pickedImageIsSavedWithItsCaption() throws Exception {
        Screens.grantPermissions();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        click(settings, R.id.option_7);
        // This intent is reused to build the chooser twice.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        PhotoChooserActivity chooser = Robolectric.buildActivity(PhotoChooserActivity.class, intent).setup().get();

        // Done before a photo is chosen saves nothing
        click(chooser, R.id.btn_done);
        assertNull(MySharedPreference.getUserPhoto());

        // A fresh chooser, so the pick starts from a screen untouched by the first Done.
        chooser = Robolectric.buildActivity(PhotoChooserActivity.class, intent).setup().get();
        click(chooser, R.id.image_chooser);
        Intent pick = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File image = folder.newFile("holiday.png");
        // ImageIO runs on the test JVM and writes a real 64 by 48 pixel PNG, so the chooser gets a
        // file it can decode.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", image);
        // Hands the result to the chooser as if the picker had returned RESULT_OK with the file's
        // Uri.
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        ((EditText) chooser.findViewById(R.id.caption)).setText("Eyes on the road");
        click(chooser, R.id.btn_done);
        assertTrue(chooser.isFinishing());
        UserPhoto photo = MySharedPreference.getUserPhoto();
        assertEquals("Eyes on the road", photo.getCaption());
        File thumb = new File(photo.getThumb());
        // The thumbnail is written under the app's own files directory, not left at the picked
        // path.
        assertTrue(thumb.getPath().startsWith(chooser.getFilesDir().getPath()));
        assertTrue(thumb.length() > 0);
    }
}
