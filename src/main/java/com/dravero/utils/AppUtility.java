/*
 * Static checks about the running app's standing on the device. isAppPreLoaded tests a package's
 * system flags. needPermissionForBlocking uses that check on the app's own package and otherwise
 * asks AppOpsManager whether usage-stats access is granted. The constructor's PackageManager is
 * kept in an instance field that the static methods don't read.
 */
package com.dravero.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppUtility {

	private PackageManager mPackageManager = null;

	public static int REQUEST_CODE_USAGE = 2313;

	public AppUtility(Context context) {
		mPackageManager = context.getPackageManager();
	}

	/**
	 * @return {@code true} if package is at /system/app/ or /system/priv-app/
	 */
	public static boolean isAppPreLoaded(Context context,
										 String packageName) {
		// A null name throws instead of returning false.
		if (packageName == null) {
			throw new IllegalArgumentException("Package name can not be null");
		}
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(packageName, 0);
			// Either flag counts, so a system app that has since been updated still reports true.
			if (ai != null
					&& (ai.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package is logged and reported as not preloaded.
			Logs.writeError(e);
		}

		return false;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static boolean needPermissionForBlocking(
			Context context) {
		// Below API 21 the answer is always false, so the usage-stats op is only queried from
		// Lollipop on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return false;
		}

		// No permission needed if app is preloaded
		if (isAppPreLoaded(context, context.getPackageName())) {
			return false;
		}

		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(), 0);
			AppOpsManager appOpsManager = (AppOpsManager) context
					.getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOpsManager.checkOpNoThrow(
					AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid,
					applicationInfo.packageName);

			// Any mode other than MODE_ALLOWED means permission is still needed, including
			// MODE_DEFAULT and MODE_IGNORED.
			return (mode != AppOpsManager.MODE_ALLOWED);

		} catch (PackageManager.NameNotFoundException e) {
			// If the app cannot find its own package, it is treated as still needing the
			// permission.
			return true;
		}

	}
}
