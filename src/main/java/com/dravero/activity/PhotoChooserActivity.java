/*
 * Lets the user pick an image through the system picker, turns it into a downscaled JPEG in the
 * app's files directory, and saves it with a caption as the home-screen photo. onCreate shows the
 * stored photo or a fallback image. onActivityResult calls saveThumb and puts the new paths into
 * mUserPhoto, which stays in memory until Done writes it through MySharedPreference. Cancel keeps
 * the old saved photo, although saveThumb has already rewritten user_photo.jpg.
 */
package com.dravero.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravero.R;
import com.dravero.app.DriveModeApplication;
import com.dravero.bean.UserPhoto;
import com.dravero.utils.FontUtils;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Chooses the photo of the home screen: tapping the photo picks an image, which is scaled down
 * into a file in the app's storage; Done saves it, with its caption, as the user photo
 * (MySharedPreference.setUserPhoto) that DriveModeOn shows.
 */
public class PhotoChooserActivity extends BaseActivity {

    private static final int REQUEST_PICK_IMAGE = 1;
    // longest side of the saved image, in pixels
    private static final int THUMB_SIZE = 800;

    private ImageView mImage;
    private EditText mCaption;
    /**
     * Null until a photo is stored or picked; Done saves only when it is set.
     */
    private UserPhoto mUserPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_chooser);
        setTitle(getString(R.string.setting_choose_photo));

        mImage = (ImageView) findViewById(R.id.image_chooser);
        TextView tapToChange = (TextView) findViewById(R.id.tap_to_change);
        mCaption = (EditText) findViewById(R.id.caption);
        Button done = (Button) findViewById(R.id.btn_done);
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        done.setTypeface(FontUtils.getButtonTypeFace(this));
        cancel.setTypeface(FontUtils.getButtonTypeFace(this));

        mUserPhoto = MySharedPreference.getUserPhoto();
        if (mUserPhoto != null && mUserPhoto.getThumb() != null && mUserPhoto.getThumb().length() > 1) {
            mImage.setImageBitmap(BitmapFactory.decodeFile(mUserPhoto.getThumb()));
            mCaption.setText(mUserPhoto.getCaption());
        } else {
            // Without a stored thumbnail the view shows a resource and background color supplied
            // by DriveModeApplication.
            mImage.setImageResource(DriveModeApplication.getICW());
            mImage.setBackgroundColor(DriveModeApplication.getLogoBG());
        }

        // The photo and the hint text share one listener, so tapping either opens the picker.
        View.OnClickListener pick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        };
        mImage.setOnClickListener(pick);
        tapToChange.setOnClickListener(pick);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a chosen photo there is nothing to show, so nothing is saved.
                if (mUserPhoto != null) {
                    mUserPhoto.setCaption(mCaption.getText().toString().trim());
                    MySharedPreference.setUserPhoto(mUserPhoto);
                }
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a content address is ignored.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                String thumb = saveThumb(data.getData());
                if (thumb == null) {
                    Toast.makeText(this, getString(R.string.photo_not_loaded), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A first pick creates the photo object; a later pick reuses it, so the stored
                // caption and id stay.
                if (mUserPhoto == null) {
                    mUserPhoto = new UserPhoto();
                }
                // The original content address is kept as the photo, while the view shows the
                // decoded thumbnail file.
                mUserPhoto.setPhoto(data.getData().toString());
                mUserPhoto.setThumb(thumb);
                mImage.setImageBitmap(BitmapFactory.decodeFile(thumb));
            } catch (IOException e) {
                Logs.writeError(e);
                Toast.makeText(this, getString(R.string.photo_not_loaded), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Decodes the image scaled down to about THUMB_SIZE and writes it as a JPEG file in the app's
     * storage; returns the file's path, or null when the image cannot be decoded.
     */
    private String saveThumb(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sample = 1;
        // The sample size doubles while halving once more would still leave the longest side at
        // least THUMB_SIZE. For 3000 x 2000 px: 3000/2 = 1500 >= 800 gives 2, then 3000/4 = 750 <
        // 800 stops, so the image decodes at 1500 x 1000. Images whose longest side is 1599 px or
        // less keep sample 1.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        // Fresh options clear inJustDecodeBounds, and the stream is opened again because the first
        // decode consumed it.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = getContentResolver().openInputStream(uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            return null;
        }
        // Every pick writes the same file name, replacing the previous thumbnail.
        File file = new File(getFilesDir(), "user_photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getPath();
    }
}
