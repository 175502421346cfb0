/*
 * Hosts one parental-alert fragment in the parentalAlertRoot container, picked from intent extras.
 * If KEY_SETUP is true, it shows the setup fragment, which also receives the FROM_SETTINGS flag.
 * Otherwise it shows the edit fragment. Pressing back always returns RESULT_OK before the activity
 * closes.
 */
package com.dravero.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.dravero.R;
import com.dravero.fragments.EditParentalAlertFragment;
import com.dravero.fragments.SetupParentalAlertFragment;

public class AdminAlertsActivity extends FragmentActivity {
    public static final String KEY_SETUP = "SETUP";
    public static final String KEY_SETTINGS = "FROM_SETTINGS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parental_alert_activity);
        Bundle args = getIntent().getExtras();
        boolean fromSettings = args.getBoolean(KEY_SETTINGS);
        boolean isSetup = args.getBoolean(KEY_SETUP);

        if (isSetup) {
            setTitle("Setup parental alerts");
            getSupportFragmentManager().beginTransaction().replace(R.id.parentalAlertRoot, SetupParentalAlertFragment.getFragment(fromSettings)).commit();
        } else {
            setTitle("Edit parental alerts");
            getSupportFragmentManager().beginTransaction().replace(R.id.parentalAlertRoot, EditParentalAlertFragment.getFragment()).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
