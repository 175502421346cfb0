/*
 * Shows and saves the parental alert settings: the primary and secondary contact numbers, five
 * alert checkboxes with expandable descriptions, and a password change. Views are bound in
 * initiateLayout and filled from MySharedPreference in init. mParentalContact is the shared
 * working copy: the number rows send it as JSON to EditAdminContact, and onActivityResult replaces
 * it. Checkbox and label events only toggle description visibility, while the password dialog
 * saves at once. Done calls writeOnPersistence, which stores preferences, sends number-change
 * alerts and pushes each alert flag through ParentalAlertSettings, then finishes with RESULT_OK;
 * Back finishes with RESULT_CANCELED.
 */
package com.dravero.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravero.Api.ParentalAlertSettings;
import com.dravero.DTO.ParentalContactDTO;
import com.dravero.R;
import com.dravero.activity.EditAdminContact;
import com.dravero.app.DriveModeApplication;
import com.dravero.dialog.ChangedMobileNumberDialog;
import com.dravero.utils.Constants;
import com.dravero.utils.FontUtils;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;

import org.apache.commons.lang3.StringUtils;

public class EditParentalAlertFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Extra key under which the contact travels as JSON, both to the editor and back in its
     * result.
     */
    public static final String PARENTAL_CONTACT_DTO = "contact_dto";
    /**
     * Request code that ties onActivityResult to the editor launched from either number row.
     */
    private final int EDIT_CONTACT = 100;
    private Button mAdminMobileNumberButton;
    private Button mDoneButton;
    private Button mBackButton;
    private CheckBox mDMDisabledCheckbox;
    private CheckBox mAutoModeDisabledCheckbox;
    private CheckBox mGPSDisabledCheckbox;
    private CheckBox mAddContactCheckbox;
    private CheckBox emergency_checkbox;
    private RelativeLayout emergency_alert_Layout;
    private RelativeLayout emergency_alert_container;
    private LinearLayout mPrimaryNumberLayout;
    private LinearLayout mSecondaryNumberLayout;
    private RelativeLayout mDMDisabledDescLayout, mAutoModeDisabledDescLayout, mGPSDisabledDescLayout, mAddContactDescLayout;
    private TextView mPrimaryNumber, mSecondaryNumber;

    /**
     * Working copy of the parental contact. It is loaded from preferences in init, replaced by the
     * editor's result, and written back to preferences only when Done is pressed.
     */
    private ParentalContactDTO mParentalContact;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_edit_admin_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initiateLayout must run first, because init dereferences the fields it assigns.
        initiateLayout();
        init();
    }


    private void initiateLayout() {
        View root = getView();
        if (root != null) {
            mPrimaryNumberLayout = (LinearLayout) root.findViewById(R.id.primaryNumberLayout);
            mSecondaryNumberLayout = (LinearLayout) root.findViewById(R.id.secondaryNumberLayout);
            mPrimaryNumber = (TextView) root.findViewById(R.id.txt_name);
            mSecondaryNumber = (TextView) root.findViewById(R.id.txt_name_2);
            mAdminMobileNumberButton = (Button) root.findViewById(R.id.change_mobile_number);
            mDoneButton = (Button) root.findViewById(R.id.btn_done);
            mBackButton = (Button) root.findViewById(R.id.btn_back);

            mDMDisabledDescLayout = (RelativeLayout) root.findViewById(R.id.dm_disabled_description_layout);
            mAutoModeDisabledDescLayout = (RelativeLayout) root.findViewById(R.id.auto_mode_disabled_description_layout);
            mGPSDisabledDescLayout = (RelativeLayout) root.findViewById(R.id.lbs_disabled_description_layout);
            mAddContactDescLayout = (RelativeLayout) root.findViewById(R.id.allow_list_description_layout);

            mDMDisabledCheckbox = (CheckBox) root.findViewById(R.id.dm_turn_off_checkbox);
            mAutoModeDisabledCheckbox = (CheckBox) root.findViewById(R.id.auto_mode_settings_checkbox);
            mGPSDisabledCheckbox = (CheckBox) root.findViewById(R.id.lbs_disable_checkbox);
            mAddContactCheckbox = (CheckBox) root.findViewById(R.id.contact_added_alert_checkbox);
            emergency_checkbox = (CheckBox) root.findViewById(R.id.emergency_checkbox);
            emergency_alert_Layout = (RelativeLayout) root.findViewById(R.id.emergency_description_layout);
            emergency_alert_container = (RelativeLayout) root.findViewById(R.id.emergency_alert_container);
            TextView emergency_contacted_label = (TextView) root.findViewById(R.id.emergency_contacted_label);
            // The label text is a format string filled with the emergency number from
            // DriveModeApplication.
            emergency_contacted_label.setText(String.format(root.getResources().getString(R.string.parental_alert_911_label), DriveModeApplication.getEmergencyNumber()));
        }
    }

    private void init() {
        View mRoot = getView();
        // Read before the null check on the root, so the working copy is set even when no view
        // exists.
        mParentalContact = MySharedPreference.getParentalContact();
        if (mRoot != null) {
            TextView dm_off = (TextView) mRoot.findViewById(R.id.dm_turn_off_label);
            dm_off.setOnClickListener(this);
            TextView auto_dm_off = (TextView) mRoot.findViewById(R.id.auto_mode_settings_label);
            auto_dm_off.setOnClickListener(this);
            TextView lbs_disable = (TextView) mRoot.findViewById(R.id.lbs_disable_label);
            lbs_disable.setOnClickListener(this);
            TextView contact_added = (TextView) mRoot.findViewById(R.id.contact_added_label);
            contact_added.setOnClickListener(this);
            TextView emergency_contacted_label = (TextView) mRoot.findViewById(R.id.emergency_contacted_label);
            emergency_contacted_label.setOnClickListener(this);
            dm_off.setContentDescription(getString(R.string.tb_dm_disabled));
            auto_dm_off.setContentDescription(getString(R.string.tb_am_disabled));
            lbs_disable.setContentDescription(getString(R.string.tb_gps_disabled));
            contact_added.setContentDescription(getString(R.string.tb_allowlist_added));
        }

        mPrimaryNumber.setText(mParentalContact.getNumber());
        // An empty or null secondary number shows the literal prompt "Add Number" instead of a
        // blank row.
        mSecondaryNumber.setText(TextUtils.isEmpty(mParentalContact.getSecondaryNumber()) ? "Add Number" : mParentalContact.getSecondaryNumber());

        // Checkbox states are restored before the listeners are attached below, so these
        // setChecked calls do not toggle any description layout.
        mDMDisabledCheckbox.setChecked(MySharedPreference.getDriveModeTurnedOffAlertState());
        mAutoModeDisabledCheckbox.setChecked(MySharedPreference.getAutoModeSettingDisabledAlert());
        mGPSDisabledCheckbox.setChecked(MySharedPreference.getLBSDisabledAlertState());
        mAddContactCheckbox.setChecked(MySharedPreference.isAllowListContactAddedAlertState());
        emergency_checkbox.setChecked(MySharedPreference.isEmergencyContactedAlert());

        mDMDisabledCheckbox.setContentDescription(getString(R.string.tb_dm_disabled));
        mAutoModeDisabledCheckbox.setContentDescription(getString(R.string.tb_am_disabled));
        mGPSDisabledCheckbox.setContentDescription(getString(R.string.tb_gps_disabled));
        mAddContactCheckbox.setContentDescription(getString(R.string.tb_allowlist_added));
        emergency_checkbox.setContentDescription(String.format(getString(R.string.tb_call_or_txt_911), DriveModeApplication.getEmergencyNumber()));
        // The container and the checkbox get the same formatted description, so either one reads
        // the emergency number aloud.
        emergency_alert_container.setContentDescription(String.format(getString(R.string.tb_call_or_txt_911), DriveModeApplication.getEmergencyNumber()));

        mAdminMobileNumberButton.setOnClickListener(this);
        mDoneButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);

        mAdminMobileNumberButton.setTypeface(FontUtils.getButtonTypeFace(getContext()));
        mDoneButton.setTypeface(FontUtils.getButtonTypeFace(getContext()));
        mBackButton.setTypeface(FontUtils.getButtonTypeFace(getContext()));

        mDMDisabledCheckbox.setOnCheckedChangeListener(this);
        mAutoModeDisabledCheckbox.setOnCheckedChangeListener(this);
        mGPSDisabledCheckbox.setOnCheckedChangeListener(this);
        mAddContactCheckbox.setOnCheckedChangeListener(this);
        emergency_checkbox.setOnCheckedChangeListener(this);
        mPrimaryNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole contact is sent as JSON; is_primary tells the editor which of the two
                // numbers the row stands for.
                Intent intent = new Intent(getContext(), EditAdminContact.class);
                intent.putExtra(PARENTAL_CONTACT_DTO, Constants.gson.toJson(mParentalContact));
                intent.putExtra("is_primary", true);
                startActivityForResult(intent, EDIT_CONTACT);
            }
        });
        mSecondaryNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), EditAdminContact.class);
                intent.putExtra(PARENTAL_CONTACT_DTO, Constants.gson.toJson(mParentalContact));
                intent.putExtra("is_primary", false);
                startActivityForResult(intent, EDIT_CONTACT);
            }
        });
    }

    /**
     * Hide or Show sub layouts
     *
     * @param toShow true to show false to hide
     * @param id     id of the sub layout whose visibility is to be changed
     */
    private void mainViewState(boolean toShow, int id) {
        // Each case maps a description layout id to its field. An unknown id changes no
        // visibility, but the view is still invalidated below.
        switch (id) {
            case R.id.dm_disabled_description_layout:
                if (toShow) mDMDisabledDescLayout.setVisibility(View.VISIBLE);
                else mDMDisabledDescLayout.setVisibility(View.GONE);
                break;
            case R.id.auto_mode_disabled_description_layout:
                if (toShow)
                    mAutoModeDisabledDescLayout.setVisibility(View.VISIBLE);
                else mAutoModeDisabledDescLayout.setVisibility(View.GONE);
                break;
            case R.id.lbs_disabled_description_layout:
                if (toShow) mGPSDisabledDescLayout.setVisibility(View.VISIBLE);
                else mGPSDisabledDescLayout.setVisibility(View.GONE);
                break;
            case R.id.allow_list_description_layout:
                if (toShow) mAddContactDescLayout.setVisibility(View.VISIBLE);
                else mAddContactDescLayout.setVisibility(View.GONE);
                break;
            case R.id.emergency_description_layout:
                if (toShow) emergency_alert_Layout.setVisibility(View.VISIBLE);
                else emergency_alert_Layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Both an immediate invalidate and a posted one are requested after the visibility change.
        if (getView() != null) {
            getView().invalidate();
            getView().postInvalidate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When returning from the editor, this runs after onActivityResult, so the rows show the
        // contact just received. It repeats the same labels that init set.
        mPrimaryNumber.setText(mParentalContact.getNumber());
        mSecondaryNumber.setText(TextUtils.isEmpty(mParentalContact.getSecondaryNumber()) ? "Add Number" : mParentalContact.getSecondaryNumber());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back discards every unsaved checkbox and contact change; only a password already
                // saved by the dialog remains.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
                break;
            case R.id.btn_done:
                // Settings are saved before the result is set and the activity finishes.
                writeOnPersistence();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            case R.id.dm_turn_off_label:
                // Tapping a label toggles its description: a VISIBLE layout becomes GONE, and any
                // other state becomes VISIBLE.
                if (mDMDisabledDescLayout.getVisibility() == View.VISIBLE)
                    mainViewState(false, R.id.dm_disabled_description_layout);
                else mainViewState(true, R.id.dm_disabled_description_layout);
                break;
            case R.id.auto_mode_settings_label:
                if (mAutoModeDisabledDescLayout.getVisibility() == View.VISIBLE)
                    mainViewState(false, R.id.auto_mode_disabled_description_layout);
                else mainViewState(true, R.id.auto_mode_disabled_description_layout);
                break;
            case R.id.lbs_disable_label:
                if (mGPSDisabledDescLayout.getVisibility() == View.VISIBLE)
                    mainViewState(false, R.id.lbs_disabled_description_layout);
                else mainViewState(true, R.id.lbs_disabled_description_layout);
                break;
            case R.id.contact_added_label:
                if (mAddContactDescLayout.getVisibility() == View.VISIBLE)
                    mainViewState(false, R.id.allow_list_description_layout);
                else mainViewState(true, R.id.allow_list_description_layout);
                break;
            case R.id.emergency_contacted_label:
                if (emergency_alert_Layout.getVisibility() == View.VISIBLE)
                    mainViewState(false, R.id.emergency_description_layout);
                else mainViewState(true, R.id.emergency_description_layout);
                break;
            case R.id.change_mobile_number:
                showChangedMobileNumberDialog();
                break;
            default:
                break;
        }
    }

    public static EditParentalAlertFragment getFragment() {
        return new EditParentalAlertFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_CONTACT && resultCode == Activity.RESULT_OK) {
            // Only a successful edit replaces the working copy; a cancel keeps the previous
            // contact. Nothing is persisted here.
            mParentalContact = Constants.gson.fromJson(data.getStringExtra(PARENTAL_CONTACT_DTO), ParentalContactDTO.class);
        }
    }

    private void showChangedMobileNumberDialog() {

        final ChangedMobileNumberDialog dialog = new ChangedMobileNumberDialog(getContext(), new ChangedMobileNumberDialog.ChangedMobileNumberDialogListener() {

            @Override
            public void onDialogDismissed(boolean isSuccessed, String password) {
                // The password is saved as soon as the dialog reports success, whatever is later
                // pressed on this screen; a cancel stores nothing.
                if (isSuccessed) {

                    MySharedPreference.setAdminPassword(password);
                }
            }
        });
        dialog.show();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.dm_turn_off_checkbox:
                // Visibility is the inverse of the checkbox: checking hides the description and
                // unchecking shows it.
                mainViewState(isChecked ? false : true, R.id.dm_disabled_description_layout);
                break;
            case R.id.auto_mode_settings_checkbox:
                mainViewState(isChecked ? false : true, R.id.auto_mode_disabled_description_layout);
                break;
            case R.id.lbs_disable_checkbox:
                mainViewState(isChecked ? false : true, R.id.lbs_disabled_description_layout);
                break;
            case R.id.contact_added_alert_checkbox:
                mainViewState(isChecked ? false : true, R.id.allow_list_description_layout);
                break;
            case R.id.emergency_checkbox:
                mainViewState(isChecked ? false : true, R.id.emergency_description_layout);
                break;
            default:
                break;
        }
    }

    private void writeOnPersistence() {
        // The GPS status, the admin alert state and the five checkbox flags are written outside
        // the try block, so they stay saved even if the steps below throw.
        MySharedPreference.setGpsProviderStatus(ProjectUtil.isGpsEnabled((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)));
        MySharedPreference.setAdminAlertState(true);
        MySharedPreference.setAllowListContactAddedAlertState(mAddContactCheckbox.isChecked());
        MySharedPreference.setAutoModeSettingDisabledAlertState(mAutoModeDisabledCheckbox.isChecked());
        MySharedPreference.setLBSDisabledAlertState(mGPSDisabledCheckbox.isChecked());
        MySharedPreference.setDriveModeTurnedOffAlertState(mDMDisabledCheckbox.isChecked());
        MySharedPreference.setEmergencyContactedAlerted(emergency_checkbox.isChecked());
        try{
            // An alert is sent only when the stored number is non-empty and differs from the
            // edited one. With a stored 555 and an edited 777, the message is formatted with 555
            // first, then 777. An empty stored number sends nothing.
            if(!StringUtils.isEmpty(MySharedPreference.getParentalContact().getNumber()) && !MySharedPreference.getParentalContact().getNumber().equals(mParentalContact.getNumber())){
                ProjectUtil.sendAdminAlert(String.format(getString(R.string.admin_number_changed),MySharedPreference.getParentalContact().getNumber(),mParentalContact.getNumber()));
            }
            // The same rule applies to the secondary number. A stored value that was cleared in
            // the editor still differs, so it triggers an alert.
            if(!StringUtils.isEmpty(MySharedPreference.getParentalContact().getSecondaryNumber()) && !MySharedPreference.getParentalContact().getSecondaryNumber().equals(mParentalContact.getSecondaryNumber())){
                ProjectUtil.sendAdminAlert(String.format(getString(R.string.admin_number_changed),MySharedPreference.getParentalContact().getSecondaryNumber(),mParentalContact.getSecondaryNumber()));
            }
            // The contact is saved only after both comparisons, because they read the stored
            // value. Saving earlier would make them compare the edited contact with itself and
            // never alert.
            MySharedPreference.setParentalContact(mParentalContact);
            // Each of the five alert names is sent with its checkbox state. An exception stops the
            // remaining calls; earlier calls and the saved contact are not rolled back.
            ParentalAlertSettings.updateParentalAlertSetting("Speed Dial Added", mAddContactCheckbox.isChecked(),null);
            ParentalAlertSettings.updateParentalAlertSetting("Automatic Mode Turned Off", mAutoModeDisabledCheckbox.isChecked(),null);
            ParentalAlertSettings.updateParentalAlertSetting("GPS Turned Off", mGPSDisabledCheckbox.isChecked(), null);
            ParentalAlertSettings.updateParentalAlertSetting("Turned Off While Driving", mDMDisabledCheckbox.isChecked(), null);
            ParentalAlertSettings.updateParentalAlertSetting("Call 911", emergency_checkbox.isChecked(), null);

        }catch (Exception e)
        {
            // Failures are only logged, and Done still finishes with RESULT_OK afterwards.
            Logs.writeError(e);
        }
    }
}
