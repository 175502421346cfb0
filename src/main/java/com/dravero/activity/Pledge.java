/*
 * Shows the pledge screen. Tapping the link text opens a fixed web page in a browser, with a toast
 * if that fails. Tapping close stores the pledge flag in the drive-mode preferences and then runs
 * PledgeAsyncTask. Both of its callbacks store the outcome and post mRunnable to mHandler, whose
 * updateUI opens DriveModeOn with "activate" false and finishes this screen.
 */
package com.dravero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravero.R;
import com.dravero.constants.AppConstants;
import com.dravero.tools.PledgeAsyncTask;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;

public class Pledge extends Activity {
	
	private Button mClose;
	
	private TextView mPledgeUrl;
	
	private SharedPreferences pref;
	
	/**
	 * Created along with the activity, so it is tied to the looper of the thread that builds it;
	 * posting through it runs updateUI on that thread, whichever thread calls the task listener.
	 */
	private Handler mHandler = new Handler();	
  	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pledge);
        
        // Initialize preferences
   		pref = getSharedPreferences(AppConstants.DRIVEMODE_PREF, Context.MODE_PRIVATE);
   		
   		mClose 		= (Button) findViewById(R.id.btn_close);
   		mPledgeUrl  = (TextView) findViewById(R.id.txt_pledge_url);
   		
   		mPledgeUrl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try
				{
					Uri uri = Uri.parse("http://www.pledge.example/");
	                Intent pledgeIntent = new Intent(Intent.ACTION_VIEW, uri);
	                // If no app can handle the view intent, startActivity throws and the catch
	                // below shows the toast instead.
	                startActivity(pledgeIntent);
				}
				catch (Exception e) 
				{
					ProjectUtil.showToastMessage(Pledge.this, Pledge.this, getString(R.string.unable_to_open_browser));
				}
			}
		});
   		
   		mClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Mark the pledge as taken if it was not already
					if(!pref.getBoolean(AppConstants.IS_PLEDGE_TAKEN, false))
					{
						SharedPreferences.Editor editor = pref.edit();
						editor.putBoolean(AppConstants.IS_PLEDGE_TAKEN, true);
						// commit writes synchronously, so the flag is stored before the task
						// starts.
						editor.commit();
					}
					// Success and failure both record the outcome under a separate key, then leave
					// for the home screen with drive mode off in the same way.
					PledgeAsyncTask pledgeAsyncTask = new PledgeAsyncTask(Pledge.this, new PledgeAsyncTask.PledgeTaskListener() {
						
						@Override
						public void succeeded() {
							MySharedPreference.putBoolean("IS_TAKE_THE_PLADGE_SUCCESSED", true, Pledge.this);
							mHandler.post(mRunnable);
						}
						
						@Override
						public void failed() {
							MySharedPreference.putBoolean("IS_TAKE_THE_PLADGE_SUCCESSED", false, Pledge.this);
							mHandler.post(mRunnable);
						}
					}, true);
					// The screen is left only through the listener callbacks; until one of them
					// runs, this screen stays open.
					pledgeAsyncTask.doPledge();
				}
			});
    }
    
    private final Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			updateUI();
		}
	};
	
	private void updateUI()
    {
    	try
    	{
    		Intent homeIntent = new Intent(Pledge.this,DriveModeOn.class);
    		homeIntent.putExtra("activate", false);
    		// SINGLE_TOP reuses a DriveModeOn already at the top of the task instead of stacking a
    		// second copy.
    		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        	startActivity(homeIntent);
        	// Finishing removes this screen, so back does not return to it.
        	finish();
    	}
    	catch(Exception e){}
    }	
}
