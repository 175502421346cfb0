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

    private CheckBox ck1, ck2;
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupView() {

        RelativeLayout admin2 = (RelativeLayout) findViewById(R.id.admin_no_2);
        ck1 = (CheckBox) findViewById(R.id.checkbox_admin_no_1);
        ck2 = (CheckBox) findViewById(R.id.checkbox_admin_no_2);
        // Setting up the buttons

        Button _positive = (Button) findViewById(R.id.dialog_positive_btn);

        int[] temp = {_positive.getPaddingLeft(), _positive.getPaddingTop(), _positive.getPaddingRight(),
                _positive.getPaddingBottom()};
        ProjectUtil.setBackground(_positive,  ContextCompat.getDrawable(mContext, R.drawable.button_selector_alternate));
        _positive.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_default_btn));

        Button _negative = (Button) findViewById(R.id.dialog_negative_btn);

        _positive.setTypeface(FontUtils.getButtonTypeFace(mContext));
        _negative.setTypeface(FontUtils.getButtonTypeFace(mContext));
        _positive.setPadding(temp[0], temp[1], temp[2], temp[3]);

        parentalContactDTO = MySharedPreference.getParentalContact();
        TextView tv = (TextView) findViewById(R.id.admin_no_1_mobile);
        String number = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? PhoneNumberUtils.formatNumber(parentalContactDTO.getNumber(), DriveModeApplication.getUserCountry().toUpperCase()) : parentalContactDTO.getNumber();
        String tempp = ProjectUtil.formatNumber(number, DriveModeApplication.getUserCountry().toUpperCase());
        tv.setText(tempp);
        String secondaryNumber = parentalContactDTO.getSecondaryNumber();
        if (!TextUtils.isEmpty(secondaryNumber)) {
            TextView tv1 = (TextView) findViewById(R.id.admin_no_2_mobile);
            String temppp = ProjectUtil.formatNumber(secondaryNumber, DriveModeApplication.getUserCountry().toUpperCase());
            tv1.setText(temppp);
        } else
            admin2.setVisibility(View.GONE);

        _positive.setOnClickListener(this);
        _negative.setOnClickListener(this);
        ck1.setOnClickListener(this);
        ck2.setOnClickListener(this);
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
                boolean s1 = false, s2 = false;
                String adminMobile = MySharedPreference.getAdminPassword();
                String message = String.format(mContext.getString(R.string.password_recovery_msg), adminMobile);
                if (ck1.isSelected()) {
                    ProjectUtil.sendSms(primaryNumber, message);
                    s1 = true;
                }
                if (ck2.isSelected()) {
                    ProjectUtil.sendSms(secondaryNumber, message);
                    s2 = true;
                }
                if (s1 || s2) {
                    Toast.makeText(mContext, "Password has been sent to administrator's mobile number.", Toast.LENGTH_LONG).show();
                }
                onCancelAction();
                break;
            case R.id.dialog_negative_btn:
                onCancelAction();
                break;
            case R.id.checkbox_admin_no_1:
                if (ck1.isSelected()) {
                    ck1.setSelected(false);
                    ck1.invalidate();
                } else {
                    ck1.setSelected(true);
                    ck1.invalidate();
                }
                break;
            case R.id.checkbox_admin_no_2:
                if (ck2.isSelected()) {
                    ck2.setSelected(false);
                    ck2.invalidate();
                } else {
                    ck2.setSelected(true);
                    ck2.invalidate();
                }
                break;
            default:
                break;
        }
    }

}
