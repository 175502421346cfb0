package com.dravero.taskmanager;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** This Class is the driver of all the operation, which 
 *  return the running Process information to the caller class. */
public class TaskManager {

	/**
	 * This function return list of running process.
	 * @param context Context
	 * @return ArrayList of all the running process.
	 * @see DetailProcess
	 */

	public static  ArrayList<DetailProcess> 
	getRunningProcess(Context context){

		// One package snapshot is shared by every process in this call.
		PackagesInfo packageinfo = new PackagesInfo(context);
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> _listRunningProcess = mActivityManager.getRunningAppProcesses();
		ArrayList<DetailProcess> _listDetailProcess = new ArrayList<DetailProcess>();

		for (ActivityManager.RunningAppProcessInfo _processInfo : _listRunningProcess) {
			// The system server and phone processes are dropped by exact name.
			if(!( _processInfo.processName.equals("system") ||
					_processInfo.processName.equals("com.android.phone")	)){

				DetailProcess _detailProcess = new DetailProcess(context, _processInfo);
				_detailProcess.fetchApplicationInfo(packageinfo);
				_detailProcess.fetchPackageInfo();
				_detailProcess.fetchPsRow(new ProcessInfo()); 

				// Only processes that pass isGoodProcess are kept, in the order the system listed
				// them.
				if(_detailProcess.isGoodProcess()){
					_listDetailProcess.add(_detailProcess);
				} 
			}
		}
		return _listDetailProcess; 
	}


}
