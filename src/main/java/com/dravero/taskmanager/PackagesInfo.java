package com.dravero.taskmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.List;

/**
 * It provides Information about all the installed applications.
 * @see ApplicationInfo
 */
public class PackagesInfo {
	private List<ApplicationInfo> appList;
	public PackagesInfo(Context ctx){
		// Snapshot taken once; apps installed later are not seen. The flag also lists apps removed
		// with their data kept.
		appList = ctx.getApplicationContext()
				.getPackageManager().getInstalledApplications(
						PackageManager.GET_UNINSTALLED_PACKAGES);
	}
	/**
	 * It returns the ApplicationInfo object based on the name.
	 * @param name process name
	 * @return ApplicationInfo object
	 */
	public ApplicationInfo getInfo(String name) {
		ApplicationInfo appinfo;
		if (name != null) {
			Iterator<ApplicationInfo> iterator = appList.iterator();
			while (iterator.hasNext()) {
				appinfo = iterator.next();
				// Compares the process name, not the package name. The first match wins; a null
				// name or no match gives null.
				if (name.equals(appinfo.processName)) {
					return appinfo;
				}
			}
			return null;
		}
		return null;
	}

}
