/*
 * Lets the user send the stored admin password by SMS to one or both parental contact numbers.
 * setupView reads the ParentalContactDTO from preferences and shows the formatted primary number.
 * It shows the secondary number only when one is set and hides that row otherwise. Clicking a
 * checkbox flips its selected state. The positive button puts the password into the recovery
 * message, sends it to each selected number, shows a toast if anything was sent, and closes; the
 * negative button just closes.
 */
package com.dravero.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravero.DTO.ParentalContactDTO;
import com.dravero.R;
import com.dravero.app.DriveModeApplication;
import com.dravero.utils.FontUtils;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;

class PasswordDialogRecovery extends Dialog implements View.OnClickListener {
    private Context mContext;

    private CheckBox primaryCheck, secondaryCheck;
    /**
     * Loaded in setupView and read again in onClick, so the positive button depends on setupView
     * having run first.
     */
    private ParentalContactDTO parentalContactDTO;

    public PasswordDialogRecovery(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.custom_dialog_recover_password_layout);
        setupView();
    }

    /**
     * Marks the method for API 21 because PhoneNumberUtils.formatNumber with a country code needs
     * it; a runtime version check guards that call.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupView() {

        RelativeLayout secondaryNumberRow = (RelativeLayout) findViewById(R.id.admin_no_2);
        primaryCheck = (CheckBox) findViewById(R.id.checkbox_admin_no_1);
        secondaryCheck = (CheckBox) findViewById(R.id.checkbox_admin_no_2);
        // Setting up the buttons

        Button _positive = (Button) findViewById(R.id.dialog_positive_btn);

        int[] padding = {_positive.getPaddingLeft(), _positive.getPaddingTop(), _positive.getPaddingRight(),
                _positive.getPaddingBottom()};
        ProjectUtil.setBackground(_positive,  ContextCompat.getDrawable(mContext, R.drawable.button_selector_alternate));
        _positive.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_default_btn));

        Button _negative = (Button) findViewById(R.id.dialog_negative_btn);

        _positive.setTypeface(FontUtils.getButtonTypeFace(mContext));
        _negative.setTypeface(FontUtils.getButtonTypeFace(mContext));
        _positive.setPadding(padding[0], padding[1], padding[2], padding[3]);

        parentalContactDTO = MySharedPreference.getParentalContact();
        TextView primaryNumberText = (TextView) findViewById(R.id.admin_no_1_mobile);
        // On API 21 and up, the primary number is formatted with the upper-cased user country and
        // then passed through ProjectUtil.formatNumber again. Older versions pass the raw number
        // to ProjectUtil only.
        String number = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? PhoneNumberUtils.formatNumber(parentalContactDTO.getNumber(), DriveModeApplication.getUserCountry().toUpperCase()) : parentalContactDTO.getNumber();
        primaryNumberText.setText(ProjectUtil.formatNumber(number, DriveModeApplication.getUserCountry().toUpperCase()));
        String secondaryNumber = parentalContactDTO.getSecondaryNumber();
        // TextUtils.isEmpty treats both null and "" as no secondary number, and in that case the
        // whole row is hidden.
        if (!TextUtils.isEmpty(secondaryNumber)) {
            TextView secondaryNumberText = (TextView) findViewById(R.id.admin_no_2_mobile);
            secondaryNumberText.setText(ProjectUtil.formatNumber(secondaryNumber, DriveModeApplication.getUserCountry().toUpperCase()));
        } else
            secondaryNumberRow.setVisibility(View.GONE);

        _positive.setOnClickListener(this);
        _negative.setOnClickListener(this);
        primaryCheck.setOnClickListener(this);
        secondaryCheck.setOnClickListener(this);
    }

    private void onCancelAction() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_positive_btn:
                String primaryNumber = parentalContactDTO.getNumber();
                String secondaryNumber = parentalContactDTO.getSecondaryNumber();
                boolean sentToPrimary = false, sentToSecondary = false;
                String password = MySharedPreference.getAdminPassword();
                // The stored password is placed into the format placeholder of the recovery string
                // resource.
                String message = String.format(mContext.getString(R.string.password_recovery_msg), password);
                // Uses the view's selected flag, which the checkbox branches below toggle, rather
                // than its checked state.
                if (primaryCheck.isSelected()) {
                    ProjectUtil.sendSms(primaryNumber, message);
                    sentToPrimary = true;
                }
                if (secondaryCheck.isSelected()) {
                    ProjectUtil.sendSms(secondaryNumber, message);
                    sentToSecondary = true;
                }
                // The toast appears only when at least one SMS was sent. With neither box
                // selected, the dialog closes silently.
                if (sentToPrimary || sentToSecondary) {
                    Toast.makeText(mContext, "Password has been sent to administrator's mobile number.", Toast.LENGTH_LONG).show();
                }
                // Closes the dialog in every case once the send step has run.
                onCancelAction();
                break;
            case R.id.dialog_negative_btn:
                onCancelAction();
                break;
            // Each click flips the selected flag and invalidates the view so it redraws in its new
            // state.
            case R.id.checkbox_admin_no_1:
                if (primaryCheck.isSelected()) {
                    primaryCheck.setSelected(false);
                    primaryCheck.invalidate();
                } else {
                    primaryCheck.setSelected(true);
                    primaryCheck.invalidate();
                }
                break;
            case R.id.checkbox_admin_no_2:
                if (secondaryCheck.isSelected()) {
                    secondaryCheck.setSelected(false);
                    secondaryCheck.invalidate();
                } else {
                    secondaryCheck.setSelected(true);
                    secondaryCheck.invalidate();
                }
                break;
            default:
                break;
        }
    }

}
