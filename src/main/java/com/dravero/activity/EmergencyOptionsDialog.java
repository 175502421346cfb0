/*
 * A dialog offering to call or text the number returned by
 * DriveModeApplication.getEmergencyNumber(), or to cancel. The call and text buttons report 1 or 2
 * to the optional listener and then dismiss, while cancel only dismisses. The owner decides what
 * each code leads to.
 */
package com.dravero.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;

import com.dravero.R;
import com.dravero.app.DriveModeApplication;

class EmergencyOptionsDialog extends Dialog implements View.OnClickListener {

    // region Instance Member Variables
    private EmergencyOptionsDialogListener _listener;
    // endregion

    // region Inner Classes
    public interface EmergencyOptionsDialogListener {
        /**
         * Receives 1 for the call button and 2 for the text button; it is not called on cancel.
         */
        void emergencyDialogResponse(int whichButton);
    }

    // endregion

    // region Constructors
    public EmergencyOptionsDialog(
            Context context,
            EmergencyOptionsDialogListener emergencyOptionsDialogListener) {
        super(context);

        _listener = emergencyOptionsDialogListener;
    }

    // endregion

    // region Instance Methods Override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.emergency_options_layout);

        setupView();
    }

    private void setupView() {

        Button btnCall = (Button) findViewById(R.id.call_911_btn);
        // The string resource is a format pattern, and the emergency number is filled in when the
        // dialog is created, so both labels follow the application's current number.
        btnCall.setText(String.format(getContext().getString(R.string.call_911), DriveModeApplication.getEmergencyNumber()));
        btnCall.setOnClickListener(this);


        Button btnText = (Button) findViewById(R.id.text_911_btn);
        btnText.setText(String.format(getContext().getString(R.string.text_911), DriveModeApplication.getEmergencyNumber()));
        btnText.setOnClickListener(this);

        Button btnCancel = (Button) findViewById(R.id.dialog_negative_btn);
        btnCancel.setOnClickListener(this);

    }

    private void onCancelAction() {
        dismiss();
    }

    // endregion

    // region Accessibility
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // When the window appears, accessibility services get a fixed spoken text. Returning true
        // stops the default population from the dialog's views.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            event.getText().add("9 1 1 Emergency");
            return true;
        }
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.dialog_negative_btn:
                onCancelAction();
                break;
            case R.id.call_911_btn:
                // The listener is told before dismissal, and a null listener still lets the dialog
                // close.
                if(_listener != null){
                    _listener.emergencyDialogResponse(1);
                }
                onCancelAction();
                break;
            case R.id.text_911_btn:
                if(_listener != null){
                    _listener.emergencyDialogResponse(2);
                }
                onCancelAction();
                break;
        }
    }

    // endregion
}
