/*
 * Shows a yes/no prompt about calling the emergency number and reports the choice once through
 * EmergencyDialogListener before dismissing. Yes reports true; No and the back key both go through
 * onCancelAction and report false.
 */
package com.dravero.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.TextView;

import com.dravero.R;
import com.dravero.app.DriveModeApplication;

public class EmergencyDialog extends Dialog {

    private Context _context;
    private Button _positive;
    private TextView txt_emergency;
    private Button _negative;

    public interface EmergencyDialogListener {
        void emergencyDialogResponse(boolean response);
    }

    private EmergencyDialogListener _listener;

    public EmergencyDialog(Context context, EmergencyDialogListener listener) {
        super(context);
        this._context = context;
        _listener = listener;
        // The title feature must be requested before setContentView or Android throws; the
        // transparent background leaves only the layout's own views visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.emergency_dialog);
        setupView();
    }

    private void setupView() {
        _positive = (Button) findViewById(R.id.btn_yes);
        _negative = (Button) findViewById(R.id.btn_No);

        _positive.setTypeface(FontUtils.getButtonTypeFace(_context));
        _negative.setTypeface(FontUtils.getButtonTypeFace(_context));

        txt_emergency = (TextView) findViewById(R.id.txt_emergency);
        // The emergency_txt string is a format pattern whose placeholder receives the number from
        // DriveModeApplication.getEmergencyNumber().
        txt_emergency.setText(String.format(_context.getResources().getString(R.string.emergency_txt), DriveModeApplication.getEmergencyNumber()));


        _positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_listener != null) {
                  _listener.emergencyDialogResponse(true);
                }
                dismiss();
            }
        });

        _negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelAction();
            }
        });


    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {

        // When the dialog window appears, this fixed phrase is what accessibility services
        // announce; returning true stops the default text from being gathered.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            event.getText().add("9 1 1 Emergency");
            return true;
        }
        return super.dispatchPopulateAccessibilityEvent(event);

    }

    @Override
    public void onBackPressed() {
        onCancelAction();
        // onCancelAction has already dismissed the dialog, and the listener gets false before the
        // base class handles the back key.
        super.onBackPressed();
    }

    /**
     * A null listener is allowed; the dialog then just closes.
     */
    private void onCancelAction() {
        if (_listener != null) {
            _listener.emergencyDialogResponse(false);
        }
        dismiss();
    }
}
