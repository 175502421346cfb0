/*
 * Shown after an app upgrade. On opening, it marks installation, setup and tutorial as complete,
 * then waits for the user. Closing records that the screen was shown and stores the current
 * version code, returning RESULT_OK. Back returns RESULT_CANCELED without storing those two
 * values.
 */
package com.dravero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dravero.R;
import com.dravero.utils.FontUtils;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;

public class UpgradedFeature extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgradedfeature);
        setTitle("App upgrade screen");
        MySharedPreference.setInstallationComplete(true);
        MySharedPreference.setSetupComplete(true);
        MySharedPreference.setTutorialComplete(true);

        Button closeButton = (Button) findViewById(R.id.btn_close);
        closeButton.setTypeface(FontUtils.getButtonTypeFace(this));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySharedPreference.setUpgradeScreenShown(true);
                MySharedPreference.setExistingVersion(ProjectUtil.getAppVersionCode(UpgradedFeature.this));
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

        // Set at the end of onCreate, so it is stored whether the user closes or backs out.
        MySharedPreference.setAppUpgraded(true);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
        super.onBackPressed();
    }
}
