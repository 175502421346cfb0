/*
 * Asks for a new password twice and reports the outcome to a ChangedMobileNumberDialogListener.
 * onCreate inflates the layout, and initViews wires the two password fields and both buttons to
 * onClick. The positive button runs validate. Only when both fields pass does validate call the
 * listener with true and the trimmed password, and then it dismisses. The negative button and the
 * back key both go through cancelAction, which reports false with a null password and dismisses.
 */
package com.dravero.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dravero.R;
import com.dravero.utils.Logs;

public class ChangedMobileNumberDialog extends Dialog implements View.OnClickListener
{
	
	private final Context 							_context;
	private EditText								_password;
	private EditText								_confirmPassword;
   private ChangedMobileNumberDialogListener _listener;

	public ChangedMobileNumberDialog(Context context,ChangedMobileNumberDialogListener delegate)
	{
		super(context);
		_context = context;
		_listener = delegate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Clearing the window background leaves only the inflated layout drawn, without the
		// platform's default dialog background.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_phone_no_changed_layout);

		TextView tv=(TextView)findViewById(R.id.dialog_msg);
		tv.setText(_context.getResources().getString(R.string.password_change));

		initViews();
	}

	private void initViews()
	{
		// The field with id mobile_number holds the new password; the one with id
		// mobile_number_confirm holds its repetition.
		_password = (EditText)findViewById(R.id.mobile_number);
      _password.setHint(_context.getResources()
            .getString(R.string.password_new));
      // The delegate is attached only above API 13. It sets the content description of each
      // accessibility event from this field to a fixed string.
      if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			_password.setAccessibilityDelegate(
					new View.AccessibilityDelegate() {
						@Override
						public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
							event.setContentDescription(getContext().getResources().getString(R.string.tb_new_pwd));
						}
					});
		}
		_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		_confirmPassword = (EditText)findViewById(R.id.mobile_number_confirm);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			_confirmPassword.setAccessibilityDelegate(
					new View.AccessibilityDelegate() {
						@Override
						public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
							event.setContentDescription(_context.getResources().getString(R.string.password_confirm));
						}
					});
		}
		_confirmPassword.setHint(_context.getResources()
				.getString(R.string.password_confirm));
		_confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);


		Button _positiveButton = (Button)findViewById(R.id.dialog_positive_btn);
		Button _negativeButton = (Button)findViewById(R.id.dialog_negative_btn);

		_positiveButton.setOnClickListener(this);
		_negativeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		  {
		    case R.id.dialog_positive_btn:
		    	validate();
		    break;
		    case R.id.dialog_negative_btn:
		    	cancelAction();
		    break;
		    default:
					break;
		  }
	}

	
	private void validate()
	{
		try
		{
			// Hiding the keyboard is best effort. If nothing has focus or the lookup fails, the
			// exception is logged and validation still runs.
			InputMethodManager inputManager = (InputMethodManager)
					_context.getSystemService(Context.INPUT_METHOD_SERVICE); 
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 
			InputMethodManager.HIDE_NOT_ALWAYS); 
		} 
		catch (Exception e)
		{
			Logs.writeError(e);
		}
		
		// Rules are checked in order and the first failure wins. The trimmed new password needs at
		// least five characters, so "abcd" fails and "abcde" passes. The confirmation must then be
		// non-empty, and both trimmed values must be equal, so "abcde " confirms "abcde".
		if (_password.getText().toString().trim().length() == 0
				|| _password.getText().toString().trim().length()<5 )
		{
		
			Toast.makeText(_context, _context.getString(R.string.step_5_message_password), Toast.LENGTH_SHORT).show();
			_password.requestFocus();
      } else if (_confirmPassword.getText().toString().trim().length() == 0)
		{
			// An empty confirmation only moves focus here; no message is shown.
			_confirmPassword.requestFocus();
		}
		else if (!_password.getText().toString().trim().equals(_confirmPassword.getText().toString().trim()))
		{
			Toast.makeText(_context, _context.getString(R.string.step_5_message_password_not_match), Toast.LENGTH_SHORT).show();
			_password.requestFocus();
		}
      else
      {
         // The listener may be null, and the dialog still dismisses. The value passed is trimmed,
         // so surrounding spaces never reach the caller.
         if(_listener != null)
         {
            _listener.onDialogDismissed(true,_password.getText().toString().trim());
         }
         dismiss();
      }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back reports a cancel to the listener first, then the superclass still processes the
		// key.
		if(KeyEvent.KEYCODE_BACK == keyCode)
		{
			cancelAction();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void cancelAction()
	{
      if(_listener != null)
      {
         _listener.onDialogDismissed(false, null);
      }
		dismiss();
	}

	/**
	 * isSuccessed is true only after validation passes; password is null whenever it is false.
	 */
	public interface ChangedMobileNumberDialogListener
   {
		void onDialogDismissed(boolean isSuccessed,String password);
	}
}
