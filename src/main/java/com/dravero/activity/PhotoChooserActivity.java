package com.dravero.activity;

import android.app.Activity;

/** Placeholder: its screen is written in the issue that owns it. */
public class PhotoChooserActivity extends Activity {
}
