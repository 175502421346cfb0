/*
 * Lets the user view and change drive-mode settings: auto-reply for messages and calls, the
 * allowed-contact list, music and navigation apps, auto mode, Bluetooth call handling and parental
 * alerts. onCreate looks up the views and attaches listeners. The section headers act as an
 * accordion: handleLayoutVisibility collapses every section before one is opened. Check box and
 * auto-mode choices are kept in fields and are written to MySharedPreference and sent through
 * Users when Done is pressed; Done then opens DriveModeOn and finishes. Parental-alert setup and
 * editing pass through permission checks, RuntimePermissions and AdminAlertsActivity, with request
 * codes routed in onActivityResult and onRequestPermissionsResult.
 */
package com.dravero.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.incbit.switchlib.Switch;

import com.dravero.Api.Events;
import com.dravero.Api.SponsorAPi;
import com.dravero.Api.Users;
import com.dravero.DTO.ContactDTO;
import com.dravero.R;
import com.dravero.adapter.SetUpThreeScreenListAdapter;
import com.dravero.app.DriveModeApplication;
import com.dravero.utils.Constants;
import com.dravero.utils.CustomDialog;
import com.dravero.utils.FontUtils;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.PermissionUtil;
import com.dravero.utils.ProjectUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

public class Settings extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    // this check box used to set SMS
    private CheckBox mCheckMessage;
    //this check box is used to set auto reply when calls
    private CheckBox mCheckPhone;
    // this check box is used to set Bluetooth
    private CheckBox mCheckBluetooth;
    //to store reference to values of message check box
    private boolean mIsMessageChecked;
    //to store reference to values of phone check box
    private boolean mIsPhoneChecked;

    /**
     * Icons whose drawable shows whether a music or navigation package is stored in preferences;
     * onResume re-evaluates them after the chooser screens return.
     */
    private ImageView mMusic, mNavigation;
    //this is the recyclerview
    private RecyclerView mListView;
    /**
     * Headers mOption1 to mOption6 each toggle the matching mRelativeLayoutOptionN panel; mEdittxt
     * shows the stored auto-reply text and opens the editor when tapped.
     */
    private TextView
            mOption1,
            mOption2,
            mOption3,
            mOption4,
            mOption5,
            mOption6,
            mEdittxt;

    /**
     * Collapsible panels paired by number with mOption1 to mOption6; handleLayoutVisibility hides
     * all of them at once.
     */
    private RelativeLayout mRelativeLayoutOption1, mRelativeLayoutOption2,
            mRelativeLayoutOption3, mRelativeLayoutOption4,
            mRelativeLayoutOption5, mRelativeLayoutOption6;
    // check boxes used in the parental alert settings
    private CheckBox
            dmTurnOffCheckbox,
            autoModeDisabledCheckbox,
            gpsDisabledCheckbox,
            allowListAddContactCheckbox,
            emergency_alert_checkbox;
    /**
     * Cached copy of MySharedPreference.getAdminAlertState(); it is re-read each time it is used,
     * so it never drives a decision from a stale value.
     */
    private boolean alertToggleState;
    private Button mAdminSettingsButton;
    /**
     * Detail panel of the parental-alert section, visible only while admin alerts are on (see
     * resetParentalAlertsLayout).
     */
    private RelativeLayout adminSettingsLayout;
    // used to display the alerts and primary/secondary contact number
    private TextView alertSentToView;
    private TextView option_bluetooth;
    /**
     * The Bluetooth header and its panel take part in the same accordion as the six numbered
     * options.
     */
    private RelativeLayout option_bluetooth_layout;
    /**
     * Decides which way the auto-mode switch listener goes: when true, a change disables auto
     * mode, otherwise it enables it. The listener's isChecked argument is not consulted.
     */
    private boolean isAMEnable;
    private Context mContext;
    /**
     * Rebuilt in onResume so the list reflects contacts added or edited on other screens.
     */
    private SetUpThreeScreenListAdapter mAdapter;

    private TextView mParentalAlertText;
    /**
     * Stays true until the auto-mode section is expanded for the first time; enableAutoMode shows
     * the install prompt only once this has become false.
     */
    private boolean isFirstExpand;
    private Switch autoModeSwitch;
    /**
     * Pending auto-mode value; it is persisted and sent to the server only by the Done handler.
     */
    private boolean autoModeState;
    /**
     * Hidden until the sponsor image request succeeds; any failure hides it again.
     */
    private ImageView mParentalSponsor;

    /**
     * Checked before the admin-alert editor opens; if any of these are denied, the
     * RuntimePermissions screen is shown with request code 102.
     */
    private String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_SMS};

    // runtime permissions
    private static final int REQUEST_CODE_READ_CONTACT = 3;
    /**
     * Single permission used by the invite option; index 0 is passed to hasSelfPermission.
     */
    private final String[] PERMISSION = {Manifest.permission.READ_CONTACTS};

    /**
     * Built in onCreate and reused by the adapter that onResume creates; onResume runs after
     * onCreate, so it is set by then.
     */
    private SetUpThreeScreenListAdapter.OnStepThreeListener mStepThreeListener;


    /**
     * Handles the install prompt shown from the auto-mode section. Declining (OK not pressed)
     * reverts the switch and both auto-mode flags to off, while OK leaves them as they are. The
     * change is posted to the UI thread, so the views are updated there whichever thread calls
     * back.
     */
    private CustomDialog.CustomDialogListener customDialogListener = new CustomDialog.CustomDialogListener() {
        @Override
        public void dialogButtonPressed(boolean isOkButtonPressed) {
            if (!isOkButtonPressed) {
                Settings.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        autoModeSwitch.setChecked(false);
                        isAMEnable = false;
                        autoModeState = false;
                    }
                });

            }
        }
    };
    /**
     * Acts only on a positive result from a dialog opened for admin settings. If every entry in
     * PERMISSIONS is granted, the editor opens directly. Otherwise RuntimePermissions runs with
     * code 102; on RESULT_OK, onActivityResult requests the first permission still denied with
     * code 1, and a grant of that opens editAdminAlert.
     */
    private PasswordDialog.PasswordDialogListener passwordDialogListener =
            new PasswordDialog.PasswordDialogListener() {
                @Override
                public void dialogButtonPressed(boolean isPositive, boolean isForAdminSettings) {

                    if (isPositive && isForAdminSettings) {

                        // Holds the permissions from PERMISSIONS that are not yet granted; an
                        // empty list means all are granted.
                        ArrayList<String> deniedPermissions = PermissionUtil.deniedPermissionsList(Settings.this, PERMISSIONS);
                        if (deniedPermissions.size() == 0)
                            editAdminAlert();
                        else {

                            Intent intent = new Intent(Settings.this, RuntimePermissions.class);
                            intent.putStringArrayListExtra("denied_permissions_list", deniedPermissions);
                            intent.putExtra("screen_type", 0);
                            startActivityForResult(intent, 102);
                        }
                    }
                }
            };
    /**
     * First child of the content frame; it is invalidated after the parental-alert section is
     * refreshed so the new layout is redrawn.
     */
    private View _rootView;

    /**
     * Order matters here: every panel and header must be looked up before handleLayoutVisibility
     * runs, and initializeCheckedValue runs before the auto-mode listener is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        setTitle("Drive Mode Settings");

        mContext = Settings.this;

        _rootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        // The screen width from these metrics sizes the music and navigation icons further down.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        isFirstExpand = true;
        mParentalSponsor = (ImageView) findViewById(R.id.parental_sponsor);
        mParentalAlertText = (TextView) findViewById(R.id.id_setting_option_admin_1);
        mParentalSponsor.setVisibility(View.GONE);
        String SPONSOR_PARENTAL = "SPONSOR_PARENTAL";
        // The sponsor response is stripped of double quotes and backslashes before it is loaded as
        // an image location. For example, the JSON-quoted text "a\/b.png" becomes a/b.png.
        new SponsorAPi(SPONSOR_PARENTAL, new SponsorAPi.OnConnectionListener() {
            @Override
            public void onSuccess(String sponsorName) {
                mParentalSponsor.setVisibility(View.VISIBLE);
                mParentalSponsor.setPadding(5, 0, 5, 0);
                try {
                    // Picasso loads the image asynchronously into the view; an exception thrown
                    // while setting up the load hides the view again.
                    Picasso.with(Settings.this).load(sponsorName.replaceAll("\"", "").replace("\\", ""))
                            .into(mParentalSponsor);
                } catch (Exception e) {
                    e.printStackTrace();
                    mParentalSponsor.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception ex) {
                Logs.writeError(ex);
                mParentalSponsor.setVisibility(View.GONE);
            }
        })
                .execute();
        String SPONSOR_TEXT = "SPONSOR_TEXT";
        // On success, the stored sponsor text (quotes removed) is appended to the current label,
        // and the result becomes the argument of the parental_alert format string. A null value or
        // a failure leaves the label unchanged.
        new SponsorAPi(SPONSOR_TEXT, new SponsorAPi.OnConnectionListener() {
            @Override
            public void onSuccess(String sponsorName) {
                if (sponsorName != null) {
                    mParentalAlertText.setText(String.format(getString(R.string.parental_alert), mParentalAlertText.getText() + " " + sponsorName.replaceAll("\"", "")));
                }
            }

            @Override
            public void onFailure(Exception ex) {

            }
        })
                .execute();

        mRelativeLayoutOption1 = (RelativeLayout) findViewById(R.id.option_1_layout);
        mRelativeLayoutOption2 = (RelativeLayout) findViewById(R.id.option_2_layout);
        mRelativeLayoutOption3 = (RelativeLayout) findViewById(R.id.option_3_layout);
        mRelativeLayoutOption4 = (RelativeLayout) findViewById(R.id.option_4_layout);
        mRelativeLayoutOption5 = (RelativeLayout) findViewById(R.id.option_5_layout);
        mRelativeLayoutOption6 = (RelativeLayout) findViewById(R.id.option_6_layout);
        RelativeLayout relativeLayoutOptionInviteHeader = (RelativeLayout) findViewById(R.id.layout_invite);
        RelativeLayout relativeLayoutOptionInvite = (RelativeLayout) findViewById(R.id.option_invite_rl);
        // The invite header and row start hidden; nothing in this class sets them visible again.
        relativeLayoutOptionInvite.setVisibility(View.GONE);
        relativeLayoutOptionInviteHeader.setVisibility(View.GONE);
        option_bluetooth_layout = (RelativeLayout) findViewById(R.id.option_bluetooth_layout);
        autoModeSwitch = (Switch) findViewById(R.id.admin_alert_toggle_button);

        RelativeLayout att_fusion_rl = (RelativeLayout) findViewById(R.id.att_fusion_rl);

        att_fusion_rl.setClickable(true);
        att_fusion_rl.setFocusable(true);
        // Opens a fixed external page with ACTION_VIEW. If starting the activity throws, for
        // example when no app can handle the intent, the error is logged and a toast is shown
        // instead.
        att_fusion_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    final Uri uri = Uri.parse("http://m.mobile-shop.example/shopmobile/globalnav/morefromcarrier.html?referer=carrierDriveModeApp&os=Android");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("Exception", e.getMessage());
                    ProjectUtil.showToastMessage(Settings.this, Settings.this, getString(R.string.unable_to_open_browser));
                }
            }
        });
        mListView = (RecyclerView) findViewById(R.id.contact_list);
        Button mDone = (Button) findViewById(R.id.btn_done);
        // The padding is captured before the background is replaced and then reapplied, because
        // setting a background drawable can replace the view's padding with the drawable's own.
        int[] padding = getPadding(mDone);
        ProjectUtil.setBackground(mDone, ContextCompat.getDrawable(this, (R.drawable.button_selector_alternate)));
        mDone.setTextColor(ContextCompat.getColor(this, R.color.txt_color_default_btn));
        mDone.setPadding(padding[0], padding[1], padding[2], padding[3]);

        Button mAddContact = (Button) findViewById(R.id.btn_contact);

        mEdittxt = (TextView) findViewById(R.id.edit_message);

        mOption1 = (TextView) findViewById(R.id.option_1);
        // Headers are made clickable and focusable so they respond to taps and can receive
        // accessibility focus; the content descriptions give screen readers a spoken label.
        mOption1.setClickable(true);
        mOption1.setFocusable(true);
        mOption1.setContentDescription("Select to turn auto reply on off");


        mOption2 = (TextView) findViewById(R.id.option_2);
        mOption2.setClickable(true);
        mOption2.setFocusable(true);
        mOption2.setContentDescription("Select to customize auto reply message");

        mOption3 = (TextView) findViewById(R.id.option_3);
        mOption3.setContentDescription("Select to manage allowed contact list");
        mOption3.setClickable(true);
        mOption3.setFocusable(true);

        // this option is used to manage Music and Navigation Application
        mOption4 = (TextView) findViewById(R.id.option_4);
        mOption4.setContentDescription("Select to manage music and navigation application");
        mOption4.setClickable(true);
        mOption4.setFocusable(true);


        // for auto mode
        mOption5 = (TextView) findViewById(R.id.option_5);
        mOption5.setContentDescription("Select to turn on or turn off automode");
        mOption5.setClickable(true);
        mOption5.setFocusable(true);
        mOption6 = (TextView) findViewById(R.id.option_6);
        mOption6.setContentDescription("Select to choose parental alerts");
        mOption6.setClickable(true);
        mOption6.setFocusable(true);


        TextView mOptionInvite = (TextView) findViewById(R.id.option_invite);
        mOptionInvite.setClickable(true);
        mOptionInvite.setFocusable(true);

        TextView mOption7 = (TextView) findViewById(R.id.option_7);
        mOption7.setContentDescription("Select to personalize home screen photo");
        mOption7.setClickable(true);
        mOption7.setFocusable(true);

        TextView menu_faq = (TextView) findViewById(R.id.menu_faq);
        menu_faq.setClickable(true);
        menu_faq.setFocusable(true);


        TextView menu_tnc = (TextView) findViewById(R.id.menu_tnc);
        menu_tnc.setClickable(true);
        menu_tnc.setFocusable(true);


        TextView menu_privacy = (TextView) findViewById(R.id.menu_privacy);
        menu_privacy.setClickable(true);
        menu_privacy.setFocusable(true);


        TextView menu_about = (TextView) findViewById(R.id.menu_about);
        menu_about.setClickable(true);
        menu_about.setFocusable(true);


        TextView mSendLogsTV = (TextView) findViewById(R.id.send_logs);
        mSendLogsTV.setClickable(true);
        mSendLogsTV.setFocusable(true);


        option_bluetooth = (TextView) findViewById(R.id.option_bluetooth);
        option_bluetooth.setClickable(true);
        option_bluetooth.setFocusable(true);


        mCheckBluetooth = (CheckBox) findViewById(R.id.checkbox_allow_all_incoming_bluetooth_calls);
        mCheckBluetooth.setContentDescription("Option to allow incoming calls via bluetooth");
        // option to allow all incoming calls while bluetooth is connected

        mCheckBluetooth.setChecked(MySharedPreference.isAllowAllCallsWhenBluetoothConnected());

        //this check box is used to set SMS enable or disable
        mCheckMessage = (CheckBox) findViewById(R.id.checkbox_mms);
        mCheckMessage.setContentDescription("Option to enable disable autoreply for incoming messages");
        //this check box is used to set Phone enable or disable

        mCheckPhone = (CheckBox) findViewById(R.id.checkbox_phone);
        mCheckPhone.setContentDescription("Option to enable disable autoreply for incoming phone call");

        // this are Icons of Music and Navigation Application
        mMusic = (ImageView) findViewById(R.id.image_music);
        String pkgName = MySharedPreference.getMusicPackage();
        // A non-null, empty package name selects the _d drawable; any other value, including null,
        // takes the else branch.
        if (pkgName != null && pkgName.length() <= 0)
            mMusic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_music_selector_d));
        else
            mMusic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_music_selector));


        mMusic.setContentDescription("Choose to configure Music application");

        int screenWidth = metrics.widthPixels;

        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mMusic.getLayoutParams();

        // Both icons get the same size: 16% of the screen width wide and 17% tall. For example, a
        // 1080 px screen gives 172 x 183, because the int cast truncates 172.8 and 183.6.
        int mWidth = (int) (screenWidth * 0.16), mHeight = (int) (screenWidth * 0.17);
        p.width = mWidth;
        p.height = mHeight;
        mMusic.setLayoutParams(p);
        mMusic.setScaleType(ImageView.ScaleType.FIT_XY);

        mNavigation = (ImageView) findViewById(R.id.image_navigation);
        pkgName = MySharedPreference.getNavigationPackage();
        // Navigation uses the non-empty test: a null or empty package name shows the _d drawable.
        if (pkgName != null && pkgName.length() > 0)
            mNavigation.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_navigation_selector));
        else
            mNavigation.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_navigation_selector_d));

        // The same width and height are applied to the navigation icon by reusing the params
        // variable.
        p = (RelativeLayout.LayoutParams) mNavigation.getLayoutParams();
        p.width = mWidth;
        p.height = mHeight;
        mNavigation.setLayoutParams(p);
        mNavigation.setScaleType(ImageView.ScaleType.FIT_XY);
        mNavigation.setContentDescription("Choose to configure navigation application");
        mAdminSettingsButton = (Button) findViewById(R.id.admin_settings_button);
        adminSettingsLayout = (RelativeLayout) findViewById(R.id.id_parental_alerts_displayed_layout);
        alertSentToView = (TextView) findViewById(R.id.alert_sent_to);

        mDone.setTypeface(FontUtils.getButtonTypeFace(this));
        mAddContact.setTypeface(FontUtils.getButtonTypeFace(this));
        mAdminSettingsButton.setTypeface(FontUtils.getButtonTypeFace(this));

        dmTurnOffCheckbox = (CheckBox) findViewById(R.id.dm_turn_off_checkbox);
        dmTurnOffCheckbox.setContentDescription("Option Drive mode turned off");
        autoModeDisabledCheckbox = (CheckBox) findViewById(R.id.auto_mode_settings_checkbox);
        autoModeDisabledCheckbox.setContentDescription("Option auto mode disabled");
        gpsDisabledCheckbox = (CheckBox) findViewById(R.id.lbs_disable_checkbox);
        gpsDisabledCheckbox.setContentDescription("Option gps disabled");
        allowListAddContactCheckbox = (CheckBox) findViewById(R.id.contact_added_alert_checkbox);
        allowListAddContactCheckbox.setContentDescription("Option contact added to allow list");
        emergency_alert_checkbox = (CheckBox) findViewById(R.id.emergency_alert_checkbox);
        emergency_alert_checkbox.setContentDescription("9 1 1 Call or Text");
        TextView emergency_label = (TextView) findViewById(R.id.emergency_label);
        // The emergency number from DriveModeApplication is formatted into the label text, so the
        // label matches the configured number.
        emergency_label.setText(String.format(getResources().getString(R.string.parental_alert_911_label), DriveModeApplication.getEmergencyNumber()));

        // Starts with every section collapsed and every header in the unselected colour.
        handleLayoutVisibility();

        // initial set and reset is done here for check boxes used to select SMS
        // and Phone checked
        initializeCheckedValue();
        mEdittxt.setText(MySharedPreference.getAutoReplyText());
        // Fills the parental-alert section from the stored alert state and contacts.
        resetParentalAlertsLayout();


        // The alert state is read fresh on each tap. When alerts are off, setup needs fine
        // location: if granted, setupParentalAlert runs (code 3231); if not, RuntimePermissions
        // runs with code 101, onActivityResult then asks the system with code 2, and a grant calls
        // setupParentalAlert. When alerts are on, a password dialog guards editing, and its
        // outcome is handled by passwordDialogListener.
        mAdminSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Settings.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        alertToggleState = MySharedPreference.getAdminAlertState();
                        if (!alertToggleState) {

                            if (PermissionUtil.hasSelfPermission(Settings.this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                                setupParentalAlert();

                            } else {
                                // Because hasSelfPermission was false, this list holds the single
                                // location permission.
                                ArrayList<String> deniedPermissions = PermissionUtil.deniedPermissionsList(Settings.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});

                                Intent intent = new Intent(Settings.this, RuntimePermissions.class);
                                intent.putStringArrayListExtra("denied_permissions_list", deniedPermissions);
                                intent.putExtra("screen_type", 0);
                                startActivityForResult(intent, 101);

                            }
                        } else {
                            PasswordDialog passwordDialog = new PasswordDialog(Settings.this, passwordDialogListener, true);
                            passwordDialog.show();
                        }
                    }
                });

            }
        });

        // Without READ_CONTACTS, the permission is requested on API 23 and up with code 3, and a
        // grant calls showContacts. Below API 23 no request is made here.
        mOptionInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PermissionUtil.hasSelfPermission(mContext, PERMISSION[0])) {
                    showContacts();
                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        requestPermissions(PERMISSION, REQUEST_CODE_READ_CONTACT);
                }
            }
        });


        // Attached after initializeCheckedValue, so restoring the saved switch state in onCreate
        // does not run enableAutoMode or disableAutoMode. Each change flips the mode according to
        // isAMEnable.
        autoModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isAMEnable) {
                    disableAutoMode();
                } else {
                    enableAutoMode();
                }
                autoModeSwitch.invalidate();
            }
        });

        autoModeSwitch.setFocusable(true);
        autoModeSwitch.setClickable(true);
        // The delegate is installed only above API 13. For hover enter and exit it announces what
        // a tap will do (switch off when checked, on when not) and, above API 15, moves
        // accessibility focus to the switch. For other events it calls super and then describes
        // the current state.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {

            autoModeSwitch.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                    int eventType = event.getEventType();

                    switch (eventType) {
                        case AccessibilityEvent.TYPE_VIEW_HOVER_ENTER:
                        case AccessibilityEvent.TYPE_VIEW_HOVER_EXIT:
                            if (autoModeSwitch.isChecked()) {
                                event.setContentDescription(getString(R.string.tb_setting_tap_switch_off));
                            } else {
                                event.setContentDescription(getString(R.string.tb_setting_tap_switch_on));
                            }
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                autoModeSwitch.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                            }
                            break;
                        default:
                            super.onInitializeAccessibilityEvent(host, event);
                            if (autoModeSwitch.isChecked()) {

                                event.setContentDescription(getString(R.string.setting_am_on_));
                            } else {
                                event.setContentDescription(getString(R.string.setting_am_off_));
                            }
                            break;
                    }

                }
            });
        }

        // Commits the pending choices. The stored auto-mode value is read before
        // setAutoModeEnabled overwrites it, because that order is what detects an on-to-off
        // change. An alert is sent only when stored auto mode is on, the pending value is off,
        // admin alerts are on and the auto-mode-disabled alert is enabled. A failure of the server
        // update is logged and does not block the rest.
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCheckedValue();

                boolean autoMode = MySharedPreference.isAutoModeEnabled();


                // if admin alert is on and automode is on and switching off, send an admin alert
                if ( autoMode && !autoModeState
                        && MySharedPreference.getAdminAlertState() && MySharedPreference.getAutoModeSettingDisabledAlert()) {
                    ProjectUtil.sendAdminAlert(getString(R.string.automode_disabled_alert_msg));
                }


                MySharedPreference.setAutoModeEnabled(autoModeState);
                try {
                    Users.updateAutomaticMode(autoModeState, null);
                } catch (Exception e) {
                    Logs.writeError(e);
                }
                MySharedPreference.setAllowAllCallsWhenBluetoothConnected(mCheckBluetooth.isChecked());

                Intent mIntent = new Intent(Settings.this, DriveModeOn.class);
                // DriveModeOn is opened with activate set to false, and this screen finishes so
                // that Done does not leave it on the back stack.
                mIntent.putExtra("activate", false);
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing DriveModeOn in
                // the task instead of stacking a new copy on top of them.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER | Intent.FLAG_FROM_BACKGROUND | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(mIntent);
                finish();

            }
        });
        mAddContact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The allow list is capped at five entries: with 5 stored, a toast is shown; with
                // 4, AddContact opens, and onResume rebuilds the list when the user returns.
                if (MySharedPreference.getAllowList().size() >= 5) {
                    Toast.makeText(Settings.this, getResources().getString(R.string.contact_alert_msg),
                            Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(Settings.this, AddContact.class));
                }

            }
        });


        // These two listeners only copy the box states into fields; saveCheckedValue, called from
        // Done, is the only place in this class that writes them to preferences.
        mCheckMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsMessageChecked = isChecked;

            }
        });
        mCheckPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsPhoneChecked = isChecked;
            }
        });

        mOption7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.this, PhotoChooserActivity.class));

            }
        });

        menu_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.this, FaqActivity.class));
            }
        });

        menu_tnc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                try {
                    final Uri uri = Uri.parse(ProjectUtil.getTnC(Settings.this));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    ProjectUtil.showToastMessage(Settings.this, Settings.this, getString(R.string.unable_to_open_browser));
                }

            }
        });

        menu_privacy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    final Uri uriPrivacy = Uri.parse(ProjectUtil.getPrivacyUrl(Settings.this));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uriPrivacy);
                    startActivity(intent);
                } catch (Exception e) {
                    ProjectUtil.showToastMessage(Settings.this, Settings.this, getString(R.string.unable_to_open_browser));
                }

            }
        });

        menu_about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.this, About.class));

            }
        });

        // A progress dialog is shown while logs are sent and is dismissed on both outcomes; a
        // failure also shows a toast.
        mSendLogsTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(TAG, "mSendLogsTV.OnClick");
                final ProgressDialog progressDialog = new ProgressDialog(Settings.this);
                progressDialog.setMessage("Sending Logs..");
                progressDialog.show();
                Logs.SendLogs(new Logs.LogInterface() {
                    @Override
                    public void onSuccess() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure() {
                        progressDialog.dismiss();
                        Toast.makeText(Settings.this, "Logs failed to send", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });


        mEdittxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The edited message is picked up again when onResume resets mEdittxt from
                // preferences.
                startActivity(new Intent(Settings.this, SettingEditMsg.class));

            }
        });


        mEdittxt.setContentDescription("Tap to edit auto reply message");

        // Accordion toggle: if this panel is hidden, every panel is collapsed and greyed first and
        // then this one is shown and highlighted; if it is shown, only it is hidden.
        option_bluetooth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (option_bluetooth_layout.getVisibility() == View.GONE) {
                    handleLayoutVisibility();
                    option_bluetooth_layout.setVisibility(View.VISIBLE);
                    option_bluetooth.setTextColor(ContextCompat.getColor(mContext, R.color.setting_selected_txt_color));
                } else {
                    option_bluetooth_layout.setVisibility(View.GONE);
                    option_bluetooth.setTextColor(ContextCompat.getColor(mContext, R.color.att_gray_dark));
                }

            }
        });


        mOption1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // handleLayoutVisibility must run before VISIBLE is set, because it hides every
                // panel, including this one.
                if (mRelativeLayoutOption1.getVisibility() == View.GONE) {
                    handleLayoutVisibility();
                    mRelativeLayoutOption1.setVisibility(View.VISIBLE);
                    mOption1.setTextColor(ContextCompat.getColor(mContext, R.color.setting_selected_txt_color));
                } else {
                    mRelativeLayoutOption1.setVisibility(View.GONE);
                    mOption1.setTextColor(ContextCompat.getColor(mContext, R.color.att_gray_dark));
                }

            }
        });

        mOption2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mRelativeLayoutOption2.getVisibility() == View.GONE) {
                    handleLayoutVisibility();
                    mRelativeLayoutOption2.setVisibility(View.VISIBLE);

                    mOption2.setTextColor(ContextCompat.getColor(mContext, R.color.setting_selected_txt_color));
                } else {
                    mRelativeLayoutOption2.setVisibility(View.GONE);
                    mOption2.setTextColor(ContextCompat.getColor(mContext, R.color.att_gray_dark));
                }

            }
        });

        mOption3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mRelativeLayoutOption3.getVisibility() == View.GONE) {
                    handleLayoutVisibility();
                    mRelativeLayoutOption3.setVisibility(View.VISIBLE);

                    mOption3.setTextColor(ContextCompat.getColor(mContext, R.color.setting_selected_txt_color));
                } else {
                    mRelativeLayoutOption3.setVisibility(View.GONE);
                    mOption3.setTextColor(ContextCompat.getColor(mContext, R.color.att_gray_dark));

                }
            }
        });

        mOption4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mRelativeLayoutOption4.getVisibility() == View.GONE) {
                    handleLayoutVisibility();
                    mRelativeLayoutOption4.setVisibility(View.VISIBLE);

                    mOption4.setTextColor(ContextCompat.getColor(mContext, R.color.setting_selected_txt_color));
                } else {
                    mRelativeLayoutOption4.setVisibility(View.GONE);
                    mOption4.setTextColor(ContextCompat.getColor(mContext, R.color.att_gray_dark));
                }
            }
        });


        // Besides the accordion toggle, the first expansion checks one case. If the stored auto
        // mode is on and ProjectUtil.isGooglePlayServiceInstalled returns false, the install
        // prompt appears, and declining it turns the switch off. After that, isFirstExpand stays
        // false, so enableAutoMode shows the prompt itself.
        mOption5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mRelativeLayoutOption5.getVisibility() == View.GONE) {
                    handleLayoutVisibility();
                    mRelativeLayoutOption5.setVisibility(View.VISIBLE);

                    mOption5.setTextColor(ContextCompat.getColor(mContext, R.color.setting_selected_txt_color));


                    if (isFirstExpand) {
                        isFirstExpand = false;
                        if (MySharedPreference.isAutoModeEnabled() && !ProjectUtil.isGooglePlayServiceInstalled(Settings.this)) {
                            Bundle info = new Bundle();

                            info.putString("message", getString(R.string.is_ok_to_install_google_service));

                            CustomDialog dialog = new CustomDialog(Settings.this, info, customDialogListener, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                            dialog.show();
                        }
                    }
                } else {
                    mRelativeLayoutOption5.setVisibility(View.GONE);
                    mOption5.setTextColor(ContextCompat.getColor(mContext, R.color.att_gray_dark));
                }

            }
        });


        mOption6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mRelativeLayoutOption6.getVisibility() == View.GONE) {
                    handleLayoutVisibility();
                    mRelativeLayoutOption6.setVisibility(View.VISIBLE);

                    mOption6.setTextColor(ContextCompat.getColor(mContext, R.color.setting_selected_txt_color));
                } else {
                    mRelativeLayoutOption6.setVisibility(View.GONE);
                    mOption6.setTextColor(ContextCompat.getColor(mContext, R.color.att_gray_dark));

                }
            }
        });

        mMusic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.this, Music.class));

            }
        });

        mNavigation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.this, Navigation.class));

            }
        });


        // Tapping a contact opens EditContact with the ContactDTO serialised to JSON under the key
        // contact_dto.
        mStepThreeListener = new SetUpThreeScreenListAdapter.OnStepThreeListener() {
            @Override
            public void OnClick(ContactDTO contact) {

                Intent intent = new Intent(Settings.this, EditContact.class);
                intent.putExtra("contact_dto",
                        Constants.gson.toJson(contact));
                Settings.this.startActivity(intent);
            }
        };


        // The list is filled from the stored allow list with a vertical LinearLayoutManager.
        mAdapter = new SetUpThreeScreenListAdapter(Settings.this, MySharedPreference.getAllowList(), mStepThreeListener);
        mListView.setAdapter(mAdapter);

        mListView.setLayoutManager(new LinearLayoutManager(this));

        handleLayoutVisibility();

    }

    /**
     * Opens the alert screen in setup mode from settings. A RESULT_OK for code 3231 refreshes the
     * alert section; any other result leaves it unchanged.
     */
    private void setupParentalAlert(){

        Intent intent = new Intent(Settings.this, AdminAlertsActivity.class);
        intent.putExtra("SETUP",true);
        intent.putExtra("FROM_SETTINGS",true);
        startActivityForResult(intent,3231);
    }

    /**
     * Refreshes everything that other screens may have changed: the auto-reply text, both icons
     * and the contact list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mEdittxt.setText(MySharedPreference.getAutoReplyText());
        if (mNavigation != null) {

            String pkgName = MySharedPreference.getNavigationPackage();
            if (pkgName != null && pkgName.length() > 0)
                mNavigation.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_navigation_selector));
            else
                mNavigation.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_navigation_selector_d));
        }
        if (mMusic != null) {
            mMusic = (ImageView) findViewById(R.id.image_music);
            String pkgName = MySharedPreference.getMusicPackage();
            // Here music uses the non-empty test: a null or empty package name shows the _d
            // drawable.
            if (pkgName != null && pkgName.length() > 0)
                mMusic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_music_selector));
            else
                mMusic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_music_selector_d));
        }
        // A new adapter is created from the current allow list instead of updating the existing
        // one.
        mAdapter = new SetUpThreeScreenListAdapter(Settings.this, MySharedPreference.getAllowList(), mStepThreeListener);
        mListView.setAdapter(mAdapter);
    }

    /**
     * When alerts are off, the button shows its not-set text, the introductory text is visible and
     * the details are hidden. When alerts are on, the details show the formatted numbers and each
     * alert-type check box from preferences. Numbers are joined as primary/secondary: both present
     * gives "P/S", only a secondary gives "/S", and neither gives an empty string.
     */
    private void resetParentalAlertsLayout() {
        Settings.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                alertToggleState = MySharedPreference.getAdminAlertState();
                if (!alertToggleState) {
                    mAdminSettingsButton.setText(getString(R.string.admin_settings_when_not_set));
                    mParentalAlertText.setVisibility(View.VISIBLE);
                    adminSettingsLayout.setVisibility(View.GONE);

                } else {
                    mAdminSettingsButton.setText(getString(R.string.admin_settings_when_set));
                    mParentalAlertText.setVisibility(View.GONE);
                    adminSettingsLayout.setVisibility(View.VISIBLE);
                    StringBuilder contacts = new StringBuilder();
                    String primaryNumber = MySharedPreference.getParentalContact().getNumber();
                    String secondaryNumber = MySharedPreference.getParentalContact().getSecondaryNumber();
                    if (!TextUtils.isEmpty(primaryNumber)) {
                        // On API 21 and up, numbers are formatted for the user's country code in
                        // upper case; older versions use the single-argument formatNumber.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            contacts.append(PhoneNumberUtils.formatNumber(primaryNumber, DriveModeApplication.getUserCountry()
                                    .toUpperCase()));
                        } else {
                            contacts.append(PhoneNumberUtils.formatNumber(primaryNumber));
                        }
                    }
                    if (!TextUtils.isEmpty(secondaryNumber)) {
                        contacts.append("/");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            contacts.append(PhoneNumberUtils.formatNumber(secondaryNumber, DriveModeApplication.getUserCountry()
                                    .toUpperCase()));
                        } else {
                            contacts.append(PhoneNumberUtils.formatNumber(secondaryNumber));
                        }
                    }
                    alertSentToView.setText(String.format(getString(R.string.alerts_sent_to),
                            contacts.toString()));
                    dmTurnOffCheckbox.setChecked(MySharedPreference.getDriveModeTurnedOffAlertState());
                    autoModeDisabledCheckbox.setChecked(MySharedPreference.getAutoModeSettingDisabledAlert());
                    gpsDisabledCheckbox.setChecked(MySharedPreference.getLBSDisabledAlertState());
                    allowListAddContactCheckbox.setChecked(MySharedPreference.isAllowListContactAddedAlertState());
                    emergency_alert_checkbox.setChecked(MySharedPreference.isEmergencyContactedAlert());
                }

                // Both calls request a redraw of the whole screen, invalidate for the current
                // thread and postInvalidate through the message queue.
                _rootView.invalidate();
                _rootView.postInvalidate();
            }
        });
    }

    /**
     * Routes results: RESULT_OK for 3231 or 3232 refreshes the alert section. RESULT_OK for 101
     * asks the system for fine location with code 2. RESULT_OK for 102 asks for the first
     * still-denied entry of PERMISSIONS with code 1. For any other result, only 3232 refreshes, so
     * a cancelled editor still updates the view, while a cancelled setup (3231) does not.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3231 || requestCode == 3232)
                resetParentalAlertsLayout();
            else if (requestCode == 101) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);

            } else if (requestCode == 102) {
                ArrayList<String> deniedPermissions = PermissionUtil.deniedPermissionsList(Settings.this, PERMISSIONS);

                if (deniedPermissions != null && deniedPermissions.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        requestPermissions(Arrays.copyOf(deniedPermissions.toArray(), 1, String[].class), 1);

                }
            }
        } else if (requestCode == 3232)
            resetParentalAlertsLayout();
    }

    /**
     * Collapses all seven panels (six options plus Bluetooth) and resets their headers to the
     * unselected colour; every accordion toggle relies on this before it opens a panel.
     */
    private void handleLayoutVisibility() {
        mRelativeLayoutOption1.setVisibility(View.GONE);
        mRelativeLayoutOption2.setVisibility(View.GONE);
        mRelativeLayoutOption3.setVisibility(View.GONE);
        mRelativeLayoutOption4.setVisibility(View.GONE);

        mRelativeLayoutOption5.setVisibility(View.GONE);

        mRelativeLayoutOption6.setVisibility(View.GONE);

        option_bluetooth_layout.setVisibility(View.GONE);

        mOption1.setTextColor(ContextCompat.getColor(Settings.this, R.color.att_gray_dark));
        mOption2.setTextColor(ContextCompat.getColor(Settings.this, R.color.att_gray_dark));
        mOption3.setTextColor(ContextCompat.getColor(Settings.this, R.color.att_gray_dark));
        mOption4.setTextColor(ContextCompat.getColor(Settings.this, R.color.att_gray_dark));
        mOption5.setTextColor(ContextCompat.getColor(Settings.this, R.color.att_gray_dark));
        mOption6.setTextColor(ContextCompat.getColor(Settings.this, R.color.att_gray_dark));
        option_bluetooth.setTextColor(ContextCompat.getColor(Settings.this, R.color.att_gray_dark));


    }

    /**
     * Loads the stored values into the check box fields and the switch. isAMEnable and
     * autoModeState both start equal to the stored auto-mode value, which keeps the listener's
     * direction in line with the switch.
     */
    private void initializeCheckedValue() {
        mIsMessageChecked = MySharedPreference.isMMSEnabled();
        mIsPhoneChecked = MySharedPreference.isPhoneEnabled();
        boolean autoModeEnabled = MySharedPreference.isAutoModeEnabled();

        mCheckMessage.setChecked(mIsMessageChecked);

        mCheckPhone.setChecked(mIsPhoneChecked);
        if (autoModeEnabled) {
            isAMEnable = true;
            autoModeState = true;

            autoModeSwitch.setChecked(true);
            autoModeSwitch.setContentDescription(getString(R.string.setting_am_on_));
        } else {
            isAMEnable = false;
            autoModeState = false;
            autoModeSwitch.setChecked(false);
            autoModeSwitch.setContentDescription(getString(R.string.setting_am_off_));
        }

    }

    /**
     * Starts ShareActivity; it is reached from the invite option once contacts permission is
     * granted.
     */
    public void showContacts() {
        Intent intent = new Intent(mContext, ShareActivity.class);

        startActivity(intent);


    }


    /**
     * Marks auto mode on at once and checks the switch. When
     * ProjectUtil.isGooglePlayServiceInstalled is true, detection updates are stopped and then
     * restarted; a failure to stop is only logged, and the restart still runs. Otherwise the
     * install prompt is shown, but only after the auto-mode section has been expanded once.
     */
    private void enableAutoMode() {


        isAMEnable = true;
        autoModeState = true;
        autoModeSwitch.setChecked(true);
        autoModeSwitch.setContentDescription(getString(R.string.setting_am_on));
        if (ProjectUtil.isGooglePlayServiceInstalled(Settings.this)) {
            try {
                ((DriveModeApplication) getApplication()).requestDetectedServiceStopsUpdates();
            } catch (Exception e) {
                Logs.writeError(e);
            }
            ((DriveModeApplication) getApplication()).requestDetectedServiceStartsUpdates(this);
        } else {
            if (!isFirstExpand) {

                Bundle info = new Bundle();

                info.putString("message", getString(R.string.is_ok_to_install_google_service));

                CustomDialog dialog = new CustomDialog(Settings.this, info, customDialogListener, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.show();
            }
        }
    }

    /**
     * Records a turned-off event first, with any failure logged, then clears both flags, unchecks
     * the switch and stops detection updates when the service check passes. The stored preference
     * changes only when Done is pressed.
     */
    private void disableAutoMode() {

        try {
            Events.insertAutomaticModeTurnedOffEvent(null);
        } catch (Exception e) {
            Logs.writeError(e);
        }

        isAMEnable = false;
        autoModeState = false;
        autoModeSwitch.setChecked(false);
        autoModeSwitch.setContentDescription(getString(R.string.setting_am_off));
        if (ProjectUtil.isGooglePlayServiceInstalled(Settings.this))
            ((DriveModeApplication) getApplication()).requestDetectedServiceStopsUpdates();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * The single message check box sets both the SMS and MMS flags. Preferences are written before
     * the server update, so a failed update, which is only logged, still leaves the local settings
     * saved.
     */
    private void saveCheckedValue() {
        MySharedPreference.setSMSEnabled(mIsMessageChecked);

        // here we set the value of Enabled to both Messages
        MySharedPreference.setMMSEnabled(mIsMessageChecked);
        MySharedPreference.setPhoneEnabled(mIsPhoneChecked);


        try {
            Users.updateAutoReplySettings(mIsMessageChecked, mEdittxt.getText().toString(), null);
        } catch (Exception e) {
            Logs.writeError(e);
        }

    }


    /**
     * Each code continues the flow that requested it: 1 opens the alert editor, 2 starts
     * parental-alert setup and 3 opens ShareActivity. Each proceeds only if verifyPermissions
     * accepts grantResults; otherwise nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        if (requestCode == 1) {// Request for admin alert screen
            if (PermissionUtil.verifyPermissions(grantResults)) {
                editAdminAlert();
            }
        }
        if (requestCode == 2) {// Request for parental alert setup
            if (PermissionUtil.verifyPermissions(grantResults)) {
                setupParentalAlert();
            }
        }

        if (requestCode == REQUEST_CODE_READ_CONTACT) {
            if (PermissionUtil.verifyPermissions(grantResults)) {
                showContacts();
            }

        }
    }

    /**
     * Opens the alert screen in edit mode with code 3232; onActivityResult refreshes the alert
     * section whatever the result.
     */
    private void editAdminAlert() {
        startActivityForResult(new Intent(this, AdminAlertsActivity.class).putExtra("SETUP", false), 3232);

    }


}
