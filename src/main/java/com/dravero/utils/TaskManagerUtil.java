/*
 * Looks up a package's info, including its activities, without throwing.
 */
package com.dravero.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class TaskManagerUtil
{
	public static PackageInfo getPackageInfo(PackageManager pm,String packageName)
	{
		PackageInfo pi = null;
	    try
	    {
	        pi = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	    }
	    catch(PackageManager.NameNotFoundException e)
	    {}
	    
	    // Null when the package manager reports no package by that name.
	    return pi;
	}
}
