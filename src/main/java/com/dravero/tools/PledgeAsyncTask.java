/*
 * Sends a record of this installation to the server on a background thread and then reports the
 * outcome to a listener. doPledge starts a new DoTask each time. Its onPreExecute calls onPrepare
 * and may show a progress dialog. doInBackground gathers the app version, the upgrade flag, the
 * device maker, model and OS release, the SDK code name and the device ID when it can be read, and
 * passes them to ConsolidatedServices.insertInstallation. onPostExecute closes the dialog, clears
 * the upgrade flag and calls failed or succeeded, using a flag that doInBackground sets.
 */
package com.dravero.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dravero.Api.ConsolidatedServices;
import com.dravero.Api.IDefaultNoReturnHandler;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;

import java.lang.reflect.Field;

public class PledgeAsyncTask {

	private Context mContext;
	private PledgeTaskListener pledgeListener;
	/**
	 * Resolved once in the constructor; if the package lookup fails, an empty string is sent
	 * instead.
	 */
	private String versionName;
	private boolean showProgress;

	/**
	 * showProgress: a progress dialog shows on the calling screen while the task runs.
	 */
	public PledgeAsyncTask(Context context, PledgeTaskListener listener, boolean showProgress) {
		// The two-argument constructor leaves showProgress false, so no dialog appears unless this
		// overload passes true.
		this(context, listener);
		this.showProgress = showProgress;
	}

	public PledgeAsyncTask(Context context, PledgeTaskListener listener) {
		this.mContext = context;
		this.pledgeListener = listener;

		try {
			versionName = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "";
		}

	}

	public void doPledge() {
		// A fresh task per call is required, because an AsyncTask instance can be executed only
		// once.
		DoTask task = new DoTask();
		task.execute();
	}

	class DoTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog = null;
		/**
		 * Set only on the background thread and read in onPostExecute; it stays false unless
		 * insertInstallation throws.
		 */
		boolean failed;

		@Override
		protected void onPreExecute() {
			pledgeListener.onPrepare();
			if (showProgress) {
				dialog = ProgressDialog.show(mContext, null, "Please wait...");
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			// retrieving IMEI
			TelephonyManager telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = null;
			try {
				imei = telephonyManager.getDeviceId();
			} catch (SecurityException e) {
				// From Android 10 only privileged apps may read it; the installation is sent without it.
				Logs.writeError(e);
			}

			// Both callbacks are empty, so the server's answer never reaches the listener and
			// never sets failed.
			IDefaultNoReturnHandler noResponseHandle = new IDefaultNoReturnHandler() {

				@Override
				public void onSuccess() {

				}

				@Override
				public void onFailure(String errorMessage) {

				}
			};
			try {
				ConsolidatedServices.insertInstallation(mContext, versionName,
						MySharedPreference.isAppUpgraded(), android.os.Build.MANUFACTURER,
						android.os.Build.MODEL,
						android.os.Build.VERSION.RELEASE, getOSVersion(), imei,
						noResponseHandle);
			} catch (Exception e) {
				// Exceptions are logged and swallowed, so onPostExecute still runs and reports failed().
				Logs.writeError(e);
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// The upgrade flag is cleared either way. succeeded() means the insert was sent; the
			// server's answer is not awaited.
			MySharedPreference.setAppUpgraded(false);
			if (failed) {
				pledgeListener.failed();
			} else {
				pledgeListener.succeeded();
			}
			super.onPostExecute(result);
		}
	}

	private String getOSVersion() {
		// Matches the running SDK level against every public int constant in Build.VERSION_CODES
		// by reflection, for example returning "Q" when SDK_INT is 29. The loop does not break, so
		// if several fields match, the last one visited wins. It returns "UNKNOWN" when none
		// match.
		Field[] fields = Build.VERSION_CODES.class.getFields();
		String osName = "UNKNOWN";

		for (Field field : fields) {
			String fieldName = field.getName();
			int value = -1;
			try {
				// The fields are static, so the object argument is ignored; if reading fails,
				// value stays -1 and cannot equal SDK_INT.
				value = field.getInt(new Object());
			} catch (Exception e) {
				Logs.writeError(e);
			}

			if (value == Build.VERSION.SDK_INT) {
				osName = fieldName;
			}
		}
		return osName;
	}

	/**
	 * Only succeeded must be implemented; onPrepare and failed default to doing nothing. All three
	 * are called from the task's UI-thread callbacks.
	 */
	public interface PledgeTaskListener {
		default void onPrepare() {
		}

		void succeeded();

		default void failed() {
		}
	}
}
