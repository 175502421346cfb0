/*
 * Runs the app's launch screen: it sizes the logo and switch constants from the screen width,
 * loads a sponsor image in the background, and seeds default settings on a first run. After a
 * three-second countdown, or at once when drive mode is already on, it checks whether the stored
 * version differs from the installed one, migrates old preference data if so, and then routes the
 * user. Every route passes a gate on three runtime permissions, using RuntimePermissions, the
 * system permission dialog, or both; onActivityResult and onRequestPermissionsResult feed back
 * into that gate until nothing is denied. The final screen is chosen by loadScreen or
 * launchDriveMode from setup, tutorial, channel and access flags. startNextIntent may first show a
 * usage-access alert and keep the chosen intent in mNextIntent until that alert returns OK; a
 * non-OK result from any child screen closes the splash.
 */
package com.dravero.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dravero.Api.SponsorAPi;
import com.dravero.DTO.ContactDTO;
import com.dravero.DTO.ParentalContactDTO;
import com.dravero.R;
import com.dravero.app.DriveModeApplication;
import com.dravero.constants.AppConstants;
import com.dravero.tools.PledgeAsyncTask;
import com.dravero.utils.AppUtility;
import com.dravero.utils.ContactDetails;
import com.dravero.utils.DriveModeDbHelper;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.PermissionUtil;
import com.dravero.utils.ProjectUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The two instance fields that carry state between callbacks are mNextIntent, which is set when
 * the usage alert is shown, and mCountDownTimer, which onCreate, the drive-mode shortcut and
 * onDestroy all touch.
 */
public class SplashScreen extends Activity {
	

	/**
	 * Request code for direct permission requests. onRequestPermissionsResult does not check the
	 * request code, so every permission answer goes through the same logic.
	 */
	private static final int REQUIRED_PERMISSIONS = 11111;
	/**
	 * Request code for the UpgradedFeature screen. An OK result from it continues into nextScreen.
	 */
	private static int INTENT_FRM_FINISHED = 12;
	public static boolean TO_FRONT = false;
  /**
   * Used as the tag for the event log that records the migrated parental numbers.
   */
  private final String TAG = getClass().getSimpleName();
  private ImageView mSponsorImage;
   
   

    /**
     * Every permission check in this class tests these three, and their order matters.
     * onRequestPermissionsResult asks for them one at a time in index order 0, 1, 2.
     */
    private String PERMISSIONS[] = {
          Manifest.permission.ACCESS_FINE_LOCATION,
          Manifest.permission.READ_PHONE_STATE,
          Manifest.permission.READ_SMS
    };
   /**
    * Request code for the RuntimePermissions screen. Its OK result re-checks the permissions and
    * can show the same screen again with this same code.
    */
   private static final int PERMISSION_ATTENTION = 13;
   // The screen startNextIntent holds back while the usage alert is open, started on its result.
   private Intent mNextIntent;
   /**
    * Started in onCreate. It is cancelled when drive mode is already on, so the routing does not
    * run twice.
    */
   private CountDownTimer mCountDownTimer;

   
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		setTitle("Drive Mode");
		
		// Width is read in physical pixels. For a 1080-pixel-wide screen the switch width is 702
		// (65 percent, truncated).
		DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        
        int screenWidth=displaymetrics.widthPixels;
        int switchWidth=(int)(screenWidth*0.65);
        
        DriveModeApplication.getICW();
		AppConstants.SWITCH_WIDTH = switchWidth;
        // Font size is picked by width bucket: above 720 gives 88, 480 to 720 inclusive gives 44,
        // and below 480 gives 32. A 720-pixel screen falls in the middle bucket and gets 44.
        if (screenWidth>720) {
        	AppConstants.SWITCH_FONT_SIZE = 88;
        } else if (screenWidth >= 480 && screenWidth <= 720) {
        	AppConstants.SWITCH_FONT_SIZE = 44;
        } else {
        	AppConstants.SWITCH_FONT_SIZE = 32;
        }
        // The logo is a square at 55 percent of the width, for example 594 by 594 on a 1080-pixel
        // screen. FIT_XY stretches the image to fill that square.
        int logoSize=(int)(screenWidth*0.55);
        ImageView img=(ImageView)findViewById(R.id.splash_img);
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
        imageLayoutParams.height=logoSize;
        imageLayoutParams.width=logoSize;
        img.setLayoutParams(imageLayoutParams);
        img.setScaleType(ScaleType.FIT_XY);
        mSponsorImage=(ImageView)findViewById(R.id.sponsorImage);

      //  Sponsor Api Call here
        new SponsorAPi("SPONSOR_SPLASH", new SponsorAPi.OnConnectionListener() {
            @Override
            public void onSuccess(String string) {
                try{
                    // Double quotes and backslashes are stripped before loading, so a JSON-quoted
                    // value with escaped slashes such as "a\/b" becomes a/b. Load errors are
                    // caught so the splash keeps running.
                    Picasso.with(SplashScreen.this).load(string.replaceAll("\"","").replace("\\", "")).into(mSponsorImage);
                }catch (Exception e){
                    Logs.writeError(e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (e != null) {
                    Logs.writeError(e);
                }
            }
        }).execute();

		// These defaults are written only while setup is incomplete: auto-reply text is cleared,
		// SMS and MMS are on, and phone and allow-all-calls are off. loadScreen later reads the
		// same flags to pick a screen.
		if (!MySharedPreference.isSetupComplete()) {
			try{
				MySharedPreference.setAutoReplyText(null);
				MySharedPreference.setSMSEnabled(true);
				MySharedPreference.setMMSEnabled(true);
				MySharedPreference.setPhoneEnabled(false);
				MySharedPreference.setAllowAllIncomingCallsEnabled(false);
			}catch (Exception e){
				Logs.writeError(e);
			}
			
		}
		
		
		
		// Three seconds in total. The one-second ticks do nothing, so only onFinish matters.
		mCountDownTimer = new CountDownTimer(3000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				

			}

			@Override
			public void onFinish() {
				// isUpgradedVersion can migrate old preferences as a side effect, so that
				// migration has already run before the upgrade flag is set here.
				if (isUpgradedVersion()){
					MySharedPreference.setAppUpgraded(true);
					showUpgrade();
				} else {
					nextScreen();
				}
			
			
				
			}
		}.start();
		
		// When drive mode is already on, the countdown is stopped and routing happens right away.
		// The normal path skips loadScreen and goes through launchDriveMode instead.
		if (MySharedPreference.isDriveModeOn()) {
			mCountDownTimer.cancel();
			if (isUpgradedVersion()){
				MySharedPreference.setAppUpgraded(true);
				showUpgrade();
			} else {
				launchDriveMode();
			}
			
		}

	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	
	
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than OK from any child screen closes the splash, for example when the
        // user backs out of the permission screen.
        if (resultCode == Activity.RESULT_OK) {
            int INTENT_FRM_DM = 11;
            if (requestCode == INTENT_FRM_FINISHED) {
                nextScreen();
            } else if (requestCode == INTENT_FRM_DM) {
                launchDriveMode();
            } else if (requestCode == PERMISSION_ATTENTION) {
                // After the permission screen returns OK, the denied list is read fresh from the
                // system rather than from the returned data.
                ArrayList<String> deniedPermissionsList = PermissionUtil.deniedPermissionsList(SplashScreen.this, PERMISSIONS);
                if (deniedPermissionsList != null && deniedPermissionsList.size() > 0) {
                    // Arrays.copyOf with String[].class turns the list's Object[] into a String[],
                    // which the rationale check and requestPermissions need.
                    String[] permissions = Arrays.copyOf(deniedPermissionsList.toArray(), deniedPermissionsList.size(), String[].class);
                    boolean hasRationale = PermissionUtil.shouldShowRequestPermissionRationale(SplashScreen.this, permissions);
                    if (hasRationale) {
                        Log.i("Splash Screen", "Should show rationale");
                        // The direct system request is used only once, before installation
                        // completes; setting the second-request flag sends later rounds to the
                        // explanation screen. Only the first denied permission is requested
                        // (length 1): with READ_PHONE_STATE and READ_SMS denied, only
                        // READ_PHONE_STATE is asked for, and onRequestPermissionsResult then moves
                        // on to the next.
                        if (!MySharedPreference.isSecondRequest() && !MySharedPreference.isInstallationComplete()) {
                            Log.i("Splash Screen", "Should show first rationale");
                            MySharedPreference.setSecondRequest(true);
                            ActivityCompat.requestPermissions(SplashScreen.this, Arrays.copyOf(deniedPermissionsList.toArray(), 1, String[].class), REQUIRED_PERMISSIONS);
                        } else {
                            Log.i("Splash Screen", "Should show second rationale");
                            Intent intent = new Intent(SplashScreen.this, RuntimePermissions.class);
                            intent.putStringArrayListExtra("denied_permissions_list", deniedPermissionsList);
                            intent.putExtra("screen_type", 0);
                            this.startActivityForResult(intent, PERMISSION_ATTENTION);
                        }

                    } else {
                        // With no rationale and installation already complete, the explanation
                        // screen is shown instead of the system dialog. Before completion, the
                        // first denied permission is requested directly.
                        if (MySharedPreference.isInstallationComplete()) {
                            Log.i("Splash Screen", "Installation already completed");
                            Intent intent = new Intent(SplashScreen.this, RuntimePermissions.class);
                            intent.putStringArrayListExtra("denied_permissions_list", deniedPermissionsList);
                            intent.putExtra("screen_type", 0);
                            this.startActivityForResult(intent, PERMISSION_ATTENTION);
                        } else {
                            Log.i("Splash Screen", "No rationale");
                            ActivityCompat.requestPermissions(SplashScreen.this, Arrays.copyOf(deniedPermissionsList.toArray(), 1, String[].class), REQUIRED_PERMISSIONS);
                        }
                    }
                } else {
                    // Nothing is denied any more, so nextScreen falls through to loadScreen.
                    nextScreen();
                }
            } else if (requestCode == AppUtility.REQUEST_CODE_USAGE) {
                // This is the default when no screen was held back: DriveModeOn with activation.
                // The chosen intent goes through startNextIntent again, so the usage-access check
                // runs once more before the splash finishes.
                Intent intent = new Intent(SplashScreen.this, DriveModeOn.class);
                intent.putExtra("activate", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER | Intent.FLAG_FROM_BACKGROUND | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startNextIntent(mNextIntent != null ? mNextIntent : intent);
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Permission gate in front of loadScreen. When any of the three permissions is denied it opens
     * the explanation screen for result, and that result comes back through onActivityResult with
     * PERMISSION_ATTENTION.
     */
    private void nextScreen() {
        ArrayList<String> deniedPermissionsList = PermissionUtil.deniedPermissionsList(SplashScreen.this, PERMISSIONS);
        if (deniedPermissionsList != null && deniedPermissionsList.size() != 0) {
            ArrayList<String> permissionsList = PermissionUtil.deniedPermissionsList(SplashScreen.this, PERMISSIONS);
            Log.i("DriveMode", "shouldShowRequestPermissionRationale");
            Intent intent = new Intent(SplashScreen.this, RuntimePermissions.class);
            intent.putStringArrayListExtra("denied_permissions_list", permissionsList);
            intent.putExtra("screen_type", 0);
            this.startActivityForResult(intent, PERMISSION_ATTENTION);
        } else {
            Log.d("SplashScreen", "nextScreen -> loadScreen");
            loadScreen();
        }
    }

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       @NonNull String[] permissions,
	                                       @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The decision is based on the current permission state, not only on grantResults. If
		// nothing is denied any more, the app goes straight to loadScreen.
		ArrayList<String> deniedPermissionsList = PermissionUtil.deniedPermissionsList(SplashScreen.this, PERMISSIONS);
		if (deniedPermissionsList == null || deniedPermissionsList.size()== 0) {
			loadScreen();
		} else {
			// Check if all permissions are granted
			if (PermissionUtil.verifyPermissions(grantResults)) {
				if (deniedPermissionsList.size() > 0) {
					// When grantResults show a grant but other permissions are still missing,
					// either the explanation screen is shown (as decided by requiresPermission) or
					// the next permission in array order is requested.
					if (MySharedPreference.requiresPermission(deniedPermissionsList)) {
						Intent intent = new Intent(SplashScreen.this, RuntimePermissions.class);
						intent.putStringArrayListExtra("denied_permissions_list", deniedPermissionsList);
						intent.putExtra("screen_type", 0);
						this.startActivityForResult(intent, PERMISSION_ATTENTION);
					} else {
						// This is the chain of single requests. Granting location leads to a
						// request for phone state if it is missing, otherwise SMS; granting phone
						// state leads to a request for SMS. Once SMS is granted the denied list is
						// empty, and the next pass calls loadScreen.
						if (permissions.length > 0) {
							if (permissions[0].equalsIgnoreCase(PERMISSIONS[0])) {
								if (!PermissionUtil.hasSelfPermission(SplashScreen.this, PERMISSIONS[1])) {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										requestPermissions(new String[]{PERMISSIONS[1]}, REQUIRED_PERMISSIONS);
									}
								} else {
									if (!PermissionUtil.hasSelfPermission(SplashScreen.this, PERMISSIONS[2])) {
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
											requestPermissions(new String[]{PERMISSIONS[2]}, REQUIRED_PERMISSIONS);
										}
									}
								}
							} else if(permissions[0].equalsIgnoreCase(PERMISSIONS[1])) {
								if (!PermissionUtil.hasSelfPermission(SplashScreen.this, PERMISSIONS[2])) {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										requestPermissions(new String[]{PERMISSIONS[2]}, REQUIRED_PERMISSIONS);
									}
								}
							}
						}
					}
				}
			} else {
				// A refusal in this answer sends the user to the explanation screen with the full
				// current denied list.
				Intent intent = new Intent(SplashScreen.this, RuntimePermissions.class);
				intent.putStringArrayListExtra("denied_permissions_list", deniedPermissionsList);
				intent.putExtra("screen_type", 0);
				this.startActivityForResult(intent, PERMISSION_ATTENTION);
			}
		}
	}



    /**
     * With all permissions granted, it sends the pledge and opens UpgradedFeature, whose OK result
     * continues into nextScreen. Otherwise the permission screen opens; its OK path, once
     * everything is granted, goes to nextScreen and loadScreen without showing the upgrade screen.
     */
    private void showUpgrade(){
        ArrayList<String> deniedPermissionsList = PermissionUtil.deniedPermissionsList(SplashScreen.this, PERMISSIONS);
        if (deniedPermissionsList == null || deniedPermissionsList.size() == 0) {
            processPledge();
            startActivityForResult(new Intent(SplashScreen.this, UpgradedFeature.class), INTENT_FRM_FINISHED);
        } else{
            Log.d("SplashScreen","launchDriveMode -> show permissions");
            ArrayList<String> permissionsList = PermissionUtil.deniedPermissionsList(SplashScreen.this, PERMISSIONS);
            Intent intent = new Intent(SplashScreen.this, RuntimePermissions.class);
            intent.putStringArrayListExtra("denied_permissions_list", permissionsList);
            intent.putExtra("screen_type", 0);
            this.startActivityForResult(intent, PERMISSION_ATTENTION);
        }
    }

	/**
	 * Used when drive mode was already on at launch. With all permissions granted it opens
	 * DriveModeOn with activation; otherwise it routes through the permission screen, whose OK
	 * path ends in nextScreen rather than here.
	 */
	private void launchDriveMode(){
        ArrayList<String> deniedPermissionsList = PermissionUtil.deniedPermissionsList(SplashScreen.this, PERMISSIONS);
        if (deniedPermissionsList == null || deniedPermissionsList.size() == 0) {
			Log.d("SplashScreen","launchDriveMode -> have all permissions");
			AppConstants.isAllowList=true;
			// Storing the installed version code makes isUpgradedVersion return false on the next
			// launch.
			MySharedPreference.setExistingVersion(ProjectUtil.getAppVersionCode(SplashScreen.this));
			Intent intent = new Intent(SplashScreen.this, DriveModeOn.class);
			intent.putExtra("activate", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER | Intent.FLAG_FROM_BACKGROUND | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startNextIntent(intent);
			// The splash stays open only while the usage alert holds the next intent, so the
			// alert's result can still reach onActivityResult.
			if (mNextIntent == null) finish();
        } else {
            Log.d("SplashScreen", "launchDriveMode -> show permissions");
            ArrayList<String> permissionsList = PermissionUtil.deniedPermissionsList(SplashScreen.this, PERMISSIONS);
            Intent intent = new Intent(SplashScreen.this, RuntimePermissions.class);
            intent.putStringArrayListExtra("denied_permissions_list", permissionsList);
            intent.putExtra("screen_type", 0);
            this.startActivityForResult(intent, PERMISSION_ATTENTION);
        }
	}

    /**
     * Picks the screen after the permission gate. With setup and tutorial done it picks a
     * DriveModeOn variant; with only setup done it opens the tutorial; with setup not done it
     * starts the welcome flow.
     */
    private void loadScreen() {
            // Recorded before routing so that no later launch treats this version as an upgrade.
            MySharedPreference.setExistingVersion(ProjectUtil.getAppVersionCode(SplashScreen.this));
            if (MySharedPreference.isSetupComplete() && MySharedPreference.isTutorialComplete()) {
                boolean isSMSEnabled = MySharedPreference.isSMSEnabled();
                boolean isMMSEnabled = MySharedPreference.isMMSEnabled();
                boolean isEmailEnabled = MySharedPreference.isEmailEnabled();
                boolean isPhoneEnabled = MySharedPreference.isPhoneEnabled();
                // If all four channels are off, DriveModeOn opens without activation and in a new
                // task.
                if (!isSMSEnabled && !isMMSEnabled && !isEmailEnabled && !isPhoneEnabled) {
                    Intent driveModeOn = new Intent(SplashScreen.this, DriveModeOn.class);
                    driveModeOn.putExtra("activate", false);
                    driveModeOn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startNextIntent(driveModeOn);
                } else {
                    // Emergency access takes precedence: its timestamp is used whenever it is set,
                    // even if passenger access is also on.
                    if (MySharedPreference.isEmergencyAccess() || MySharedPreference.isPassengerAccess()) {
                        long emergencyAccessTime = MySharedPreference.isEmergencyAccess()
                                ? MySharedPreference.getEmergencyAccessTime() : MySharedPreference.getPassengerAccessTime();
                        long currentTime = Calendar.getInstance().getTimeInMillis();
                        // Elapsed time is counted in whole minutes from the stored access time of
                        // emergency access, else of passenger access. After 12 minutes,
                        // for example, the toast shows 18 and the splash closes. At exactly 30 it
                        // still shows 0, and only past 30 is access cleared.
                        long minutes = (int) ((currentTime - emergencyAccessTime) / (60 * 1000));
                        if ((30 - minutes) < 0) {
                            // Both access flags are cleared together. DriveModeOn then opens
                            // without an activate extra.
                            MySharedPreference.setEmergencyAccess(false);
                            MySharedPreference.setPassengerAccess(false);
                            Intent driveModeOn = new Intent(SplashScreen.this, DriveModeOn.class);
                            driveModeOn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER | Intent.FLAG_FROM_BACKGROUND | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            startNextIntent(driveModeOn);
                        } else {
                            // Access is still running: the remaining minutes are formatted into
                            // the emergency_access string, and the splash closes without opening
                            // another screen.
                            Toast.makeText(SplashScreen.this,
                                    String.format(getString(R.string.emergency_access),
                                            String.valueOf((30 - minutes))), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } else {
                        // The normal case: at least one channel is on and no access window is
                        // active, so DriveModeOn opens with activation.
                        Intent driveModeOn = new Intent(SplashScreen.this, DriveModeOn.class);
                        driveModeOn.putExtra("activate", true);
                        driveModeOn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER | Intent.FLAG_FROM_BACKGROUND | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startNextIntent(driveModeOn);
                    }
                }
            } else if (MySharedPreference.isSetupComplete()) {
                Intent tutorial = new Intent(SplashScreen.this, TutorialActivity.class);
                startNextIntent(tutorial);
            } else {
                // First-run path. The pledge is sent and the welcome screen starts with
                // startActivity directly, so the usage-access alert is not shown here. The
                // step-five admin settings are reset and allow-all-calls over Bluetooth is turned
                // off.
                processPledge();
                Intent welcome = new Intent(SplashScreen.this, WelcomeActivity.class);
                startActivity(welcome);
                ProjectUtil.resetStepFiveAdminSettings(SplashScreen.this);
                MySharedPreference.setAllowAllCallsWhenBluetoothConnected(false);
            }
            // The splash closes on every path, so only the started screen remains; while the usage
            // alert is open it stays, to receive the alert's result.
            if (mNextIntent == null) finish();
    }

	@Override
	protected void onPause() {
		super.onPause();
		
	
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash left before its three seconds routes nowhere.
		mCountDownTimer.cancel();
	}
	

	/**
	 * When usage access is needed on Lollipop+, the app is not preloaded and the user has not
	 * chosen "don't remind", the alert is shown instead. The given intent is then started on the
	 * alert's OK result.
	 */
	private void startNextIntent(Intent intent) {
        // The alert is shown only when all four conditions hold: the app is not preloaded, the
        // device runs Lollipop or later, usage access is still needed, and the user has not chosen
        // not to be reminded. Otherwise the intent starts at once.
        AppUtility appUtility = new AppUtility(SplashScreen.this);
        if (!appUtility.isAppPreLoaded(SplashScreen.this, getPackageName()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && appUtility.needPermissionForBlocking(SplashScreen.this) && !MySharedPreference.isDontRemind()) {
            Intent usageIntent = new Intent(SplashScreen.this, AppUsageAlert.class);
            // mNextIntent is assigned only here. Once it is set, the finish checks in
            // launchDriveMode and loadScreen keep the splash open for the rest of this instance.
            mNextIntent = intent;
            startActivityForResult(usageIntent, AppUtility.REQUEST_CODE_USAGE);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Starts the pledge task with listener callbacks that do nothing, so no pledge result reaches
     * this screen.
     */
    private void processPledge(){
		Log.i("Pledge","Sending user Pledge");
		PledgeAsyncTask pledgeTask = new PledgeAsyncTask(this, new PledgeAsyncTask.PledgeTaskListener() {
			@Override
			public void succeeded() {}

            @Override
            public void onPrepare() {

            }
		});
		pledgeTask.doPledge();
		// The pledge is marked taken as soon as the task is started. The flag does not wait for
		// the succeeded callback.
		MySharedPreference.setIsPledgeTaken(true);
	}

	/**
	 * Returns false when the stored version is empty or equal to the installed one after trimming;
	 * otherwise returns true and runs migrations chosen by the stored number. A stored 1030230
	 * skips the preference copy but runs the field import, while any value below 1030221 runs
	 * both. A non-numeric stored value logs the NumberFormatException and still returns true.
	 */
	private boolean isUpgradedVersion(){
		boolean upgraded = true;
		String existingVersion = MySharedPreference.getExistingVersion();
		if (TextUtils.isEmpty(existingVersion) || existingVersion.trim().equals(ProjectUtil.getAppVersionCode(SplashScreen.this))) {
			upgraded = false;
		}
		if (upgraded){
			try {
				int version = Integer.parseInt(existingVersion);
				SharedPreferences preferences = getSharedPreferences("ATT_DriveMode_Pref", Context.MODE_PRIVATE);
				SharedPreferences driveModePreferences = getSharedPreferences("drivemode_pref_name", Context.MODE_PRIVATE);
				if (version < 1030221) {
					SharedPreferences.Editor editor = driveModePreferences.edit();
					// Every entry of the old preference file is copied into drivemode_pref_name,
					// overwriting matching keys. Only String, Integer, Long, Float and Boolean
					// values are copied; other value types, such as string sets, are left behind.
					for (Map.Entry<String,?> entry : preferences.getAll().entrySet()) {
						Object value = entry.getValue();
						String key = entry.getKey();
						// check the value type and put into the preference
						if (value instanceof String) editor.putString(key, (String)value);
						else if (value instanceof Integer)editor.putInt(key, (Integer)value);
						else if (value instanceof Long)editor.putLong(key, (Long)value);
						else if (value instanceof Float)editor.putFloat(key, (Float)value);
						else if (value instanceof Boolean)editor.putBoolean(key, (Boolean)value);
					}
					// apply() writes asynchronously, but the in-memory values are visible right
					// away to the reads in the next block.
					editor.apply();
				}

                // Each setting is read from drivemode_pref_name and written through
                // MySharedPreference, using a fixed default for absent keys: false for most flags,
                // 2 for the ringer mode, -1 for the engine state and first run-out, and 0 for
                // times.
                if (version < 1030250) {
                    MySharedPreference.setDriveModeOn(driveModePreferences.getBoolean("is_drivemode_on", false));
                    MySharedPreference.setAutoModeEnabled(driveModePreferences.getBoolean("auto_mode_enable", false));
                    MySharedPreference.setAutoModeOn(driveModePreferences.getBoolean("is_auto_drivemode_on", false));
                    MySharedPreference.setManuallyOffAutoOnStartTime(driveModePreferences.getLong("manually_off_start_time", 0));
                    MySharedPreference.setManuallyDisableOn(driveModePreferences.getBoolean("manually_disable_auto_on", false));
                    MySharedPreference.setAdminAlertState(driveModePreferences.getBoolean("admin_alert_state", false));
                    MySharedPreference.setAdminPassword(driveModePreferences.getString("admin_password", null));
                    MySharedPreference.setAdminPasswordAlertState(driveModePreferences.getBoolean("retrieve_admin_password_state", false));
                    MySharedPreference.setAllowAllCallsWhenBluetoothConnected(driveModePreferences.getBoolean("allow_all_calls_when_bluetooth_connected", false));
                    MySharedPreference.setAllowAllIncomingCallsEnabled(driveModePreferences.getBoolean("is_allow_all_incoming_calls_enabled", false));
                    MySharedPreference.setAllowListContactAddedAlertState(driveModePreferences.getBoolean("contact_added_state", false));
                    MySharedPreference.setAutoReplyText(driveModePreferences.getString("custom_msg", getResources().getString(R.string.default_msg)));
                    MySharedPreference.setSMSEnabled(driveModePreferences.getBoolean("is_sms_enabled", false));
                    MySharedPreference.setMMSEnabled(driveModePreferences.getBoolean("is_mms_enabled", false));
                    MySharedPreference.setAppUpgraded(driveModePreferences.getBoolean("app_is_upgraded", false));
                    MySharedPreference.setBluetoothHeadsetState(driveModePreferences.getBoolean("bluetooth_headset_is_on_or_off", false));
                    MySharedPreference.setAutoModeSettingDisabledAlertState(driveModePreferences.getBoolean("auto_mode_disabled_state", false));
                    MySharedPreference.setCallActive(driveModePreferences.getBoolean("is_drivemode_call_active", false));
                    MySharedPreference.setCallOutActive(driveModePreferences.getBoolean("is_drivemode_call_out_active", false));
                    MySharedPreference.setEngineState(driveModePreferences.getInt("dm_engine_state", -1));
                    MySharedPreference.setCallDisconnected(driveModePreferences.getBoolean("CALL_IS_DISCONNECTED", false));
                    MySharedPreference.setDontRemind(driveModePreferences.getBoolean("dont_remind", false));
                    MySharedPreference.setDriveModeTurnedOffAlertState(driveModePreferences.getBoolean("dm_turned_off_while_driving_state", false));
                    MySharedPreference.setEmergencyContactedAlerted(driveModePreferences.getBoolean("emergency_contacted_alert", false));
                    MySharedPreference.setEmailEnabled(driveModePreferences.getBoolean("is_email_enabled", false));
                    MySharedPreference.setGPSAlertReminderChecked(driveModePreferences.getBoolean("gsp_alert_dont_remind_selected", false));
                    // This overwrites the existing version with the old store's value.
                    // launchDriveMode, loadScreen, or the pass through nextScreen to loadScreen
                    // after the upgrade screen stores the installed version again.
                    MySharedPreference.setExistingVersion(driveModePreferences.getString("dm_existing_version", null));
                    MySharedPreference.setGpsProviderStatus(driveModePreferences.getBoolean("DM_GPS_PROVIDER_STATUS", false));
                    MySharedPreference.setInstallationComplete(driveModePreferences.getBoolean("is_installation_complete", false));
                    MySharedPreference.setIsAutoModeSettingFt(driveModePreferences.getBoolean("autom_mode_setting_first_time", false));
                    MySharedPreference.setIsCallInProgress(driveModePreferences.getBoolean("is_drivemode_call_in_progress", false));
                    MySharedPreference.setIterationCountDownStart(driveModePreferences.getBoolean("count_down_start", false));
                    MySharedPreference.setIsPledgeTaken(driveModePreferences.getBoolean("is_pledge_taken", false));
                    MySharedPreference.setMusicApp(driveModePreferences.getString("music_app", null));
                    MySharedPreference.setNavApp(driveModePreferences.getString("navigation_app", null));
                    MySharedPreference.setMusicPackage(driveModePreferences.getString("music_pkg", null));
                    MySharedPreference.setNavigationPackage(driveModePreferences.getString("navigation_pkg", null));
                    MySharedPreference.setLBSDisabledAlertState(driveModePreferences.getBoolean("lbs_disabled_state", false));
                    MySharedPreference.setPassengerAccess(driveModePreferences.getBoolean("is_passenger_access", false));
                    MySharedPreference.setPassengerAccessTime(driveModePreferences.getLong("passenger_access_time", 0));
                    MySharedPreference.setPhoneEnabled(driveModePreferences.getBoolean("is_phone_enabled", false));
                    MySharedPreference.setPreviousActivityConfidenceValue(driveModePreferences.getInt("KEY_PREVIOUS_ACTIVITY_CONFIDENCE_VALUE", 0));
                    MySharedPreference.setPreviousActivityType(driveModePreferences.getInt("KEY_PREVIOUS_ACTIVITY_TYPE", 0));
                    MySharedPreference.setSecondRequest(driveModePreferences.getBoolean("second_request", false));
                    MySharedPreference.setSMSListenerServiceRunning(driveModePreferences.getBoolean("sms_service_is_running", false));
                    MySharedPreference.setTouchSoundsEnabled(driveModePreferences.getBoolean("touch_sounds", false));
                    MySharedPreference.setUserRingerAdded(driveModePreferences.getBoolean("dm_user_ringer_added", false));
                    MySharedPreference.setUserRingerMode(driveModePreferences.getInt("dm_user_ringer_mode", 2));
                    MySharedPreference.setPreviousActivityTime(driveModePreferences.getLong("KEY_PREVIOUS_ACTIVITY_RECORDED_TIME", 0));
                    MySharedPreference.setRunOutFirstTime(driveModePreferences.getInt("dm_driving_false_first_time", -1));
                    MySharedPreference.setUpgradeScreenShown(driveModePreferences.getBoolean("upgrade_screen_shown", false));

                    DriveModeDbHelper driveModeDbHelper;
                    // Contacts are stored as numbered keys from 1 to contact_count and read from
                    // the highest number down, so the list comes out in reverse order. Blank names
                    // are skipped: with a count of 3 and name 2 empty, the result holds contact 3
                    // and then contact 1.
                    int count = driveModePreferences.getInt("contact_count", 0);
                    ArrayList<ContactDTO> contacts = new ArrayList<>();
                    if (count > 0) {
                        for (int i = count; i >= 1; i--) {
                            String contactName = driveModePreferences.getString("contact_name" + i, "").trim();
                            if (!TextUtils.isEmpty(contactName)) {
                                String contactNumber = driveModePreferences.getString("contact_number" + i, "");
                                String contactCategory = driveModePreferences.getString("contact_category" + i, "");

                                ContactDTO contactData = new ContactDTO(contactName, contactNumber, contactCategory);
                                contacts.add(contactData);
                            }
                        }
                    }
                    // The stored contact list is replaced, even when it is empty.
                    MySharedPreference.setContacts(contacts);
                    driveModeDbHelper  = new DriveModeDbHelper(SplashScreen.this);
                    List<ContactDetails> parentalContacts = driveModeDbHelper.fetchAllContact();
                    // The primary number comes from the first database contact and falls back to
                    // the admin_mobile_number preference when the database is empty or its first
                    // entry is null. The secondary number comes only from a second database entry.
                    String primaryNumber = driveModePreferences.getString("admin_mobile_number", null);
                    String secondaryMobNumber = null;
                    if (parentalContacts.size() > 0) {
                        if (parentalContacts.get(0)!=null){
                        primaryNumber = parentalContacts.get(0).getNumber();
                        }
                        if (parentalContacts.size() > 1 && parentalContacts.get(1)!=null) {
                            secondaryMobNumber = parentalContacts.get(1).getNumber();
                        }
                    }
                    Logs.writeEvent(TAG, "Primary Number: " + primaryNumber + " Secondary Number: " + secondaryMobNumber);

                    MySharedPreference.setParentalContact(new ParentalContactDTO(null, primaryNumber,secondaryMobNumber,null));
                    MySharedPreference.setUserPhoto(driveModeDbHelper.fetchPhoto());

                    // The database helper is opened only for the contact and photo reads and
                    // closed once both are done.
                    driveModeDbHelper.closeDB();
                }
			} catch (NumberFormatException e ) {
				Logs.writeError(e);
			}
		}
		return upgraded;
	}

}
