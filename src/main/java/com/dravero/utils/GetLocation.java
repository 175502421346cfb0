/*
 * Blocks the caller for about ten seconds while GPS fixes arrive on a dedicated HandlerThread,
 * then returns the fix with the highest reported speed, or null if GPS is off or no fix came. All
 * state lives in static fields: getGPSLocation resets it, the listener updates fastestLocation,
 * and the delayed runnable unregisters the listener and clears isWaiting to end the polling loop.
 * Overlapping calls share and reset the same fields.
 */
package com.dravero.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

public class GetLocation
{	
	static LocationManager mManager=null;
	static Handler mHandler=null;
	/**
	 * Written on the handler thread and read by the polling loop, so volatile makes the cleared
	 * flag visible there.
	 */
	static volatile boolean isWaiting;
	static Location fastestLocation;
	static Context mContext=null;
	
	/**
	 * Runs on the handler thread; updates are removed before isWaiting is cleared, so the caller
	 * resumes only after listening has stopped.
	 */
	static Runnable mRunnable=new Runnable()
	{
		@Override
        public void run()
        { 
			ProjectUtil.writeInfoLog(mContext,"GetLocation Listener Removed");
			mManager.removeUpdates(listener);
            isWaiting=false;  
        }
    };
	static LocationListener listener=new LocationListener()
	{
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
			
		}
		
		@Override
		public void onProviderEnabled(String provider)
		{
			
		}
		
		@Override
		public void onProviderDisabled(String provider)
		{
			
		}
		
		@Override
		public void onLocationChanged(Location location)
		{
			ProjectUtil.writeInfoLog(mContext,"GetLocation onLocationChanged fire");
			// keep the fix with the highest reported speed
			if(fastestLocation!=null)
			{
				// Only a strictly faster fix wins; with speeds 0 then 0 the first fix is kept.
				if(fastestLocation.getSpeed()<location.getSpeed())
				{
					fastestLocation=location;
				}
			}
			
			if(fastestLocation==null)
			{
				fastestLocation=location;
			}
		}
	};
	public static Location getGPSLocation(Context context)
	{
		isWaiting=true;
		
		fastestLocation=null;
		mContext=context;
		mManager=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		if (mManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
			// The fixes and the timeout come on a thread of their own, as the caller's thread only
			// sleeps below and may have no looper.
			HandlerThread thread=new HandlerThread("GetLocation");
			thread.start();
			mHandler=new Handler(thread.getLooper());
		    // Updates come at most every 200 ms and 2 m, on the thread's looper.
		    mManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,200,2,listener,thread.getLooper());
		    // stop listening after 10 seconds
		    mHandler.postDelayed(mRunnable,10000);
		    // Polls once a second, so the return can trail the timeout by up to a second;
		    // interrupts are ignored.
		    while(isWaiting)
			{
		    	try
		    	{
		    		ProjectUtil.writeInfoLog(mContext,"GetLocation getGPSLocation isWaiting");
		    		Thread.sleep(1000);
		    	}
		    	catch(Exception e)
		    	{
		    		
		    	}
			}
		    thread.quit();
		    ProjectUtil.writeInfoLog(mContext,"GetLocation getGPSLocation isWaiting finished");
		}
		ProjectUtil.writeInfoLog(mContext,"GetLocation getGPSLocation return");
		// With the GPS provider disabled the wait is skipped and this is null.
		return fastestLocation;
	}
}
