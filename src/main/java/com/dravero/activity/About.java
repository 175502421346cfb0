/*
 * Fills the About screen with the label and version name read from the app's own package info.
 */
package com.dravero.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.dravero.R;
import com.dravero.utils.Logs;

/**
 * Shows the app's name and version, read from its package info.
 */
public class About extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        setTitle(getString(R.string.about_us));

        TextView name = (TextView) findViewById(R.id.txt_name);
        TextView version = (TextView) findViewById(R.id.about);
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            name.setText(info.applicationInfo.loadLabel(pm));
            version.setText(getString(R.string.version_string, info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            Logs.writeError(e);
        }
    }
}
