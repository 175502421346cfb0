/*
 * Asks the user to confirm stopping a manually started drive mode and hands the choice back to the
 * launching activity. onCreate decides once whether stopping should also send an alert, and
 * relabels the stop button when it will. Both buttons finish with RESULT_OK, so the caller tells
 * stop from back only by the boolean extra "StopManualDMOn".
 */
package com.dravero.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dravero.Api.Events;
import com.dravero.R;
import com.dravero.app.DriveModeApplication;
import com.dravero.constants.AppConstants;
import com.dravero.utils.FontUtils;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;

public class ToStopManualDMOn extends BaseActivity {

    /**
     * Set only in onCreate and read by the stop button's click handler; while false, the result
     * carries no "shouldSendAlert" extra.
     */
    private boolean shouldSendAlert = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmtostop_option1);
        setTitle("Drive Mode Alert");

        ImageView icw = (ImageView) findViewById(R.id.icw);
        icw.setImageResource(DriveModeApplication.getICW());

        Button stopButton = (Button) findViewById(R.id.stop_drivemode);
        Button backButton = (Button) findViewById(R.id.back_to_drivemode);

        stopButton.setTypeface(FontUtils.getButtonTypeFace(this));
        backButton.setTypeface(FontUtils.getButtonTypeFace(this));

        ProjectUtil.setBackground(backButton, ContextCompat.getDrawable(this, R.drawable.button_selector_alternate));
        backButton.setTextColor(ContextCompat.getColor(this, R.color.txt_color_default_btn));
        backButton.setPadding(stopButton.getPaddingLeft(), stopButton.getPaddingTop(), stopButton.getPaddingRight(), stopButton.getPaddingBottom());

        Location lastLocation = AppConstants.getGPSLocations().getLastLocation();

        // The alert applies only when both stored alert settings are on and the last fix reports
        // at least 15 m/s (getSpeed is in metres per second, about 54 km/h). With no fix yet,
        // there is no alert.
        if (MySharedPreference.getAdminAlertState() && MySharedPreference.getDriveModeTurnedOffAlertState()
                && lastLocation != null && lastLocation.getSpeed() >= 15) {
            shouldSendAlert = true;
            stopButton.setText(getString(R.string.stop_dm_send_alrt));
        } else {
            // Without the alert text, the stop button takes the back button's height so the two
            // buttons match.
            stopButton.getLayoutParams().height = backButton.getLayoutParams().height;
        }

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("StopManualDMOn", true);

                if (shouldSendAlert) {
                    intent.putExtra("shouldSendAlert", true);
                }

                setResult(RESULT_OK, intent);

                // The event is recorded on every stop, whether or not an alert is requested.
                Events.insertTurnedOffWhileDrivingEvent();

                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();


            }
        });


    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Back also returns RESULT_OK, so this false extra is the only sign that drive mode should
        // stay on.
        intent.putExtra("StopManualDMOn", false);
        setResult(RESULT_OK, intent);
        super.onBackPressed();

    }
}
