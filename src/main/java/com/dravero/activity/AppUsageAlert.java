/*
 * Explains why usage access is needed and sends the user to the system usage access settings
 * screen to grant it. Once AppUtility reports the permission is no longer needed, the activity
 * returns RESULT_OK. This is checked on each resume and when the settings screen returns.
 * Declining closes the app's activities. A "don't remind" checkbox, shown only for reminders after
 * the tutorial, lets a cancelled settings visit return RESULT_CANCELED instead of keeping the
 * screen open.
 */
package com.dravero.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravero.R;
import com.dravero.utils.AppUtility;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;

public class AppUsageAlert extends Activity {
    public static final String KEY_REMINDER = "reminder";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_usage_alert);
        TextView tv = (TextView) findViewById(R.id.usage_desc);
        tv.setText(Html.fromHtml(getString(R.string.usage_desc)));
        Button btn_continue = (Button) findViewById(R.id.btn_accept);
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // Started in this task: a new task would hand back a cancelled result at once.
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                startActivityForResult(intent, 3231);
            }
        });
        Button btn_decline = (Button) findViewById(R.id.btn_decline);
        btn_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before API 16, finishAffinity does not exist, so the process is ended instead.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                } else {
                    try {
                        System.exit(0);
                    } catch (Exception e) {
                        Logs.writeError(e);
                    }
                }
            }
        });
        // The choice is saved as soon as it changes, and onActivityResult reads it when settings
        // comes back without OK.
        CheckBox cb = (CheckBox) findViewById(R.id.cb_remind);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MySharedPreference.setDontRemind(isChecked);
            }
        });
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.cb_layout);
        boolean isReminder = false;
        if (getIntent().getExtras() != null) {
            isReminder = getIntent().getExtras().getBoolean(KEY_REMINDER);
        }
        // The checkbox row shows only when the tutorial is done and the intent set the reminder
        // extra. INVISIBLE still keeps its space in the layout.
        if (MySharedPreference.isTutorialComplete() && isReminder) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the settings screen triggers this check, so a granted permission closes
        // the screen even when the settings result was not OK.
        if (!AppUtility.needPermissionForBlocking(this)) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3231) {//special permission
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (!AppUtility.needPermissionForBlocking(this)) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    break;
                default:
                    // Without "don't remind", a cancelled visit leaves the explanation on screen
                    // so the user can try again.
                    if (MySharedPreference.isDontRemind()) {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                    break;
            }
        }
    }
}
