package com.dravero.taskmanager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.dravero.utils.TaskManagerUtil;

/**
 * One running process with what is known of it: the application it runs (from PackagesInfo), that
 * application's package (from the PackageManager) and its row of the process table (from
 * ProcessInfo).
 */
public class DetailProcess {
	private Context ctx;
	private ActivityManager.RunningAppProcessInfo runinfo;
	private ApplicationInfo appinfo;
	private PackageInfo pkginfo;
	private String psrow;

	public DetailProcess(Context ctx, ActivityManager.RunningAppProcessInfo runinfo) {
		this.ctx = ctx;
		this.runinfo = runinfo;
	}

	/** Finds the installed application whose process name is this process's. */
	public void fetchApplicationInfo(PackagesInfo packagesInfo) {
		appinfo = packagesInfo.getInfo(runinfo.processName);
	}

	/** Reads the package of the application found by fetchApplicationInfo. */
	public void fetchPackageInfo() {
		if (appinfo != null) {
			pkginfo = TaskManagerUtil.getPackageInfo(ctx.getPackageManager(), appinfo.packageName);
		}
	}

	/** Reads this process's row of the process table. */
	public void fetchPsRow(ProcessInfo processInfo) {
		psrow = processInfo.getPsRow(runinfo.pid);
	}

	/** A process worth listing is one that runs an installed application. */
	public boolean isGoodProcess() {
		return appinfo != null && pkginfo != null;
	}
}
