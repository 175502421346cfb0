/*
 * Displays a static layout whose close button uses the shared button typeface and finishes the
 * activity.
 */
package com.dravero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dravero.R;
import com.dravero.utils.FontUtils;

public class Full_Terms_Condition extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_terms_conditions);
		
		Button closeButton = (Button) findViewById(R.id.btn_close);
		closeButton.setTypeface(FontUtils.getButtonTypeFace(this));
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Full_Terms_Condition.this.finish();
				
			}
		});
	}
}
