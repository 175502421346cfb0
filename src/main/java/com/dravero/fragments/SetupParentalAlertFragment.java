/*
 * Runs a setup screen where a parent enters contact numbers and an admin password and turns five
 * alerts on or off. onViewCreated binds the views, loads the checkbox states from
 * MySharedPreference, and then registers this fragment as the click and checked-change listener.
 * Unchecking an alert box, or tapping its label, shows or hides that alert's description panel
 * through relativeLayoutViewState. Done runs validateText first. writeOnPersistence then saves the
 * values locally and sends each toggle through ParentalAlertSettings. When the screen is not
 * opened from settings, setup and tutorial are also marked complete before the activity finishes.
 */
package com.dravero.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravero.Api.ParentalAlertSettings;
import com.dravero.DTO.ParentalContactDTO;
import com.dravero.R;
import com.dravero.activity.BaseActivity;
import com.dravero.app.DriveModeApplication;
import com.dravero.utils.FontUtils;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;

/**
 * Fragment to set up the parental contact numbers, admin password and alert options.
 */
public class SetupParentalAlertFragment extends Fragment implements CheckBox.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Argument key under which getFragment stores the isOpenFromSettings flag; onViewCreated reads
     * it back with a default of false.
     */
    static final String ARG_SETTINGS = "ARG_SETTING";

    /**
     * Description panels whose visibility only relativeLayoutViewState changes; onClick reads
     * their current visibility to decide which way to toggle.
     */
    RelativeLayout mDMDisabledDescLayout, mAutoModeDisabledDescLayout, mGPSDisabledDescLayout, mAddContactDescLayout, emergency_alert_Layout;
    /*[*******************Parent Layout*************]*/
    RelativeLayout mDMDisabledDescLayoutC, mAutoModeDisabledDescLayoutC, mGPSDisabledDescLayoutC, mAddContactDescLayoutC, emergency_alert_container;
    /*[*******************Check Boxes****************]*/
    CheckBox mDriveModeCB, mAutoModeCB, mGPSOffCB, mEmergencyContactCB, mAllowListCB;
    /**
     * mPasswordRecovery is hidden in onViewCreated and never given a click listener here.
     */
    Button mDone, mBack, mPasswordRecovery;
    EditText mPrimaryNumber, mSecondaryNumber, mPassword, mConfirmPassword;
    /**
     * Stays false unless the arguments say otherwise; when true, Done skips marking setup and
     * tutorial complete and skips starting detection updates.
     */
    boolean isOpenFromSettings;

    /*---------Life Cycle Methods--------*/

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.setup_admin_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment created without getFragment has no arguments, so the flag keeps its default
        // of false.
        if (getArguments() != null) {
            isOpenFromSettings = getArguments().getBoolean(ARG_SETTINGS, false);
        }
        view.findViewById(R.id.dm_turn_off_label).setOnClickListener(this);
        view.findViewById(R.id.auto_mode_settings_label).setOnClickListener(this);
        view.findViewById(R.id.lbs_disable_label).setOnClickListener(this);
        view.findViewById(R.id.contact_added_label).setOnClickListener(this);
        // The emergency label is clickable, and the next statement fills its text by formatting
        // the string resource with DriveModeApplication.getEmergencyNumber().
        view.findViewById(R.id.emergency_contacted_label).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.emergency_contacted_label)).setText(String.format(getResources().getString(R.string.parental_alert_911_label), DriveModeApplication.getEmergencyNumber()));

        mPrimaryNumber = (EditText) view.findViewById(R.id.admin_mobile_number_edit);
        mSecondaryNumber = (EditText) view.findViewById(R.id.admin_mobile_number_edit2);
        mPassword = (EditText) view.findViewById(R.id.password_edit);
        mConfirmPassword = (EditText) view.findViewById(R.id.confirm_password_edit);

        mDriveModeCB = (CheckBox) view.findViewById(R.id.dm_turn_off_checkbox);
        mAutoModeCB = (CheckBox) view.findViewById(R.id.auto_mode_settings_checkbox);
        mGPSOffCB = (CheckBox) view.findViewById(R.id.lbs_disable_checkbox);
        mAllowListCB = (CheckBox) view.findViewById(R.id.contact_added_alert_checkbox);
        mEmergencyContactCB = (CheckBox) view.findViewById(R.id.emergency_checkbox);
        mPasswordRecovery = (Button) view.findViewById(R.id.btn_recover_password);

        mDMDisabledDescLayout = (RelativeLayout) view.findViewById(R.id.dm_disabled_description_layout);
        mAutoModeDisabledDescLayout = (RelativeLayout) view.findViewById(R.id.auto_mode_disabled_description_layout);
        mGPSDisabledDescLayout = (RelativeLayout) view.findViewById(R.id.lbs_disabled_description_layout);
        mAddContactDescLayout = (RelativeLayout) view.findViewById(R.id.allow_list_description_layout);
        emergency_alert_Layout = (RelativeLayout) view.findViewById(R.id.emergency_description_layout);

        mDMDisabledDescLayoutC = (RelativeLayout) view.findViewById(R.id.dm_turn_off_container);
        mAutoModeDisabledDescLayoutC = (RelativeLayout) view.findViewById(R.id.auto_mode_setting_disable_container);
        mGPSDisabledDescLayoutC = (RelativeLayout) view.findViewById(R.id.lbs_disable_container);
        mAddContactDescLayoutC = (RelativeLayout) view.findViewById(R.id.allow_list_alert_container);
        emergency_alert_container = (RelativeLayout) view.findViewById(R.id.emergency_alert_container);

        mBack = (Button) view.findViewById(R.id.btn_back);
        mDone = (Button) view.findViewById(R.id.btn_done);

        mDone.setOnClickListener(this);
        mBack.setOnClickListener(this);


        /*[*****************Setting up font type*****************]*/

        mBack.setTypeface(FontUtils.getButtonTypeFace(getContext()));
        // Padding is captured before the background is replaced and reapplied afterwards, because
        // setting a background drawable can replace a view's padding with the drawable's own
        // padding.
        int[] padding = BaseActivity.getPadding(mDone);
        mDone.setTypeface(FontUtils.getButtonTypeFace(getContext()));
        ProjectUtil.setBackground(mDone, ContextCompat.getDrawable(getActivity(), R.drawable.button_selector_alternate));
        mDone.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_color_default_btn));
        mDone.setPadding(padding[0], padding[1], padding[2], padding[3]);
        mPasswordRecovery.setTypeface(FontUtils.getButtonTypeFace(getContext()));
        mPasswordRecovery.setVisibility(View.GONE);
        // This second typeface call overrides the button typeface set two lines above, so
        // ROBOTO_REGULAR is the one kept.
        mPasswordRecovery.setTypeface(FontUtils.getTypeFace(getContext(), FontUtils.ROBOTO_REGULAR));
        mPrimaryNumber.setTypeface(FontUtils.getTypeFace(getContext(), FontUtils.ROBOTO_REGULAR));
        setAccessibilityDelegates();

        // Listeners are not attached yet, so setting these states does not fire onCheckedChanged,
        // and the description panels keep the visibility from the layout.
        mAllowListCB.setChecked(MySharedPreference.isAllowListContactAddedAlertState());
        mAutoModeCB.setChecked(MySharedPreference.getAutoModeSettingDisabledAlert());
        mGPSOffCB.setChecked(MySharedPreference.getLBSDisabledAlertState());
        mDriveModeCB.setChecked(MySharedPreference.getDriveModeTurnedOffAlertState());
        mEmergencyContactCB.setChecked(MySharedPreference.getEmergencyContacted());
        setContentDescriptions();

        // Sets the same five boxes again. The emergency box here reads isEmergencyContactedAlert
        // rather than getEmergencyContacted, and this later value is the one left on screen.
        initializeCheckStates();
        // Listeners are attached only after loading, so restoring saved states neither toggles
        // panels nor touches the keyboard.
        mDriveModeCB.setOnCheckedChangeListener(this);
        mAutoModeCB.setOnCheckedChangeListener(this);
        mGPSOffCB.setOnCheckedChangeListener(this);
        mAllowListCB.setOnCheckedChangeListener(this);
        mEmergencyContactCB.setOnCheckedChangeListener(this);
    }

    /**
     * Each of the four edit fields has its accessibility events described with a fixed string
     * instead of the field's contents. The five alert containers are then made accessible and
     * given descriptions, with the emergency text formatted with the emergency number.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setAccessibilityDelegates() {
        mPrimaryNumber.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                event.setContentDescription(getResources().getString(R.string.tb_parental_phone));
            }
        });
        mSecondaryNumber.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                event.setContentDescription(getString(R.string.tb_parental_second_phone));
            }
        });
        mPassword.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                event.setContentDescription(getString(R.string.password_hint));
            }
        });
        mConfirmPassword.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                event.setContentDescription(getString(R.string.confirm_password));
            }
        });
        setImportantForAccessibility();
        mDMDisabledDescLayoutC.setContentDescription(getString(R.string.tb_dm_disabled));
        mAutoModeDisabledDescLayoutC.setContentDescription(getString(R.string.tb_am_disabled));
        mGPSDisabledDescLayoutC.setContentDescription(getString(R.string.tb_gps_disabled));
        mAddContactDescLayoutC.setContentDescription(getString(R.string.tb_allowlist_added));
        emergency_alert_container.setContentDescription(String.format(getString(R.string.tb_call_or_txt_911), DriveModeApplication.getEmergencyNumber()));
    }

    /**
     * The annotation only silences lint; setImportantForAccessibility itself needs API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setImportantForAccessibility() {
        mDMDisabledDescLayoutC.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        mAutoModeDisabledDescLayoutC.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        mGPSDisabledDescLayoutC.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        mAddContactDescLayoutC.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        emergency_alert_container.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * Gives the checkboxes and password fields spoken descriptions. The emergency checkbox ends up
     * with the formatted emergency-number string from the second assignment.
     */
    public void setContentDescriptions() {
        mDriveModeCB.setContentDescription(getString(R.string.tb_dm_disabled));
        mAutoModeCB.setContentDescription(getString(R.string.tb_am_disabled));
        mGPSOffCB.setContentDescription(getString(R.string.tb_gps_disabled));
        mEmergencyContactCB.setContentDescription(getString(R.string.tb_allowlist_added));
        mEmergencyContactCB.setContentDescription(String.format(getString(R.string.tb_call_or_txt_911), DriveModeApplication.getEmergencyNumber()));
        mAllowListCB.setContentDescription(getString(R.string.tb_allowlist_added));
        mPassword.setContentDescription(getString(R.string.password_hint));
        mConfirmPassword.setContentDescription(getString(R.string.confirm_password));
    }

    /*---------Other Methods--------*/

    /*---------Validate Text--------*/
    private boolean validateText() {
        // Checks run in order and stop at the first failure, which shows a long toast and focuses
        // the offending field. The primary number must have at least 10 characters after trimming,
        // so "555123" (6) fails. The secondary number may be empty, but 1 to 9 characters fail.
        // The password needs at least 5 trimmed characters. The confirmation must be non-empty and
        // equal to the password when case and outer spaces are ignored, so "Abcde" and " abcde "
        // match.
        if (mPrimaryNumber.getText().toString().trim().length() == 0 || mPrimaryNumber.getText().toString().trim().length() < 10) {

            showMessage(getResources().getString(R.string.step_5_message_for_admin_mobile), Toast.LENGTH_LONG);
            mPrimaryNumber.requestFocus();
        } else if (mPrimaryNumber.getText().toString().trim().length() < 10 && mSecondaryNumber.getText().toString().trim().length() >= 10) {
            showMessage(getResources().getString(R.string.step_5_message_for_admin_mobile), Toast.LENGTH_LONG);
            mPrimaryNumber.requestFocus();

        } else if (mSecondaryNumber.getText().toString().trim().length() > 0 && mSecondaryNumber.getText().toString().trim().length() < 10) {
            showMessage(getResources().getString(R.string.step_5_message_for_admin_mobile), Toast.LENGTH_LONG);
            mSecondaryNumber.requestFocus();
        } else if (mPassword.getText().toString().trim().length() == 0 || mPassword.getText().toString().trim().length() < 5) {
            showMessage(getResources().getString(R.string.step_5_message_password), Toast.LENGTH_LONG);
            mPassword.requestFocus();
        } else if (mConfirmPassword.getText().toString().trim().length() == 0) {
            showMessage(getResources().getString(R.string.step_5_message_confirm_password), Toast.LENGTH_LONG);
            mConfirmPassword.requestFocus();
        } else if (!mPassword.getText().toString().trim().equalsIgnoreCase(mConfirmPassword.getText().toString().trim())) {
            showMessage(getResources().getString(R.string.step_5_message_password_not_match), Toast.LENGTH_LONG);
            mPassword.requestFocus();
        } else
            return true;
        // Reached by every failing branch; only the final else returns true.
        return false;


    }

    /**
     * Uses the host activity as the toast context, so it expects the fragment to be attached.
     */
    public void showMessage(String message, int length) {

        Toast.makeText(getActivity(), message, length).show();
    }

    /**
     * Puts the flag in the fragment arguments, which the framework restores when it recreates the
     * fragment, rather than in a constructor.
     */
    public static SetupParentalAlertFragment getFragment(boolean isOpenFromSettings) {
        SetupParentalAlertFragment fragment = new SetupParentalAlertFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SETTINGS, isOpenFromSettings);
        fragment.setArguments(args);
        return fragment;
    }

    private void writeOnPersistence() {
        // The contact record holds the trimmed primary and secondary numbers with its other two
        // fields null; an empty secondary number is stored as an empty string.
        MySharedPreference.setParentalContact(new ParentalContactDTO(null, mPrimaryNumber.getText().toString().trim(), mSecondaryNumber.getText().toString().trim(), null));

        LocationManager locationManager;
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider status is written only when GPS is on; otherwise the previously stored
        // value stays unchanged.
        if (ProjectUtil.isGpsEnabled(locationManager)) {
            MySharedPreference.setGpsProviderStatus(true);
        }

        MySharedPreference.setAdminPassword(mPassword.getText().toString().trim());
        // Saving always sets the admin alert state to true, whatever the individual checkboxes
        // say.
        MySharedPreference.setAdminAlertState(true);
        MySharedPreference.setAllowListContactAddedAlertState(mAllowListCB.isChecked());
        MySharedPreference.setAutoModeSettingDisabledAlertState(mAutoModeCB.isChecked());
        MySharedPreference.setLBSDisabledAlertState(mGPSOffCB.isChecked());
        MySharedPreference.setDriveModeTurnedOffAlertState(mDriveModeCB.isChecked());
        MySharedPreference.setEmergencyContactedAlerted(mEmergencyContactCB.isChecked());

        //Updating parental alert settings
        try {
            // Each toggle is sent under a fixed label with a null third argument. An exception
            // from any call is logged and the remaining calls in the block are skipped, while the
            // local preferences written above are already saved.
            ParentalAlertSettings.updateParentalAlertSetting("Speed Dial Added", mAllowListCB.isChecked(), null);
            ParentalAlertSettings.updateParentalAlertSetting("Automatic Mode Turned Off", mAutoModeCB.isChecked(), null);
            ParentalAlertSettings.updateParentalAlertSetting("GPS Turned Off", mGPSOffCB.isChecked(), null);
            ParentalAlertSettings.updateParentalAlertSetting("Turned Off While Driving", mDriveModeCB.isChecked(), null);
            ParentalAlertSettings.updateParentalAlertSetting("Call 911", mEmergencyContactCB.isChecked(), null);
        }catch (Exception e){
            Logs.writeError(e);
        }
    }

    /**
     * Loads the five boxes from preferences. Once listeners are attached, any later call also
     * fires onCheckedChanged for boxes whose state changes, updating their panels.
     */
    public void initializeCheckStates() {
        mAllowListCB.setChecked(MySharedPreference.isAllowListContactAddedAlertState());
        mAutoModeCB.setChecked(MySharedPreference.getAutoModeSettingDisabledAlert());
        mGPSOffCB.setChecked(MySharedPreference.getLBSDisabledAlertState());
        mDriveModeCB.setChecked(MySharedPreference.getDriveModeTurnedOffAlertState());
        mEmergencyContactCB.setChecked(MySharedPreference.isEmergencyContactedAlert());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Hides the soft keyboard first; this happens only when some view holds focus, because its
        // window token is needed.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Maps each checkbox to its panel with inverted state: unchecking shows the description
        // and checking hides it.
        switch (buttonView.getId()) {
            case R.id.dm_turn_off_checkbox:
                relativeLayoutViewState(!isChecked, R.id.dm_disabled_description_layout);
                break;
            case R.id.auto_mode_settings_checkbox:
                relativeLayoutViewState(!isChecked, R.id.auto_mode_disabled_description_layout);
                break;
            case R.id.lbs_disable_checkbox:
                relativeLayoutViewState(!isChecked, R.id.lbs_disabled_description_layout);
                break;
            case R.id.contact_added_alert_checkbox:
                relativeLayoutViewState(!isChecked, R.id.allow_list_description_layout);
                break;
            case R.id.emergency_checkbox:
                relativeLayoutViewState(!isChecked, R.id.emergency_description_layout);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back finishes with RESULT_OK as well, but without validating or saving, so the
                // caller gets the same result code as after Done.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;

            case R.id.btn_done:
                // When validation fails nothing is saved and the screen stays open; the toast has
                // already been shown.
                if(validateText()) {
                    writeOnPersistence();

                    // First-run path only. Activity detection updates start only if auto mode is
                    // enabled and Google Play services are installed.
                    if(!isOpenFromSettings) {
                        MySharedPreference.setSetupComplete(true);
                        MySharedPreference.setTutorialComplete(true);
                        if(MySharedPreference.isAutoModeEnabled() && ProjectUtil.isGooglePlayServiceInstalled(getContext()))
                            ((DriveModeApplication)getActivity().getApplication()).requestDetectedServiceStartsUpdates(getActivity());
                    }
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;

            case R.id.dm_turn_off_label:
                // Label taps flip the panel whatever the checkbox state; the next change of that
                // checkbox sets the panel again from its new state.
                if(mDMDisabledDescLayout.getVisibility() == View.VISIBLE)
                    relativeLayoutViewState(false, R.id.dm_disabled_description_layout);
                else
                    relativeLayoutViewState(true, R.id.dm_disabled_description_layout);
                break;

            case R.id.auto_mode_settings_label:
                if(mAutoModeDisabledDescLayout.getVisibility() == View.VISIBLE)
                    relativeLayoutViewState(false, R.id.auto_mode_disabled_description_layout);
                else
                    relativeLayoutViewState(true, R.id.auto_mode_disabled_description_layout);
                break;
            case R.id.lbs_disable_label:
                if(mGPSDisabledDescLayout.getVisibility() == View.VISIBLE)
                    relativeLayoutViewState(false, R.id.lbs_disabled_description_layout);
                else
                    relativeLayoutViewState(true, R.id.lbs_disabled_description_layout);
                break;
            case R.id.contact_added_label:
                if(mAddContactDescLayout.getVisibility() == View.VISIBLE)
                    relativeLayoutViewState(false, R.id.allow_list_description_layout);
                else
                    relativeLayoutViewState(true, R.id.allow_list_description_layout);
                break;
            case R.id.emergency_contacted_label:
                if(emergency_alert_Layout.getVisibility() == View.VISIBLE)
                    relativeLayoutViewState(false, R.id.emergency_description_layout);
                else
                    relativeLayoutViewState(true, R.id.emergency_description_layout);
                break;
        }
    }

    /**
     * Looks up the panel field by layout id and sets it VISIBLE or GONE. GONE also removes it from
     * layout, so rows below move up. An unknown id changes no panel but still invalidates the
     * view.
     */
    private void relativeLayoutViewState(boolean toShow, int layoutId) {

        switch (layoutId) {
            case R.id.dm_disabled_description_layout:
                if (toShow)
                    mDMDisabledDescLayout.setVisibility(View.VISIBLE);
                else
                    mDMDisabledDescLayout.setVisibility(View.GONE);
                break;
            case R.id.auto_mode_disabled_description_layout:
                if (toShow)
                    mAutoModeDisabledDescLayout.setVisibility(View.VISIBLE);
                else
                    mAutoModeDisabledDescLayout.setVisibility(View.GONE);
                break;
            case R.id.lbs_disabled_description_layout:
                if (toShow)
                    mGPSDisabledDescLayout.setVisibility(View.VISIBLE);
                else
                    mGPSDisabledDescLayout.setVisibility(View.GONE);
                break;
            case R.id.allow_list_description_layout:
                if (toShow)
                    mAddContactDescLayout.setVisibility(View.VISIBLE);
                else
                    mAddContactDescLayout.setVisibility(View.GONE);
                break;
            case R.id.emergency_description_layout:
                if (toShow)
                    emergency_alert_Layout.setVisibility(View.VISIBLE);
                else
                    emergency_alert_Layout.setVisibility(View.GONE);
                break;
        }
        // getView is null once the view is destroyed, which skips the redraw. invalidate marks the
        // view for redraw now, and postInvalidate queues another redraw through the message loop.
        if (getView() != null) {
            getView().invalidate();
            getView().postInvalidate();
        }
    }
}
