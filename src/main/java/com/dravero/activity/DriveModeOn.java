/*
 * Runs the home screen of a driving mode: a switch turns the mode on or off, and while it is on
 * the screen silences the ringer, starts SMS, phone-state and UI-stack services, holds back the
 * status bar and swallows every key except the D-pad arrows. A pre-check hook on the switch may
 * divert to a usage-access screen or an auto-mode confirmation screen; the change listener then
 * runs driveModeOn or driveModeOff. State is shared through MySharedPreference and static flags in
 * AppConstants and DriveModeApplication, and an inner receiver flips the switch on broadcasts.
 * When permissions are missing, the wanted switch action waits in lastRequestCode until
 * processRequestCodes replays it.
 */
package com.dravero.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.StatusBarManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.incbit.switchlib.Switch;

import com.dravero.Api.Events;
import com.dravero.Api.SponsorAPi;
import com.dravero.R;
import com.dravero.app.DriveModeApplication;
import com.dravero.bean.UserPhoto;
import com.dravero.constants.AppConstants;
import com.dravero.listener.MyPhoneStateListener;
import com.dravero.receiver.UserSwitchReceiver;
import com.dravero.service.GPSLocationService;
import com.dravero.service.SmsListenerService;
import com.dravero.service.UiStackService;
import com.dravero.utils.ActivitySwipeDetector;
import com.dravero.utils.AppUtility;
import com.dravero.utils.EmergencyDialog;
import com.dravero.utils.FontUtils;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.PermissionUtil;
import com.dravero.utils.ProjectUtil;
import com.dravero.utils.SafeMode;
import com.dravero.utils.SwipeInterface;
import com.dravero.utils.TelephonyUtil;
import com.dravero.widget.DigitalClock;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The Activity that is displayed to the user if Drive Mode is on
 */
public class DriveModeOn extends Activity {
    /**
     * Log tag taken from the runtime class name and passed to the Logs calls below.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Dialog ids for onCreateDialog; MUSIC_DIALOG and NAVIGATION_DIALOG also serve as the codes
     * launchIfNeeded accepts, so 1 in AppConstants.IS_NAVIGATION_APP_ACTIVE opens the music app
     * and 2 opens the navigation app.
     */
    private final int MUSIC_DIALOG = 1;
    private final int NAVIGATION_DIALOG = 2;
    private final int EMERGENCY_DIALOG = 3;
    /**
     * Launch intent for the chosen music app, resolved from the stored package name; it stays null
     * when no package is stored or the package has no launchable activity, and launchIfNeeded then
     * does nothing for music.
     */
    private Intent mMusicIntent;

    private Intent mNavigationIntent;

    /**
     * Codes for the switch action to carry out once permissions are in place; they are kept in
     * lastRequestCode or used as the permission request code, and processRequestCodes maps them to
     * actions. Codes 2, 3 and 5 all end in unchecking the switch, 1 checks it and 4 shows the
     * emergency dialog.
     */
    private static final int REQUEST_CODE_DRIVEMODE_ON = 1;
    private static final int REQUEST_CODE_DRIVEMODE_OFF_SHOW = 2;
    private static final int REQUEST_CODE_DRIVEMODE_OFF_SHOW_FALSE = 3;
    private static final int REQUEST_CODE_SHOW_EMERGENCY_DIALOG = 4;
    private static final int REQUEST_CODE_DRIVEMODE_OFF = 5;
    /**
     * Request code for the RuntimePermissions explanation screen; its result is handled in
     * onActivityResult, which may open the same screen again.
     */
    private static final int PERMISSION_ATTENTION = 13;

    /**
     * Permissions checked before switch changes in the dialogs, receivers and result handlers; if
     * any is missing, the change is deferred through requestRuntimePermissions.
     */
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_SMS,
    };

    private Context mContext;

    /**
     * Whether this screen treats drive mode as active; read by the settings button, the key
     * handler, the focus handler and the auto-on broadcast, and set by driveModeOn, driveModeOff
     * and onResume.
     */
    private boolean activate;

    /**
     * Assigned in driveModeOn and reused by driveModeOff and the user-switch broadcast to restore
     * the saved ringer mode.
     */
    private AudioManager mAudioManager;
    private Switch mSwitch;

    /**
     * Timer created on focus loss that keeps collapsing the status bar panels for five seconds;
     * cancelled when focus comes back.
     */
    private CountDownTimer countDownTimer;

    /**
     * Set by a top-to-bottom swipe while drive mode is on; it arms the panel collapsing in
     * onWindowFocusChanged and is cleared when the timer finishes, focus returns or driveModeOff
     * runs.
     */
    private boolean touchDetected;
    /**
     * True only after the auto-mode confirmation screen returns StopManualDMOn as true; the
     * pre-check hook returns this value, so switching off in auto mode is refused until that
     * confirmation arrives.
     */
    private boolean stopDM;

    private ImageView mAllowList;
    private ImageView mMusic;
    private ImageView mNavigation;

    private LinearLayout rootDMContainer;
    private RelativeLayout on_action_container;
    private RelativeLayout off_action_container;

    /**
     * Registered in onCreate for the whole life of the activity and unregistered in onDestroy.
     */
    private DMOnBroadcastReceiver mDMBroadcastReceiver;

    private ImageView img_endCall;

    private ImageView sponsorImageHome;

    private ImageView imgDriveModeOnBg;

    /**
     * Pending switch action saved by requestRuntimePermissions and replayed once the permission
     * flow completes.
     */
    private int lastRequestCode;

    /**
     * Receiver for the user being moved to the background; registered only in driveModeOn and
     * unregistered in driveModeOff and onDestroy.
     */
    private UserSwitchReceiver receiver;

    /**
     * Kept by disableStatusBar so that driveModeOff, onResume and the user-switch broadcast can
     * call disable with DISABLE_NONE to give the status bar back; null until disableStatusBar
     * first runs.
     */
    private StatusBarManager mStatusBarManager;

    private final int DND_UA_REQUEST_CODE = 300;          // request code to give user Usage Access Settings

    /**
     * Posted 650 ms after the music or navigation app is started, to clear the flag that marks a
     * launch from this screen as in progress.
     */
    private final Runnable mLauncherRunnable = new Runnable() {
        @Override
        public void run() {
            DriveModeApplication.mLaunchingNavApp = false;
        }
    };

    /**
     * Posted 30 seconds after location settings are opened or a navigation app is started with
     * only one location provider on, closing the window in which location settings changes are
     * allowed.
     */
    private final Runnable mAllowSettingsRunnable = new Runnable() {
        @Override
        public void run() {
            AppConstants.ALLOW_LOCATION_SETTINGS_CHANGE = false;
        }
    };

    /**
     * Swipe callbacks attached to the root container; only top2bottom does anything.
     */
    private SwipeInterface swipeInterface;

    // onCreate - initialize: MusicPackage, NavigationPackage
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller asks for drive mode through the activate extra, false by default; it is
        // applied to the switch only after both switch listeners are attached.
        activate = getIntent().getBooleanExtra("activate", false);
        // Display the user interface for this activity
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_drive_mode_home);
        int deviceWidth;
        setTitle("");
        mContext = this;
        mSwitch = (Switch) findViewById(R.id.switch1);
        sponsorImageHome = (ImageView) findViewById(R.id.sponsorImageHome);
        // Fetches a sponsor image address asynchronously; quotes and backslashes are stripped
        // before loading, so a quoted value with escaped slashes such as "img\/a.png" becomes
        // img/a.png. Failures are only logged and leave the view as laid out.
        new SponsorAPi("SPONSOR_HOME", new SponsorAPi.OnConnectionListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    Picasso.with(DriveModeOn.this).load(data.replaceAll("\"", "").replace("\\", "")).into(sponsorImageHome);
                } catch (Exception sponsorException) {
                    Logs.writeError(sponsorException);
                }
            }

            @Override
            public void onFailure(Exception ex) {
                Logs.writeError(ex);
            }
        }).execute();

        // The receiver lives until onDestroy; each registered action is handled by name in
        // DMOnBroadcastReceiver.
        registerBroadcastReceiver();
        rootDMContainer = (LinearLayout) findViewById(R.id.root_dm_container);
        on_action_container = (RelativeLayout) findViewById(R.id.on_bottom_container);
        off_action_container = (RelativeLayout) findViewById(R.id.off_bottom_container);
        final TextView btn_settings = (TextView) findViewById(R.id.btn_settings);
        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings open only while drive mode is inactive; taps during drive mode are
                // ignored.
                if (!activate)
                    startActivity(new Intent(DriveModeOn.this, Settings.class));
            }
        });
        btn_settings.setContentDescription(getString(R.string.tb_settings_btn));
        img_endCall = (ImageView) findViewById(R.id.image_end_call);
        img_endCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Ends the current call through TelephonyUtil; the button is hidden afterwards
                    // whether or not that call threw.
                    TelephonyUtil.callReject(DriveModeOn.this);
                } catch (Exception ex) {
                    Logs.writeError(ex);
                }
                img_endCall.setVisibility(View.GONE);
            }
        });
        img_endCall.setContentDescription(getString(R.string.tb_end_call));
        // SET Height and width of device

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The shorter screen side is used so sizes match in portrait and landscape; a 1080 by 1920
        // screen gives 1080.
        deviceWidth = Math.min(metrics.widthPixels, metrics.heightPixels);

        // Base font size for the clock and settings text, adjusted again further down: 1080 gives
        // 88, 600 gives 44, 320 gives 32.
        if (deviceWidth > 720) {
            AppConstants.SWITCH_FONT_SIZE = 88;
        } else if (deviceWidth >= 480 && deviceWidth <= 720) {
            AppConstants.SWITCH_FONT_SIZE = 44;
        } else {
            AppConstants.SWITCH_FONT_SIZE = 32;
        }
        mAllowList = (ImageView) findViewById(R.id.image_list);
        android.widget.RelativeLayout.LayoutParams imageLayoutParams = (android.widget.RelativeLayout.LayoutParams) mAllowList
                .getLayoutParams();

        // Quick-access icons are sized from the short side, 16% wide and 15% high, so 1080 gives
        // 172 by 162 pixels after truncation; the same sizing is repeated for music and
        // navigation.
        imageLayoutParams.width = (int) (deviceWidth * .16);
        imageLayoutParams.height = (int) (deviceWidth * .15);
        mAllowList.setLayoutParams(imageLayoutParams);
        mAllowList.setScaleType(ScaleType.FIT_XY);


        mMusic = (ImageView) findViewById(R.id.image_music);
        android.widget.RelativeLayout.LayoutParams imageLayoutParams1 = (android.widget.RelativeLayout.LayoutParams) mMusic
                .getLayoutParams();

        imageLayoutParams1.width = (int) (deviceWidth * .16);
        imageLayoutParams1.height = (int) (deviceWidth * .15);
        mMusic.setLayoutParams(imageLayoutParams1);
        mMusic.setScaleType(ScaleType.FIT_XY);

        mNavigation = (ImageView) findViewById(R.id.image_navigation);
        android.widget.RelativeLayout.LayoutParams imageLayoutParams2 = (android.widget.RelativeLayout.LayoutParams) mNavigation
                .getLayoutParams();

        imageLayoutParams2.width = (int) (deviceWidth * .16);
        imageLayoutParams2.height = (int) (deviceWidth * .15);
        mNavigation.setLayoutParams(imageLayoutParams2);
        mNavigation.setScaleType(ScaleType.FIT_XY);

        final DigitalClock clock = (DigitalClock) findViewById(R.id.digital);
        clock.setTypeface(FontUtils.getButtonTypeFace(this));

        // Second adjustment of the same font size; together with the first, 1080 ends at 86, 600
        // at 42, 480 at 40 and 320 at 26. The result is applied in pixels through COMPLEX_UNIT_PX.
        if (deviceWidth <= 320) {
            AppConstants.SWITCH_FONT_SIZE -= 6;
        } else if (deviceWidth > 320 && deviceWidth <= 480) {
            AppConstants.SWITCH_FONT_SIZE -= 4;
        } else
            AppConstants.SWITCH_FONT_SIZE -= 2;
        clock.setTextColor(ContextCompat.getColor(this, R.color.att_grey));
        clock.setTypeface(FontUtils.getTypeFace(this, FontUtils.ROBOTO_LIGHT));
        clock.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppConstants.SWITCH_FONT_SIZE);
        btn_settings.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppConstants.SWITCH_FONT_SIZE);
        btn_settings.setTypeface(FontUtils.getTypeFace(this, FontUtils.ROBOTO_LIGHT));


        imgDriveModeOnBg = (ImageView) findViewById(R.id.dmon_img);
        android.widget.RelativeLayout.LayoutParams imageLayoutParams3 = (android.widget.RelativeLayout.LayoutParams) imgDriveModeOnBg
                .getLayoutParams();
        imgDriveModeOnBg.setScaleType(ScaleType.FIT_XY);
        // The background image takes 40% of the full screen height, not of the short side; a
        // height of 1920 gives 768 pixels.
        imageLayoutParams3.height = (int) (metrics.heightPixels * .40);
        imgDriveModeOnBg.setScaleType(ScaleType.FIT_XY);
        imgDriveModeOnBg.setLayoutParams(imageLayoutParams3);
        imgDriveModeOnBg.setBackgroundColor(ContextCompat.getColor(this, R.color.icw_blue));
        TextView tv = (TextView) findViewById(R.id.on_punchline_textview);
        tv.setTypeface(FontUtils.getButtonTypeFace(this));
        // Fills the background image and caption from the stored user photo; the same call runs in
        // onResume and on a Refresh_image broadcast.
        setPhoto();

        // Called whenever the switch state actually changes, including setChecked from code, so
        // every on and off path in this class ends in driveModeOn or driveModeOff.
        OnCheckedChangeListener switchListener = new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                Logs.writeEvent("mSwitch.setCustomOnCheckChangedListener", "isChecked: " + isChecked);


                if (!isChecked) {
                    driveModeOff();

                } else {
                    driveModeOn();


                }
            }
        };
        mSwitch.setPreCheckListener(new Switch.OnPreCheckListener() {

            @Override
            public boolean onPreCheck(CompoundButton buttonView, boolean isChecked) {
                // Auto mode is read fresh on each check, so a change made elsewhere is seen on the
                // next switch change.
                boolean isAutoMode = MySharedPreference.isAutoModeOn();

                Logs.writeEvent("DMSwitch.onPreCheck", "checked: "
                        + isChecked + ", stopDM: " + stopDM + ", isAutoModeOn: "
                        + isAutoMode);
                if (isChecked) {
                    // Turning on while the blocking permission is missing opens AppUsageAlert and
                    // refuses this change; the result under DND_UA_REQUEST_CODE sets the switch
                    // again afterwards.
                    if (AppUtility.needPermissionForBlocking(mContext)) {
                        startActivityForResult(new Intent(mContext, AppUsageAlert.class), DND_UA_REQUEST_CODE);
                        return false;
                    } else {
                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        // The ringer mode before drive mode is recorded in AppConstants and in
                        // preferences, ahead of driveModeOn silencing it.
                        AppConstants.DEVICE_RINGER_PROFILE = audioManager.getRingerMode();
                        MySharedPreference.setUserRingerMode(audioManager.getRingerMode());
                    }

                } else {
                    // Turning off in auto mode needs confirmation: while stopDM is false the
                    // attempt opens ToStopManualDMOn and is refused; once that screen returns
                    // StopManualDMOn as true, stopDM lets the change pass. Turning off outside
                    // auto mode is accepted at once.
                    if (isAutoMode) {
                        if (!stopDM) {
                            Intent intent = new Intent(mContext, ToStopManualDMOn.class);
                            startActivityForResult(intent, AppConstants.REQUEST_CODE_AUTO_DM_OFF);
                        }
                        return stopDM;
                    }
                }
                return true;
            }
        });
        mSwitch.setOnCheckedChangeListener(switchListener);

        // The change listener is already attached, so applying activate here runs driveModeOn or
        // driveModeOff; without permissions the same wish is saved as code 1 for on or 2 for off.
        if (PermissionUtil.hasSelfPermission(this, PERMISSIONS)) {
            mSwitch.setChecked(activate);
        } else {
            requestRuntimePermissions(PERMISSIONS, activate ? REQUEST_CODE_DRIVEMODE_ON : REQUEST_CODE_DRIVEMODE_OFF_SHOW);
        }
        mSwitch.playSoundEffect(SoundEffectConstants.CLICK);
        mSwitch.setOnCheckedChangeListener(switchListener);
        // Accessibility delegates exist from API 14, which is the first level above HONEYCOMB_MR2.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
            mSwitch.setAccessibilityDelegate(new View.AccessibilityDelegate() {

                @Override
                public void onInitializeAccessibilityEvent(View host,
                                                           AccessibilityEvent event) {
                    int eventType = event.getEventType();
                    Log.i("Switch Event", " : " + eventType);

                    // Click, hover and, from API 16, focus events are answered here and return
                    // without the default handling; below API 16 the text goes into the event
                    // description instead, since announceForAccessibility needs API 16.
                    switch (eventType) {
                        case AccessibilityEvent.TYPE_VIEW_CLICKED:
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                if (mSwitch.isChecked())
                                    mSwitch.announceForAccessibility("Drive Mode On");
                                else
                                    mSwitch.announceForAccessibility("Drive Mode off");
                            } else {
                                if (mSwitch.isChecked())
                                    event.setContentDescription("Drive Mode On");
                                else
                                    event.setContentDescription("Drive Mode off");
                            }
                            return;
                        case AccessibilityEvent.TYPE_VIEW_HOVER_ENTER:
                        case AccessibilityEvent.TYPE_VIEW_HOVER_EXIT:
                            if (mSwitch.isChecked()) {
                                event.setContentDescription(getString(R.string.tb_home_switch_on));
                            } else
                                event.setContentDescription(getString(R.string.tb_home_switch_off));
                            return;
                        case AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED:
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                if (mSwitch.isChecked())
                                    mSwitch.announceForAccessibility(getString(R.string.tb_home_switch_on));
                                else
                                    mSwitch.announceForAccessibility(getString(R.string.tb_home_switch_off));
                                return;
                            } else {
                                if (mSwitch.isChecked())
                                    event.setContentDescription(getString(R.string.tb_home_switch_on));
                                else
                                    event.setContentDescription(getString(R.string.tb_home_switch_off));
                            }
                            break;
                        default:
                            break;
                    }
                    super.onInitializeAccessibilityEvent(host, event);
                }
            });


        // Sets the static isAllowList flag and tells AllowList through the IsDriveModeOn extra
        // whether drive mode is currently on.
        mAllowList.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AppConstants.isAllowList = true;
                Intent intent = new Intent(DriveModeOn.this, AllowList.class);
                if (mSwitch.isChecked()) {
                    intent.putExtra("IsDriveModeOn", true);
                } else
                    intent.putExtra("IsDriveModeOn", false);
                startActivity(intent);


            }
        });

        mMusic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // launchIfNeeded only starts the music app when its launch intent was resolved;
                // otherwise the tap has no effect.
                launchIfNeeded(MUSIC_DIALOG);
            }
        });

        mMusic.setClickable(true);

        mNavigation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                launchIfNeeded(NAVIGATION_DIALOG);
            }
        });
        mNavigation.setClickable(true);

        // A stored package name resolves to a launch intent and the active icon; a missing one
        // shows the greyed icon and a not-active description, and onResume repeats this on every
        // return.
        String musicPackage = MySharedPreference.getMusicPackage();
        String navigationPackage = MySharedPreference.getNavigationPackage();

        if (musicPackage != null) {
            mMusicIntent = getPackageManager().getLaunchIntentForPackage(
                    musicPackage.trim());
            mMusic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_music_selector));
            mMusic.setClickable(true);
            mMusic.setContentDescription(getString(R.string.tb_music));
        } else {
            mMusic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_music_selector_d));
            mMusic.setContentDescription("Music not active");
        }

        if (navigationPackage != null) {
            mNavigationIntent = getPackageManager()
                    .getLaunchIntentForPackage(navigationPackage.trim());
            mNavigation.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_navigation_selector));
            mNavigation.setClickable(true);
            mNavigation.setContentDescription(getString(R.string.tb_nav));
        } else {
            mNavigation.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_navigation_selector_d));
            mNavigation.setContentDescription("Navigation not active");
        }

        swipeInterface = new SwipeInterface() {

            @Override
            public void top2bottom(View v) {
                // Only a downward swipe counts, and only while preferences say drive mode is on;
                // it arms the panel collapsing in onWindowFocusChanged.
                if (MySharedPreference.isDriveModeOn())
                    touchDetected = true;

            }

            @Override
            public void right2left(View v) {

            }

            @Override
            public void left2right(View v) {

            }

            @Override
            public void bottom2top(View v) {

            }
        };
        rootDMContainer.setOnTouchListener(new ActivitySwipeDetector(swipeInterface));
        // Opens the music or navigation app straight away if IS_NAVIGATION_APP_ACTIVE holds 1 or
        // 2; launchIfNeeded resets it to 0.
        launchIfNeeded(AppConstants.IS_NAVIGATION_APP_ACTIVE);
        // The location service is started on every creation, whether drive mode ends up on or off.
        startService(new Intent(this, GPSLocationService.class));

    }

    /**
     * Make runtime permission request call. If denied, navigate to the Splash Screen
     *
     * @param permissions : runtime permissions generally needed for dm to work
     * @param requestCode : After permissions there is some action call we need to perform
     *                    either drive mode it or off it.
     */

    private void requestRuntimePermissions(String[] permissions, int requestCode) {
        // Saves the pending action and, when the denied list is non-empty, hands over to the
        // splash screen with NEW_TASK and CLEAR_TOP and finishes this activity; no system
        // permission prompt is shown from here. A null or empty list leaves the activity running
        // with only lastRequestCode updated.
        lastRequestCode = requestCode;

        ArrayList<String> permissionList = PermissionUtil.deniedPermissionsList(this, permissions);
        if (permissionList != null) {
            if (permissionList.size() > 0) {
                Intent i = new Intent(this, SplashScreen.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        }
    }

    /**
     * Replays a deferred switch action; unknown codes are ignored. Changing the switch runs the
     * change listener, so the matching on or off routine follows.
     */
    private void processRequestCodes(int requestCode) {
        switch (requestCode) {
            case REQUEST_CODE_DRIVEMODE_ON:
                mSwitch.setChecked(true);
                break;
            case REQUEST_CODE_DRIVEMODE_OFF_SHOW:
                mSwitch.setChecked(false);
                break;
            case REQUEST_CODE_DRIVEMODE_OFF_SHOW_FALSE:
                mSwitch.setChecked(false);
                break;
            case REQUEST_CODE_SHOW_EMERGENCY_DIALOG:
                showEmergencyDialog();
                break;
            case REQUEST_CODE_DRIVEMODE_OFF:
                mSwitch.setChecked(false);
                break;
        }
    }


    /**
     * Process Permissions whether it has granted all permission
     *
     * @param requestCode  Respective request code
     * @param permissions  runtime permissions generally needed for dm to work
     * @param grantResults User actions taken on asking permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When every requested permission was granted, the request code itself says what to do.
        // The one tolerated denial is a list holding just WRITE_SETTINGS, which replays
        // lastRequestCode; any other denial opens RuntimePermissions with the denied list and
        // screen type 0, whose result comes back under PERMISSION_ATTENTION.
        if (PermissionUtil.verifyPermissions(grantResults)) {
            processRequestCodes(requestCode);
        } else {
            ArrayList<String> permissionList = PermissionUtil.deniedPermissionsList(this, PERMISSIONS);
            if (permissionList.size() == 1 && permissionList.get(0).equalsIgnoreCase(Manifest.permission.WRITE_SETTINGS)) {
                processRequestCodes(lastRequestCode);
            } else {
                Intent intent = new Intent(this, RuntimePermissions.class);
                intent.putStringArrayListExtra("denied_permissions_list", permissionList);
                intent.putExtra("screen_type", 0);
                startActivityForResult(intent, PERMISSION_ATTENTION);
            }
        }
    }

    // To Set Image And Captions
    private void setPhoto() {
        UserPhoto userPhoto = MySharedPreference.getUserPhoto();
        TextView tv = (TextView) findViewById(R.id.on_punchline_textview);
        // Three cases: a thumbnail path longer than one character is decoded and shown with a
        // white caption on a translucent band; an empty path shows the default artwork and hides
        // the caption; no stored photo shows the default artwork with the default caption, also
        // hidden. A photo whose path is null or one character long changes nothing.
        if (userPhoto != null) {
            if (userPhoto.getThumb() != null
                    && userPhoto.getThumb().length() > 1) {
                File file = new File(userPhoto.getThumb());
                // decodeFile gives null for a missing or undecodable file, which leaves the image
                // view empty.
                Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
                imgDriveModeOnBg.setImageBitmap(bmp);
                imgDriveModeOnBg.invalidate();
                tv.setText(userPhoto.getCaption());
                tv.setBackgroundColor(ContextCompat.getColor(this, R.color.translucent));
                tv.setTextColor(ContextCompat.getColor(this, R.color.white));

                tv.setVisibility(View.VISIBLE);
            } else if (userPhoto.getThumb() != null
                    && userPhoto.getThumb().equalsIgnoreCase("")) {
                imgDriveModeOnBg.setImageResource(DriveModeApplication.getICW());
                imgDriveModeOnBg.setBackgroundColor(DriveModeApplication.getLogoBG());
                tv.setText(userPhoto.getCaption());
                tv.setBackgroundColor(Color.TRANSPARENT);
                tv.setVisibility(View.GONE);
                tv.setTextColor(ContextCompat.getColor(this, R.color.caption_blue));
            }
        } else {
            tv.setText(R.string.default_icw);
            imgDriveModeOnBg.setImageResource(DriveModeApplication.getICW());
            imgDriveModeOnBg.setBackgroundColor(DriveModeApplication.getLogoBG());
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setVisibility(View.GONE);
            tv.setTextColor(ContextCompat.getColor(this, R.color.caption_blue));
        }
    }


    // Turn on Drive Mode
    private void driveModeOn() {
        Logs.writeMethodStart("driveModeOn()");
        // The driving event is logged only on a real off-to-on change in preferences, so
        // reapplying the on state, for example from onResume, adds no second event.
        if (!MySharedPreference.isDriveModeOn()) {
            Events.insertDrivingEvent();
        }
        // Keyboard and D-pad focus runs switch, allow list, music, navigation, both downward and
        // to the right; forward focus needs API 14.
        mSwitch.setNextFocusDownId(R.id.image_list);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2)
            mSwitch.setNextFocusForwardId(R.id.image_list);
        mAllowList.setNextFocusDownId(R.id.image_music);
        mMusic.setNextFocusDownId(R.id.image_navigation);

        mSwitch.setNextFocusRightId(R.id.image_list);
        mAllowList.setNextFocusRightId(R.id.image_music);
        mMusic.setNextFocusRightId(R.id.image_navigation);

        setTitle("Drive Mode ON");
        // The on layout replaces the off layout at the bottom of the screen; driveModeOff swaps
        // them back.
        on_action_container.setVisibility(View.VISIBLE);
        off_action_container.setVisibility(View.GONE);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The user's ringer is saved and silent mode set only once per drive session; the
        // isUserRingerAdded flag keeps a repeated call from saving the silenced mode as the user's
        // own. driveModeOff restores it and clears the flag.
        if (!MySharedPreference.isUserRingerAdded()) {
            MySharedPreference.setUserRingerMode(mAudioManager.getRingerMode());
            MySharedPreference.setUserRingerAdded(true);
            try {
                mAudioManager.setRingerMode(AppConstants.DM_SILENT);
            } catch (Exception e) {
                Logs.writeError(e);
            }
            SafeMode.On(DriveModeOn.this);
        }
        disableStatusBar();
        // Records when drive mode started, in milliseconds since the epoch.
        AppConstants.DM_ON_TIMESTAMP = Calendar.getInstance().getTimeInMillis();
        activate = true;
        // remove saved sms
        MySharedPreference.removeSavedSMS();
        MySharedPreference.setDriveModeOn(true);
        // The SMS listener service is started only when preferences say it is not already running;
        // the other two services are started unconditionally.
        if (!MySharedPreference.isSMSListenerServiceRunning())
            startService(new Intent(this, SmsListenerService.class));

        ProjectUtil.notifyIcon(this);

        startService(new Intent(this, UiStackService.class));
        startService(new Intent(this, MyPhoneStateListener.class));

        try {
            // Observers of the DriveModeStatus URI are told the state changed; a failure here is
            // only logged and does not stop the rest.
            getContentResolver().notifyChange(Uri.parse("content://com.dravero.DMContentProvider/DriveModeStatus"), null);
        } catch (Exception ex) {
            Logs.writeError(ex);
        }

        receiver = new UserSwitchReceiver();
        // ACTION_USER_BACKGROUND needs API 17, the first level above JELLY_BEAN; below that the
        // receiver object is created but never registered.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_BACKGROUND);

            try {
                registerReceiver(receiver, filter);
            } catch (Exception ex) {
                Logs.writeError(ex);
            }
        }
        Logs.writeMethodStop("driveModeOn()");
    }

    // Turn off Drive Mode
    private void driveModeOff() {
        Logs.writeMethodStart("driveModeOff()");
        // The stopped event is logged only while preferences still say drive mode is on, so a
        // repeated off adds nothing.
        if (MySharedPreference.isDriveModeOn()) {
            Events.insertDrivingStoppedEvent();
        }

        // Both static flags for app launches and location settings are cleared at once, without
        // waiting for their delayed runnables.
        DriveModeApplication.mLaunchingNavApp = false;
        AppConstants.ALLOW_LOCATION_SETTINGS_CHANGE = false;

        try {
            // The receiver field is nulled even when unregistering throws, so onDestroy does not
            // try to unregister it again.
            if (receiver != null)
                unregisterReceiver(receiver);
            receiver = null;

        } catch (Exception ex) {
            Logs.writeError(ex);
        }

        activate = false;
        MySharedPreference.setDriveModeOn(false);
        // Turning off also clears auto mode in preferences, and SafeMode is switched off to match
        // the SafeMode.On in driveModeOn.
        MySharedPreference.setAutoModeOn(false);
        SafeMode.Off(DriveModeOn.this);
        setTitle("Drive Mode off");

        try {
            // The user's ringer is restored only when driveModeOn saved it. A failure anywhere in
            // this block skips its remaining steps but not the content notification or the status
            // bar reset below.
            if (MySharedPreference.isUserRingerAdded()) {
                mAudioManager.setRingerMode(MySharedPreference.getUserRingerMode());
                MySharedPreference.setUserRingerAdded(false);
            }
            stopService(new Intent(this, UiStackService.class));

            stopService(new Intent(this, SmsListenerService.class));
            stopService(new Intent(this, MyPhoneStateListener.class));
            AppConstants.DEVICE_RINGER_SAVED = false;

            if (MyPhoneStateListener.telephonymanager != null)
                MyPhoneStateListener.removeListener();
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes this app's notification with id 1.
            notificationManager.cancel(1);
        } catch (Exception e) {
            Logs.writeError(e);
        }

        try {
            getContentResolver().notifyChange(Uri.parse("content://com.dravero.DMContentProvider/DriveModeStatus"), null);
        } catch (Exception ex) {
            Logs.writeError(ex);
        }

        try {
            // The status bar is given back only if disableStatusBar stored a manager earlier.
            if (mStatusBarManager != null) {
                mStatusBarManager.disable(StatusBarManager.DISABLE_NONE);
                Logs.writeEvent(TAG, "Reset Notification icons");
            }
        } catch (Exception e) {
            Logs.writeError(e);
        }


        // Clears an armed swipe so a later focus loss no longer collapses panels, hides the
        // end-call button and shows the off layout again.
        touchDetected = false;
        img_endCall.setVisibility(View.GONE);
        on_action_container.setVisibility(View.GONE);
        off_action_container.setVisibility(View.VISIBLE);
        Logs.writeMethodStop("driveModeOff()");
    }

    // Activity Result For the same
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled screen leaves the switch and stopDM as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AppConstants.REQUEST_CODE_AUTO_DM_OFF:
                    if (data != null) {
                        // Confirmation from ToStopManualDMOn: true ends drive mode and the whole
                        // process, false puts the switch back on.
                        stopDM = data.getBooleanExtra("StopManualDMOn", false);

                        if (stopDM) {

                            // The turned-off event is recorded only when admin alerts and
                            // turned-off alerts are both enabled, and the alert message
                            // additionally needs shouldSendAlert in the result.
                            if (MySharedPreference.getAdminAlertState() && MySharedPreference.getDriveModeTurnedOffAlertState()) {
                                Events.insertAutomaticModeTurnedOffEvent();
                                if (data.getBooleanExtra("shouldSendAlert", false)) {
                                    ProjectUtil.sendAdminAlert(getString(R.string.dm_manual_off_alert_msg));
                                }
                            }

                            MySharedPreference.setManuallyDisableOn(true);
                            MySharedPreference.setAutoModeOn(false);
                            // Other components learn through this broadcast that auto mode was
                            // manually disabled.
                            Intent autoDM = new Intent("manually_disable_auto_dm_on");
                            sendBroadcast(autoDM);

                            if (PermissionUtil.hasSelfPermission(this, PERMISSIONS)) {
                                driveModeOff();
                            } else {
                                requestRuntimePermissions(PERMISSIONS, REQUEST_CODE_DRIVEMODE_OFF);
                            }
                            // stopDM is reset only after the switch is unchecked, so the pre-check
                            // hook still sees true for this change and lets it through.
                            mSwitch.setChecked(false);
                            stopDM = false;
                            // After finishing, System.exit(0) ends the process, so nothing queued
                            // in this process runs afterwards.
                            this.finish();
                            try {
                                System.exit(0);
                            } catch (Exception ex) {
                                Logs.writeError(ex);
                            }
                        } else {
                            mSwitch.setChecked(true);
                        }

                    }
                    break;
                case PERMISSION_ATTENTION:
                    // After the explanation screen: with no denied list or an empty one, the
                    // pending action is replayed. If a rationale is due, the first time asks the
                    // system again and marks a second request, while later times or a finished
                    // installation reopen the screen; with no rationale, a finished installation
                    // reopens the screen and otherwise the system is asked again under
                    // lastRequestCode, answered in onRequestPermissionsResult.
                    ArrayList<String> permissionList = PermissionUtil.deniedPermissionsList(this, PERMISSIONS);
                    if (permissionList != null) {
                        if (permissionList.size() > 0) {
                            // The denied list is copied into a String array of the same length for
                            // the rationale check.
                            boolean shouldShowRationale = PermissionUtil.shouldShowRequestPermissionRationale(this, Arrays.copyOf(permissionList.toArray(),
                                    permissionList.size(), String[].class));
                            if (shouldShowRationale) {
                                Log.i("Home Screen", "Should show rationale");
                                if (MySharedPreference.isSecondRequest() || MySharedPreference.isInstallationComplete()) {
                                    Log.i("Home Screen", "Should show second rationale");
                                    Intent intent = new Intent(this, RuntimePermissions.class);
                                    intent.putStringArrayListExtra("denied_permissions_list", permissionList);
                                    intent.putExtra("screen_type", 0);
                                    startActivityForResult(intent, PERMISSION_ATTENTION);
                                } else {
                                    Log.i("Home Screen", "Should show first rationale");
                                    MySharedPreference.setSecondRequest(true);
                                    ActivityCompat.requestPermissions(this, Arrays.copyOf(permissionList.toArray(),
                                            permissionList.size(), String[].class), lastRequestCode);
                                }
                            } else {
                                if (MySharedPreference.isInstallationComplete()) {
                                    Log.i("Home Screen", "Installtion already completed");
                                    Intent intent = new Intent(this, RuntimePermissions.class);
                                    intent.putStringArrayListExtra("denied_permissions_list", permissionList);
                                    intent.putExtra("screen_type", 0);
                                    startActivityForResult(intent, PERMISSION_ATTENTION);
                                } else {
                                    Log.i("Home Screen", "No rationale");
                                    ActivityCompat.requestPermissions(this, Arrays.copyOf(permissionList.toArray(),
                                            permissionList.size(), String[].class), lastRequestCode);
                                }
                            }
                        } else {
                            processRequestCodes(lastRequestCode);
                        }
                    } else {
                        processRequestCodes(lastRequestCode);
                    }
                    break;
                case DND_UA_REQUEST_CODE:
                    // The switch comes on only when usage access is no longer needed; otherwise it
                    // is set off.
                    mSwitch.setChecked(!AppUtility.needPermissionForBlocking(this));
                    break;

                // A result under code 1000 turns drive mode off directly, or defers that through
                // the permission path with code 3.
                case 1000:
                    if (PermissionUtil.hasSelfPermission(this, PERMISSIONS)) {
                        mSwitch.setChecked(false);
                    } else {
                        requestRuntimePermissions(PERMISSIONS, REQUEST_CODE_DRIVEMODE_OFF_SHOW_FALSE);
                    }
                    break;
                default:
                    // Any other successful result is only logged.
                    Logs.writeEvent(TAG + ".onActivityResult()", "unknown requestCode: " + requestCode);
                    break;
            }
        }
    }

    /**
     * Code 0 means nothing to launch and returns at once; 1 starts the music app and 2 the
     * navigation app, each only if its launch intent was resolved. During a launch
     * mLaunchingNavApp is true for 650 ms. Every path past the first check ends with
     * IS_NAVIGATION_APP_ACTIVE reset to 0.
     */
    private void launchIfNeeded(int whatApp) {
        if (whatApp == 0)
            return;

        if (whatApp == MUSIC_DIALOG) {
            if (mMusicIntent != null) {
                DriveModeApplication.mLaunchingNavApp = true;
                startActivity(mMusicIntent);
                new Handler().postDelayed(mLauncherRunnable, 650);
            }
        } else if (whatApp == NAVIGATION_DIALOG) {
            if (mNavigationIntent != null) {
                // Navigation needs both fine and coarse location granted; otherwise the tap does
                // nothing.
                if (PermissionUtil.hasSelfPermission(this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                })) {
                    LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                    // With GPS and network location both off, the user is asked to open location
                    // settings; confirming allows location settings changes for 30 seconds and
                    // marks a launch in progress before opening settings.
                    if (!ProjectUtil.isGpsEnabled(locManager) && !ProjectUtil.isNetworkLocationEnabled(locManager)) {
                        AlertDialog.Builder gpsAlertDialog = new AlertDialog.Builder(this);
                        gpsAlertDialog.setMessage("GPS must be enabled to use a navigation app");
                        gpsAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppConstants.ALLOW_LOCATION_SETTINGS_CHANGE = true;
                                new Handler().postDelayed(mAllowSettingsRunnable, 30000);
                                DriveModeApplication.mLaunchingNavApp = true;
                                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        });
                        gpsAlertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        gpsAlertDialog.show();
                    } else {
                        if (mNavigationIntent != null) {
                            // With only one of the two providers on, the 30-second allowance is
                            // granted as well before the navigation app starts.
                            if (!ProjectUtil.isGpsEnabled(locManager) || !ProjectUtil.isNetworkLocationEnabled(locManager)) {
                                AppConstants.ALLOW_LOCATION_SETTINGS_CHANGE = true;
                                new Handler().postDelayed(mAllowSettingsRunnable, 30000);
                            }
                            DriveModeApplication.mLaunchingNavApp = true;
                            startActivity(mNavigationIntent);
                            new Handler().postDelayed(mLauncherRunnable, 650);
                            AppConstants.IS_NAVIGATION_APP_ACTIVE = 0;
                        }
                    }
                }
            }
        }
        AppConstants.IS_NAVIGATION_APP_ACTIVE = 0;
    }

    private void registerBroadcastReceiver() {
        // Mixes custom action names with system ones such as USER_PRESENT and SCREEN_OFF; an
        // action without a branch in the receiver is ignored there.
        mDMBroadcastReceiver = new DMOnBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("auto_on_mode_disable");
        intentFilter.addAction("emergency_mode_enabled");
        intentFilter.addAction("auto_on_mode_enable");
        intentFilter.addAction("action_user_switched");
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        intentFilter.addAction("INTENT_DM_ON_FULL_SCREEN");
        intentFilter.addAction("intent_quick_access_updated");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        intentFilter.addAction("CALL_IS_DISCONNECTED");
        intentFilter.addAction("CALL_IN_PROGRESS");
        intentFilter.addAction("android.intent.action.ANSWER");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("Refresh_image");
        registerReceiver(mDMBroadcastReceiver, intentFilter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added leaves the options menu empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection is reported as handled without any action.
        return true;
    }

    @Override
    protected void onResume() {
        // Re-syncs the screen with stored state on each return, after refreshing the photo from
        // preferences.
        super.onResume();

        setPhoto();
        // With neither drive mode nor auto mode on, a missing permission sends the user to the
        // splash screen, and a still-checked switch is unchecked with the on layout and status bar
        // restrictions undone.
        if (!MySharedPreference.isDriveModeOn() && !MySharedPreference.isAutoModeOn()) {
            if (!PermissionUtil.hasSelfPermission(this, PERMISSIONS)) {
                Log.i("DriveMode", "shouldShowRequestPermissionRationale");
                Intent i = new Intent(this, SplashScreen.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
            if (mSwitch.isChecked()) {
                activate = false;
                // Unchecking here runs driveModeOff through the change listener; activate is
                // cleared first, and the layout and status bar are also reset directly.
                mSwitch.setChecked(false);
                mSwitch.invalidate();
                img_endCall.setVisibility(View.GONE);
                on_action_container.setVisibility(View.GONE);
                off_action_container.setVisibility(View.VISIBLE);
                try {
                    if (mStatusBarManager != null) {
                        mStatusBarManager.disable(StatusBarManager.DISABLE_NONE);
                    }
                } catch (Exception ex) {
                    Logs.writeError(ex);
                }

            }
        } else {
            // With drive mode or auto mode on, the screen counts as active; during a call in
            // progress or active, the end-call button shows and the status bar is held back.
            activate = true;
            if (MySharedPreference.isCallInProgress() || MySharedPreference.isCallActive()) {
                img_endCall.setVisibility(View.VISIBLE);
                disableStatusBar();
            }
        }
        SplashScreen.TO_FRONT = false;
        // Rechecking the switch runs driveModeOn; its transition checks keep a repeated run from
        // logging another event or saving the silenced ringer.
        if (activate && !mSwitch.isChecked()) {
            mSwitch.setChecked(true);
        }

        String musicPackage = MySharedPreference.getMusicPackage();
        String navigationPackage = MySharedPreference.getNavigationPackage();
        // Unlike onCreate, a missing package here also nulls the launch intent and makes the icon
        // unclickable, so a cleared choice takes effect on return.
        if (musicPackage != null) {
            mMusic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_music_selector));
            mMusicIntent = getPackageManager().getLaunchIntentForPackage(
                    musicPackage.trim());
            mMusic.setClickable(true);
            mMusic.setNextFocusUpId(R.id.switch1);
            mMusic.setContentDescription("Quick access music");
        } else {
            mMusic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_music_selector_d));
            mMusicIntent = null;
            mMusic.setClickable(false);
            mMusic.setContentDescription("Quick access music not setup");
        }

        if (navigationPackage != null) {
            mNavigationIntent = getPackageManager()
                    .getLaunchIntentForPackage(navigationPackage.trim());
            mNavigation.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_navigation_selector));
            mNavigation.setClickable(true);
            mNavigation.setNextFocusUpId(R.id.switch1);
            mNavigation.setContentDescription("Quick access navigation");
        } else {
            mNavigation.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_navigation_selector_d));
            mNavigationIntent = null;
            mNavigation.setClickable(false);
            mNavigation.setContentDescription("Quick access navigation not setup");
        }
        mAllowList.setClickable(true);
        mAllowList.setNextFocusLeftId(R.id.switch1);
        mAllowList.setNextFocusUpId(R.id.switch1);
        mAllowList.setFocusable(true);
        // Focus lands on the allow-list icon, which leads back to the switch upward and leftward.
        mAllowList.requestFocus();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds dialogs for the managed dialog mechanism; music and navigation dialogs offer
        // cancel and off, where off turns drive mode off or defers that with code 2. For
        // EMERGENCY_DIALOG the returned dialog has no view, as the emergency UI comes from
        // showEmergencyDialog or is deferred with code 4.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View mView;
        Button mCancel, mOff;
        switch (id) {

            case MUSIC_DIALOG:

                mView = View.inflate(this, R.layout.music_dialog, null);

                mCancel = (Button) mView.findViewById(R.id.btn_cancel);

                mOff = (Button) mView.findViewById(R.id.btn_off);

                mCancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // removeDialog drops the cached dialog, so the next request for this id
                        // builds it again.
                        removeDialog(MUSIC_DIALOG);

                    }
                });

                mOff.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        removeDialog(MUSIC_DIALOG);
                        if (PermissionUtil.hasSelfPermission(DriveModeOn.this, PERMISSIONS)) {
                            mSwitch.setChecked(false);
                        } else {
                            requestRuntimePermissions(PERMISSIONS, REQUEST_CODE_DRIVEMODE_OFF_SHOW);
                        }
                    }
                });
                dialog.setView(mView);
                break;
            case NAVIGATION_DIALOG:

                mView = View.inflate(this, R.layout.navigation_dialog, null);

                mCancel = (Button) mView.findViewById(R.id.btn_cancel);

                mOff = (Button) mView.findViewById(R.id.btn_off);

                mCancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        removeDialog(NAVIGATION_DIALOG);

                    }
                });

                mOff.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        removeDialog(NAVIGATION_DIALOG);
                        if (PermissionUtil.hasSelfPermission(DriveModeOn.this, PERMISSIONS)) {
                            mSwitch.setChecked(false);
                        } else {
                            requestRuntimePermissions(PERMISSIONS, REQUEST_CODE_DRIVEMODE_OFF_SHOW);
                        }
                    }
                });
                dialog.setView(mView);
                break;

            case EMERGENCY_DIALOG:
                if (PermissionUtil.hasSelfPermission(DriveModeOn.this, PERMISSIONS)) {
                    showEmergencyDialog();
                } else {
                    requestRuntimePermissions(PERMISSIONS, REQUEST_CODE_SHOW_EMERGENCY_DIALOG);
                }
                break;
        }
        return dialog;
    }

    // Show EmergencyDialog
    private void showEmergencyDialog() {
        // Only a yes answer continues to the options dialog; no leaves drive mode as it is.
        EmergencyDialog emergencyDialog = new EmergencyDialog(this,
                new EmergencyDialog.EmergencyDialogListener() {

                    @Override
                    public void emergencyDialogResponse(boolean isYesButtonPressed) {
                        if (isYesButtonPressed) {
                            processOptions();
                        }
                    }
                });
        emergencyDialog.show();
    }

    // Show EmergencyDialog with option
    private void processOptions() {
        // Response 1 dials the emergency number through processEmergencyAccess, response 2 opens
        // an SMS composer instead, and any other value does nothing.
        EmergencyOptionsDialog optionsDialog = new EmergencyOptionsDialog(this,
                new EmergencyOptionsDialog.EmergencyOptionsDialogListener() {

                    public void emergencyDialogResponse(int responseCode) {
                        switch (responseCode) {
                            case 1:
                                processEmergencyAccess();
                                break;

                            case 2:
                                // Emergency access is recorded and, if that alert is enabled, an
                                // admin alert with the device line number and the emergency number
                                // is sent before drive mode is turned off.
                                MySharedPreference.setEmergencyAccess(true);
                                if (MySharedPreference.isEmergencyContactedAlert()) {
                                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                                    String emergencyAlertMsg = String.format(getString(R.string.emergency_call_alert), telephonyManager.getLine1Number(), DriveModeApplication.getEmergencyNumber());
                                    ProjectUtil.sendAdminAlert(emergencyAlertMsg);
                                }
                                if (PermissionUtil.hasSelfPermission(DriveModeOn.this, PERMISSIONS)) {
                                    mSwitch.setChecked(false);
                                } else {
                                    requestRuntimePermissions(PERMISSIONS, REQUEST_CODE_DRIVEMODE_OFF);
                                }

                                // Opens an SMS composer addressed to the number in the URI; the
                                // activity then finishes and System.exit(0) ends the process.
                                Uri uri = Uri.parse("smsto:911");
                                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                                startActivity(intent);
                                DriveModeOn.this.finish();
                                System.exit(0);
                                break;
                            default:
                                break;
                        }
                    }
                });
        optionsDialog.show();

    }

    // Windows Focus Are Changed
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Acts only after a downward swipe while drive mode is on. On focus loss it broadcasts
        // ACTION_CLOSE_SYSTEM_DIALOGS and starts a five-second timer ticking every 200 ms, about
        // 25 ticks, that collapses the status bar panels by reflection. Regaining focus cancels
        // the timer and disarms the swipe.
        if (touchDetected && activate) {
            if (!hasFocus) {
                try {
                    Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                    sendBroadcast(it);
                } catch (Exception ex) {
                    Logs.writeError(ex);
                }
                countDownTimer = new CountDownTimer(5000, 200) {
                    boolean hasException;

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (touchDetected) {
                            try {
                                // collapsePanels is tried first; once it throws, hasException
                                // stays true for the rest of this timer, so each later tick also
                                // tries the older collapse method after it.
                                Object service = getSystemService("statusbar");
                                Class<?> statusBarManagerClass = Class
                                        .forName("android.app.StatusBarManager");
                                Method collapse = statusBarManagerClass
                                        .getMethod("collapsePanels");
                                collapse.setAccessible(true);
                                collapse.invoke(service);
                            } catch (Exception e) {
                                hasException = true;
                                Logs.writeError(e);
                            }
                            if (hasException) {
                                try {
                                    Object service = getSystemService("statusbar");
                                    Class<?> statusBarManagerClass = Class
                                            .forName("android.app.StatusBarManager");
                                    Method collapse = statusBarManagerClass
                                            .getMethod("collapse");
                                    collapse.setAccessible(true);
                                    collapse.invoke(service);
                                } catch (Exception e) {
                                    Logs.writeError(e);
                                }
                            }
                        } else {
                            // Once the swipe flag is cleared elsewhere, a tick only runs onFinish;
                            // the timer keeps ticking until it ends or is cancelled.
                            this.onFinish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        touchDetected = false;

                    }
                };
                countDownTimer.start();
            } else {
                // On regained focus the superclass is told directly, and the timer cleanup just
                // below then runs.
                super.onWindowFocusChanged(true);
            }
            if (countDownTimer != null && hasFocus) {
                touchDetected = false;
                countDownTimer.cancel();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i("DM KeyCode", String.valueOf(event.getKeyCode()));
        // The D-pad arrow codes UP, DOWN, LEFT and RIGHT form one contiguous range and always pass
        // through, so focus moves between the icons. With drive mode off, back or home finishes
        // the activity before normal handling; with it on, every other key is consumed and back
        // also rejects the current call.
        if (event.getKeyCode() >= KeyEvent.KEYCODE_DPAD_UP && event.getKeyCode() <= KeyEvent.KEYCODE_DPAD_RIGHT) {
            return super.dispatchKeyEvent(event);
        } else {
            if (!activate) {

                if (KeyEvent.KEYCODE_BACK == event.getKeyCode()
                        || KeyEvent.KEYCODE_HOME == event.getKeyCode()) {
                    this.finish();
                }
                return super.dispatchKeyEvent(event);
            } else {
                if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                    try {
                        TelephonyUtil.callReject(getApplicationContext());
                    } catch (Exception e) {
                        Logs.writeError(e);
                    }
                }

                return true;
            }

        }
    }

    // Call Process For EmergencyAccess
    private void processEmergencyAccess() {
        // Announces emergency access by broadcast, turns drive mode off or defers that with code
        // 5, drops the emergency dialog and opens the dialer with the emergency number;
        // ACTION_DIAL fills in the number without placing the call. The activity then finishes and
        // the process ends.
        sendBroadcast(new Intent("intent_emergency_access"));

        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callIntent.setData(Uri.parse("tel:"
                + DriveModeApplication.getEmergencyNumber()));
        if (PermissionUtil.hasSelfPermission(this, PERMISSIONS)) {
            driveModeOff();
        } else {
            requestRuntimePermissions(PERMISSIONS, REQUEST_CODE_DRIVEMODE_OFF);
        }

        removeDialog(EMERGENCY_DIALOG);
        startActivity(callIntent);
        DriveModeOn.this.finish();
        System.exit(0);
    }


    private void setActivityToFullScreen() {
        try {

            // Adds FLAG_FULLSCREEN to the window; reached on the UI thread from the user-present
            // and full-screen broadcasts.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception ex) {
            Logs.writeError(ex);
        }
    }

    @Override
    protected void onDestroy() {
        // Each unregister is wrapped on its own, so a receiver that was never registered or
        // already removed, which makes unregisterReceiver throw, stops neither the other one nor
        // super.onDestroy().
        try {
            unregisterReceiver(mDMBroadcastReceiver);
        } catch (Exception ex) {
            Logs.writeError(ex);
        }

        try {
            if (receiver != null)
                unregisterReceiver(receiver);
        } catch (Exception ex) {
            Logs.writeError(ex);
        }
        super.onDestroy();
    }

    // Disable Status Bar
    private void disableStatusBar() {
        try {
            // Stores the status bar manager so later code can undo this, then disables status bar
            // features with a fixed flag set; any failure is only logged. Called from driveModeOn
            // and from onResume during a call.
            mStatusBarManager = (StatusBarManager) getSystemService(Context.STATUS_BAR_SERVICE);
            int flags = 20775008;
            mStatusBarManager.disable(flags);
        } catch (Exception ex) {
            Logs.writeError(ex);
        }
    }

    // Receiver for drive mode broadcasts
    public class DMOnBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A context-registered receiver runs on the main thread, so the direct view changes
            // below are allowed; each action is matched by its exact trimmed name.
            String action = intent.getAction().trim();
            // A user switch unchecks the switch, restores the saved ringer, gives the status bar
            // back and closes the screen.
            if (action.equals("action_user_switched")) {
                Logs.writeEvent("UserSwitch", "DriveMode ACTION_USER_SWITCHED");
                mSwitch.setChecked(false);
                ProjectUtil.notifyIcon(DriveModeOn.this);
                mAudioManager.setRingerMode(MySharedPreference.getUserRingerMode());
                try {
                    mStatusBarManager.disable(StatusBarManager.DISABLE_NONE);
                } catch (Exception e) {
                    Logs.writeError(e);
                }
                DriveModeOn.this.finish();
            } else if (action.equals("auto_on_mode_enable")) {
                // Auto-on acts only when the screen is not already active; activate is set before
                // the switch is checked.
                if (!activate) {
                    activate = true;
                    mSwitch.setChecked(true);

                    if (PermissionUtil.hasSelfPermission(DriveModeOn.this, PERMISSIONS)) {
                        mSwitch.setChecked(true);
                    } else {
                        requestRuntimePermissions(PERMISSIONS, REQUEST_CODE_DRIVEMODE_ON);
                    }
                }
            } else if (action.equals("emergency_mode_enabled")) {
                // Emergency mode broadcasts emergency access, turns drive mode off or defers that
                // with code 3, then finishes and ends the process.
                sendBroadcast(new Intent("intent_emergency_access"));
                if (PermissionUtil.hasSelfPermission(DriveModeOn.this, PERMISSIONS)) {
                    mSwitch.setChecked(false);
                } else {
                    requestRuntimePermissions(PERMISSIONS, REQUEST_CODE_DRIVEMODE_OFF_SHOW_FALSE);
                }
                DriveModeOn.this.finish();
                try {
                    System.exit(0);
                } catch (Exception ex) {
                    Logs.writeError(ex);
                }
            } else if (action.equals("auto_on_mode_disable")) {

                // Auto mode off unchecks the switch, or defers that with code 2, and then starts
                // this activity again with CLEAR_TOP and activate false.
                Logs.writeEvent( TAG, "---AUTO MODE DISABLED---");
                if (PermissionUtil.hasSelfPermission(DriveModeOn.this, PERMISSIONS)) {
                    mSwitch.setChecked(false);
                } else {
                    requestRuntimePermissions(PERMISSIONS, REQUEST_CODE_DRIVEMODE_OFF_SHOW);
                }
                Intent homeIntent = new Intent(DriveModeOn.this, DriveModeOn.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                homeIntent.putExtra("activate", false);
                startActivity(homeIntent);
            } else if (action.equals("CALL_IN_PROGRESS")) {
                Logs.writeEvent( TAG,
                        "Allow List call in progress");
                // Call progress broadcasts only show or hide the end-call button.
                img_endCall.setVisibility(View.VISIBLE);

            } else if (action.equals("CALL_IS_DISCONNECTED")) {
                Logs.writeEvent( TAG,
                        "Allow List call disconnected");
                img_endCall.setVisibility(View.GONE);
            } else if (action.equals("android.intent.action.ANSWER")) {
                // Answer and volume events are only logged, and volume changes only while the
                // screen is active.
                Logs.writeEvent( TAG,
                        "Call Answered");
            } else if (action.equals("android.media.VOLUME_CHANGED_ACTION") && activate) {
                Logs.writeEvent( TAG,
                        "Tracked volume changed event");
            } else if (action.trim().equals(Intent.ACTION_USER_PRESENT)) {
                Logs.writeEvent( TAG, "USER PRESENT");
                // Full-screen and photo refresh work is posted with runOnUiThread before touching
                // the window or views.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        setActivityToFullScreen();
                    }
                });
            } else if (action.trim().equals("INTENT_DM_ON_FULL_SCREEN")) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Logs.writeEvent( TAG, "INTENT_DM_ON_FULL_SCREEN");
                        setActivityToFullScreen();
                    }
                });
            } else if (action.trim().equals("Refresh_image")) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        setPhoto();
                    }
                });

            }
        }
    }

}
