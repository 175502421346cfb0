package com.dravero.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dravero.R;

public class WelcomeScreen extends Activity {

	private Button mContinue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.welcome);
		mContinue = (Button) findViewById(R.id.btn_continue);
		
		mContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This screen is the setup's first step: Continue opens the second, SetUpTwoScreen,
				// and finishes, so this screen does not stay below the setup on the back stack.
				startActivity(new Intent(WelcomeScreen.this,
						SetUpTwoScreen.class));
				finish();
			}
		});
	}
}
