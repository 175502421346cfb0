/*
 * Shows a dialog whose message comes from the "message" entry of the given Bundle, with the title
 * hidden and two styled buttons. Both constructors store their arguments before inflating the
 * layout, because setupView reads the bundle and context. The positive button opens the store page
 * of the Google Play services package, reports true to the optional listener and dismisses. The
 * negative button goes through onCancelAction, which reports false and dismisses.
 */
package com.dravero.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravero.R;

public class CustomDialog extends Dialog  {

    private Context _context;
    private Bundle _mBundle;
    private CustomDialogListener _mCustomDialogListener;

    /**
     * The bundle must not be null, because setupView calls getString on it; if the "message" key
     * is missing, the text is null.
     */
    public CustomDialog(Context context, Bundle bundle, CustomDialogListener customDialogListener) {
        super(context);
        this._context = context;
        this._mBundle = bundle;
        this._mCustomDialogListener = customDialogListener;
        // The layout must be set before setupView, otherwise findViewById finds none of the
        // buttons or text views.
        setContentView(R.layout.custom_dialog_layout);
        setupView();
    }

    /**
     * Same as the other constructor, but passes a theme resource to Dialog.
     */
    public CustomDialog(Context context, Bundle bundle, CustomDialogListener customDialogListener, int theme) {
        super(context, theme);
        this._context = context;
        this._mBundle = bundle;
        this._mCustomDialogListener = customDialogListener;
        setContentView(R.layout.custom_dialog_layout);
        setupView();
    }

    private void setupView() {
        Button _positive = findViewById(R.id.dialog_positive_btn);
        Button _negative = findViewById(R.id.dialog_negative_btn);
        TextView _title = findViewById(R.id.dialog_title);
        TextView _message = findViewById(R.id.dialog_msg);

        // The title view is hidden whatever the bundle holds.
        _title.setVisibility(View.GONE);
        _positive.setTypeface(FontUtils.getButtonTypeFace(_context));
        _negative.setTypeface(FontUtils.getButtonTypeFace(_context));

        //TextView Title is hidden for now.
        String message = _mBundle.getString("message");
        _message.setText(message);

        _positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms"));
                // If no app can handle the VIEW intent, the exception is printed and ignored, so
                // the listener still gets true and the dialog still closes.
                try {
                    _context.startActivity(marketIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The listener is optional; with null, the button just opens the store page and
                // dismisses.
                if (_mCustomDialogListener != null) {
                    _mCustomDialogListener.dialogButtonPressed(true); // Positive Action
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

    /**
     * Reports a negative answer first, then closes; only the negative button calls this.
     */
    private void onCancelAction() {
        if (_mCustomDialogListener != null) {
            _mCustomDialogListener.dialogButtonPressed(false); // Negative Action
        }

        dismiss();
    }

    public interface CustomDialogListener {
        void dialogButtonPressed(boolean positiveAction);
    }


}
