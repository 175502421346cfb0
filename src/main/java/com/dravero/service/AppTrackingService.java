package com.dravero.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.dravero.constants.AppConstants;
import com.dravero.taskmanager.DetailProcess;
import com.dravero.utils.TelephonyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Track other applications.
 *
 */
public class AppTrackingService extends Service{

	/**
	 * Created in onCreate and kept for the life of the service; onStart starts it.
	 */
	private RunnableThread thread;
	private ArrayList<DetailProcess> mPackageList = new ArrayList<DetailProcess>();
	private String mPackageName;
	private Context ctx;
	private SharedPreferences pref;
	/**
	 * Read once in onCreate, so a new music or navigation choice applies only after the service is
	 * created again.
	 */
	private String mMusicApp = "", mNavigationApp = "";
	                                        

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ctx = AppTrackingService.this;
		pref = getSharedPreferences(AppConstants.DRIVEMODE_PREF, Context.MODE_PRIVATE);
		mMusicApp = pref.getString("music_pkg", ""); 
		mNavigationApp = pref.getString("navigation_pkg", "");
		thread = new RunnableThread();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to restart the service after it is killed, with a null
		// intent.
		return START_STICKY;
	}


	public void onStart(Intent intent, int startid) {
		try{
			if(thread == null){
				thread = new RunnableThread();
			}
			// A Thread can be started only once; a repeated onStart makes start() throw, the catch
			// swallows it, and the first loop keeps running.
			thread.startThread();				//starting the tracking
		}catch (Exception e) {
		}

	}

	class RunnableThread extends Thread {

		Handler		back_handler = new Handler();
		boolean		isContinue = false;

		public RunnableThread(){
			isContinue = false;
		}

		public void setIsContinue(boolean val){
			isContinue = val;
		}
		
		/** Start the thread */
		public void startThread(){
			isContinue = true;
			start();
		}
		
		/**
		 * Polls the foreground task every 650 ms while manual or auto drive mode is on, and brings
		 * the launcher package back to front when an app outside the allowed list takes over.
		 */
		public void run() {
			String runningPkg = "";
			ActivityManager actMngr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

			while (isContinue) {
				try {
					if(pref.getBoolean("is_drivemode_on", false) || pref.getBoolean("is_auto_drivemode_on", false)){
						// Foreground checks pause while either call flag is set. Only the
						// outgoing-call flag is cleared once no call is active;
						// is_drivemode_call_active is left as it is.
						if(pref.getBoolean("is_drivemode_call_active", false) || pref.getBoolean("is_drivemode_call_out_active", false)){
							if(!TelephonyUtil.isCallActive(ctx)){
								SharedPreferences.Editor edit = pref.edit();
								edit.putBoolean("is_drivemode_call_out_active", false);
								edit.commit();
							}
						}else{
							// Asks for at most the top task. An empty list makes get(0) throw, and
							// the catch below skips the rest of the iteration.
							List<ActivityManager.RunningTaskInfo> taskInfo = actMngr.getRunningTasks(1); 
							runningPkg = taskInfo.get(0).topActivity.getPackageName();
							// The allowed list is this app, the chosen music and navigation apps,
							// settings, the listed clock and alarm packages and two system
							// packages. Matching ignores case. Any other package in front triggers
							// a relaunch.
							if(runningPkg.equals(ctx.getPackageName())){		// I am Visible
								sendBroadcast(new Intent("INTENT_DM_ON_FULL_SCREEN"));
							}else if(runningPkg.equalsIgnoreCase(mMusicApp) || runningPkg.equalsIgnoreCase(mNavigationApp)){
								//Do nothing except sleep for 650ms
							}else if(runningPkg.equalsIgnoreCase("com.android.settings")){
								//Do nothing except sleep for 650ms

							}else if(runningPkg.equalsIgnoreCase("com.pantech.app.pillreminder")){
								//Do nothing except sleep for 650ms

							}else if(runningPkg.equalsIgnoreCase("com.sec.android.app.clockpackage.alarm")){
								//Do nothing except sleep for 650ms

							}else if(runningPkg.equalsIgnoreCase("com.lge.clock")){
								//Do nothing except sleep for 650ms

							}else if(runningPkg.equalsIgnoreCase("com.jrdcom.timetool")){
								//Do nothing except sleep for 650ms

							}else if(runningPkg.equalsIgnoreCase("com.pantech.app.clock")){
								//Do nothing except sleep for 650ms

							}else if(runningPkg.equalsIgnoreCase("com.htc.android.worldclock")){
								//Do nothing except sleep for 650ms

							}else if(runningPkg.equalsIgnoreCase("com.google.android.gsf")){
								//Do nothing except sleep for 650ms
							}else if(runningPkg.equalsIgnoreCase("com.android.deskclock")){
								//Do nothing except sleep for 650ms
							}else if(runningPkg.equalsIgnoreCase("com.motorola.blur.alarmclock")){
								//Do nothing except sleep for 650ms
							}else if(runningPkg.equalsIgnoreCase("com.sonyericsson.alarm")){
								//Do nothing except sleep for 650ms
							}else if(runningPkg.equalsIgnoreCase("com.android.alarmclock")){
								//Do nothing except sleep for 650ms
							}else if(runningPkg.equalsIgnoreCase("zte.com.cn.alarmclock")){
								//Do nothing except sleep for 650ms
							}else if(runningPkg.equalsIgnoreCase("com.google.android.location")){
								//Do nothing except sleep for 650ms
							}else{
								launchApp("com.dravero");
							}
						}
					}else{
						// Drive mode is off, so the loop and the service end; break skips the
						// sleep.
						isContinue = false;
						stopSelf();
						break;
					}
					// An exception thrown earlier in the iteration skips this sleep.
					Thread.sleep(650);
				} catch (Exception e) {
					// Do nothing
				}
			}
		}

		/**
		 * Launch the App Again, When It goes background. *
		 * 
		 * @param packageName
		 */
		protected void launchApp(String packageName){
			// Null when no installed package of that name has a launcher activity; nothing is
			// started then.
			Intent mIntent = AppTrackingService.this.getPackageManager().getLaunchIntentForPackage(packageName);		

			if (mIntent != null) {
				// The launch intent already carries FLAG_ACTIVITY_NEW_TASK, which a start from a
				// Service context needs. CLEAR_TOP drops activities above an existing instance
				// instead of stacking a new one.
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				try {
					startActivity(mIntent);
				} catch (Exception e) {
					// Do nothing
				}
			} 
		}

	}


}
