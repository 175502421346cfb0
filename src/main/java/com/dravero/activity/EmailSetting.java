/*
 * Shows the email settings layout; it reads no data and handles no input.
 */
package com.dravero.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dravero.R;

public class EmailSetting extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emailsetting);

	}
}
