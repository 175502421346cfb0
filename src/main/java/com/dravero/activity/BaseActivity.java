package com.dravero.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.dravero.utils.PermissionUtil;

/**
 * On every resume, if any of the three permissions is missing, the user is sent to SplashScreen
 * and this screen closes.
 */
public class BaseActivity extends Activity{
    private String [] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_SMS
    };
    /**
     * Returns padding as left, top, right, bottom, in that order, matching setPadding's arguments.
     */
    public static int[] getPadding(View v){
		int[] temp = new int[4];
		temp[0] = v.getPaddingLeft();
		temp[1] = v.getPaddingTop();
		temp[2] = v.getPaddingRight();
		temp[3] = v.getPaddingBottom();
		
		return temp;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!PermissionUtil.hasSelfPermission(this,PERMISSIONS)){
			Log.i("DriveMode","Base activity permission check");
			Intent intent = new Intent(this, SplashScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
}
