/*
 * A parent activity that, on each resume, checks three runtime permissions: fine location, phone
 * state and SMS. If PermissionUtil reports them not held, it opens SplashScreen in a new task,
 * clears the activities above it, and closes itself. It also gives a getPadding helper that
 * returns a view's padding as left, top, right, bottom.
 */
package com.dravero.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.dravero.utils.PermissionUtil;

public class BaseActivity extends Activity{
    private String [] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_SMS
    };
    public static int[] getPadding(View v){
		int[] padding = new int[4];
		padding[0] = v.getPaddingLeft();
		padding[1] = v.getPaddingTop();
		padding[2] = v.getPaddingRight();
		padding[3] = v.getPaddingBottom();
		
		return padding;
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
