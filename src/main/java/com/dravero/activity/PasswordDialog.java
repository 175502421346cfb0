/*
 * Asks for the admin password and reports the outcome to a listener. setupView styles the buttons,
 * hides one of two button containers depending on isForAdminSettings, and sends every button click
 * to onClick. A non-blank entry that matches the stored admin password, trimmed and ignoring case,
 * reports true and closes the dialog. The cancel and negative buttons report false and close. The
 * recovery button opens PasswordDialogRecovery on top of this dialog.
 */
package com.dravero.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dravero.R;
import com.dravero.utils.FontUtils;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;

class PasswordDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for loading drawables, colours, fonts and strings, and for showing toasts and the
     * recovery dialog.
     */
    private Context _context;
    private EditText _editPassword;
    /**
     * May be null; every call to it is null-checked.
     */
    private PasswordDialogListener _listener;
    private boolean _isForAdminSettings;

    public PasswordDialog(Context context, PasswordDialogListener listener, boolean isForAdminSettings) {
        super(context);
        this._context = context;
        this._isForAdminSettings = isForAdminSettings;
        this._listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets only the layout's own drawables show around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.custom_dialog_password_layout);
        setupView();

    }

    private void setupView() {

        _editPassword = (EditText) findViewById(R.id.dialog_password);
        _editPassword.setHint(getContext().getResources().getString(R.string.enter_password));

        // On API levels above HONEYCOMB_MR2, accessibility events from the field carry the prompt
        // text as their content description.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            _editPassword.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                    event.setContentDescription(getContext().getResources().getString(R.string.enter_password));
                }
            });
        }
        RelativeLayout _btnContainerOff = (RelativeLayout) findViewById(R.id.btnContainer);
        RelativeLayout _btnContainerRecovery = (RelativeLayout) findViewById(R.id.btnContainerRecovery);
        // Setting up the buttons
        Button _positive = (Button) findViewById(R.id.dialog_positive_btn);
        // Padding is saved before the background is replaced and applied again further down,
        // because a new background drawable can reset padding.
        int[] padding = {_positive.getPaddingLeft(), _positive.getPaddingTop(), _positive.getPaddingRight(),
                _positive.getPaddingBottom()};
        ProjectUtil.setBackground(_positive,  ContextCompat.getDrawable(_context, R.drawable.button_selector_alternate));
        _positive.setTextColor(ContextCompat.getColor(_context, R.color.txt_color_default_btn));

        Button _negative = (Button) findViewById(R.id.dialog_negative_btn);
        Button _cancel = (Button) findViewById(R.id.dialog_cancel_btn);
        Button _done = (Button) findViewById(R.id.dialog_done_btn);
        Button _recovery = (Button) findViewById(R.id.dialog_pwd_recovery_btn);

        _positive.setTypeface(FontUtils.getButtonTypeFace(_context));
        _negative.setTypeface(FontUtils.getButtonTypeFace(_context));
        _cancel.setTypeface(FontUtils.getButtonTypeFace(_context));
        _done.setTypeface(FontUtils.getButtonTypeFace(_context));
        _recovery.setTypeface(FontUtils.getButtonTypeFace(_context));
        _positive.setPadding(padding[0], padding[1], padding[2], padding[3]);

        // Admin-settings mode hides btnContainer; otherwise btnContainerRecovery is hidden. So
        // only one container of buttons is visible at a time.
        if (this._isForAdminSettings) {
            _btnContainerOff.setVisibility(View.GONE);
        } else {
            _btnContainerRecovery.setVisibility(View.GONE);
        }
        _positive.setOnClickListener(this);
        _negative.setOnClickListener(this);
        _cancel.setOnClickListener(this);
        _done.setOnClickListener(this);
        _recovery.setOnClickListener(this);
    }

    /**
     * Reports a negative result, then closes the dialog.
     */
    private void onCancelAction() {
        if (_listener != null) {
            _listener.dialogButtonPressed(false, _isForAdminSettings);
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_positive_btn:
            case R.id.dialog_done_btn:
                // Blank or whitespace-only input only moves focus to the field. It shows no toast
                // and does not call the listener.
                if (_editPassword.getText().toString().trim().length() == 0) {
                    _editPassword.requestFocus();
                } else {
                    String pwdSaved = MySharedPreference.getAdminPassword();
                    // Both sides are trimmed and compared ignoring case, so a stored "Abc1"
                    // matches a typed " abc1 ". A null stored password never matches and leads to
                    // the toast.
                    if (pwdSaved != null && pwdSaved.trim().equalsIgnoreCase(_editPassword.getText().toString().trim())) {
                        if (_listener != null) {
                            _listener.dialogButtonPressed(true, _isForAdminSettings);
                        }
                        dismiss();
                    } else {
                        // On a mismatch the dialog stays open, so the user can try again.
                        Toast.makeText(_context, _context.getResources().getString(R.string.step_5_message_password_not_match),
                                Toast.LENGTH_LONG).show();
                    }

                }
                break;
            case R.id.dialog_cancel_btn:
            case R.id.dialog_negative_btn:
                onCancelAction();
                break;
            case R.id.dialog_pwd_recovery_btn:
                // The recovery dialog opens without dismissing this one, so the password prompt is
                // still there after it closes.
                PasswordDialogRecovery recoveryDialog = new PasswordDialogRecovery(_context);
                recoveryDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * isPositive is true only after a password match; isForAdminSettings passes back the flag
     * given to the constructor.
     */
    public interface PasswordDialogListener {
        void dialogButtonPressed(boolean isPositive, boolean isForAdminSettings);
    }
}
