/*
 * Adds a contact to an allow list that holds at most five entries, stored through
 * MySharedPreference. A contact comes either from the typed name and number fields or from the
 * Contacts picker; the picker needs READ_CONTACTS, which is requested on Android 6.0 and later
 * when it is not yet granted. Both paths go through verifyContact, which rejects short or
 * duplicate numbers, and then saveContact, which strips the number to digits, stores the whole
 * list and may send an admin alert. The picker path reads mShowToast, which saveContact sets, to
 * decide whether to show a "saved" toast.
 */
package com.dravero.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dravero.Api.Events;
import com.dravero.Api.ParentalContacts;
import com.dravero.DTO.ContactDTO;
import com.dravero.R;
import com.dravero.utils.Constants;
import com.dravero.utils.FontUtils;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.PermissionUtil;
import com.dravero.utils.ProjectUtil;

import java.util.ArrayList;

public class AddContact extends BaseActivity {
	/**
	 * The allow list is loaded once in onCreate and kept in memory. Duplicate checks, the
	 * five-entry limit and every save all work on this copy, which is written back whole on each
	 * add.
	 */
	private ArrayList<ContactDTO> mContacts;

	private EditText mName, mNumber;

	/**
	 * Only saveContact sets this to true, after a successful add. showContacts clears it before
	 * the picker opens.
	 */
	private boolean mShowToast = false;

	// Permissions
    private static final int REQUEST_CODE_READ_CONTACT = 1;

    // Permissions required to be granted by the user.
    private final String[] PERMISSION = {Manifest.permission.READ_CONTACTS};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcontact);
		setTitle(getResources().getString(R.string.contact_title));
		mContacts = MySharedPreference.getAllowList();
		mName = (EditText) findViewById(R.id.edit_name);
		// On newer platform levels, each field's accessibility event is described with its hint
		// text. When the field gains focus or hover leaves it, accessibility focus is moved onto
		// the field.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			mName.setAccessibilityDelegate(new View.AccessibilityDelegate(){
				@Override
				public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
					Logs.writeEvent("onInitializeAccessibilityEvent()", String.valueOf(event.getEventType()));
					event.setContentDescription(getString(R.string.tb_name_hint));
					if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED || event.getEventType() == AccessibilityEvent.TYPE_VIEW_HOVER_EXIT){
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                            mName.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                    }
				}
			});			
		}
		mName.setTypeface(FontUtils.getTypeFace(AddContact.this, FontUtils.ROBOTO_REGULAR));
		mNumber = (EditText) findViewById(R.id.edit_number);
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			mNumber.setAccessibilityDelegate(new View.AccessibilityDelegate(){
				@Override
				public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
					Logs.writeEvent("onInitializeAccessibilityEvent()", String.valueOf(event.getEventType()));
					event.setContentDescription(getString(R.string.tb_phone_number_hint));
					if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED || event.getEventType() == AccessibilityEvent.TYPE_VIEW_HOVER_EXIT){
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                            mNumber.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                    }
				}
			});			
		}
		mNumber.setTypeface(FontUtils.getTypeFace(AddContact.this, FontUtils.ROBOTO_REGULAR));

		Button mAddBook = (Button) findViewById(R.id.btn_address_book);
		Button mCancel = (Button) findViewById(R.id.btn_cancel);
		Button mSave = (Button) findViewById(R.id.btn_share);
		// Setting a new background drawable can replace the view's padding with the drawable's
		// own, so the padding is saved first and set back after the swap.
		int[] padding = getPadding(mSave);
		ProjectUtil.setBackground(mSave, ContextCompat.getDrawable(AddContact.this,R.drawable.button_selector_alternate));
		mSave.setTextColor(ContextCompat.getColor(AddContact.this,R.color.txt_color_default_btn));
		mSave.setPadding(padding[0], padding[1], padding[2], padding[3]);
		mAddBook.setTypeface(FontUtils.getButtonTypeFace(this));
		mSave.setTypeface(FontUtils.getButtonTypeFace(this));
		mCancel.setTypeface(FontUtils.getButtonTypeFace(this));

		mAddBook.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Without the permission on older platforms, a tap does nothing, because runtime
				// requests only exist from API 23.
				if (PermissionUtil.hasSelfPermission(AddContact.this,PERMISSION[0])) {
                    showContacts();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					//Request the permission if Android Version is 23 or higher
                    AddContact.this.requestPermissions(PERMISSION, REQUEST_CODE_READ_CONTACT);
                }
			}
		});

		mSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// EditText text is never null, so verifyContact always calls back exactly one of
				// onSuccess or onError here. A success closes the screen.
				String typedName = mName.getText().toString().trim();
				String typedNumber = mNumber.getText().toString().trim();
				verifyContact(typedName, typedNumber, new ContactAddedInterface() {
					@Override
					public void onSuccess(String name, String number) {
						finish();
					}
					@Override
					public void onError(String name, String number, String error) {
						Toast.makeText(AddContact.this, error, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});

		mCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void showContacts() {
		mShowToast = false;
		int count = mContacts.size();

		// A full list (five or more) stops the picker. The activity then closes as well.
		if (count >= 5) {
			Toast.makeText(
					AddContact.this,
					getResources().getString(R.string.contact_limit),Toast.LENGTH_SHORT)
					.show();
			finish();
			mShowToast = false;
		} else {
			Intent i = new Intent(this, Contacts.class);
			// The picker's answer comes back in onActivityResult. That method does not check this
			// request code and treats any OK result other than code 3 as a picked contact.
			startActivityForResult(i, 5);
		}
	}

	/**
	 * 	callback for permission requests
     */
	@Override
	public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions, @NonNull int[] grantResults) {
		//Request code is READ Contact request code. Show contact if permission is granted
		if (requestCode == REQUEST_CODE_READ_CONTACT && (PermissionUtil.verifyPermissions(grantResults))) {
			// If the permission is denied, nothing happens and the user stays on the manual entry
			// form.
			showContacts();
		}
	}

@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, including a cancelled return from settings.
		if (resultCode == RESULT_OK) {
			//If request code is from settings request the permission
			if(requestCode == 3){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    this.requestPermissions(PERMISSION, REQUEST_CODE_READ_CONTACT);
                }
            }
			else //if get a result back
            if (data.getExtras() != null) {
				// The picker returns its contact as JSON under "contact_dto", and it is parsed
				// back into a ContactDTO here.
				ContactDTO contactDTO = Constants.gson.fromJson(data.getExtras().getString("contact_dto"),ContactDTO.class);
                verifyContact(contactDTO.getName(), contactDTO.getNumber(), new ContactAddedInterface() {
                    @Override
                    public void onSuccess(String name, String number) {
                        // onSuccess also fires when saveContact rejected an all-symbol number or
                        // a full list. mShowToast keeps the "saved" toast from appearing then.
                        if (mShowToast) {
                            Toast.makeText(
                                    AddContact.this,
                                    getResources().getString(R.string.contact_saved),Toast.LENGTH_SHORT).show();
                        }
                        // After a fifth contact is added, the list is full and the screen closes.
                        // With fewer, it stays open so more can be picked.
                        if (mContacts.size() == 5) {
                            AddContact.this.finish();
                        }
                    }

                    @Override
                    public void onError(String name, String number, String error) {
                        Toast.makeText(AddContact.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
		}
	}

    /**
     * A null number calls neither callback. Otherwise the length test uses the trimmed raw text,
     * symbols included, while the duplicate test uses its digits-only form. For example, "(555)
     * 123-4567" is 14 characters long, so it passes the length test, and it is then checked
     * against stored numbers as "5551234567".
     */
    public void verifyContact(String name, String number, ContactAddedInterface contactAddedInterface) {
        if (name != null) {
            name = name.trim();
        }
        if (number != null) {
            number = number.trim();
            if (number.length() < 10 || checkForDuplicate(getNumeric(number))) {
                if (contactAddedInterface != null) {
                    String errorMsg = "";
                    // A number that is both short and a duplicate gets the "exists" message. The
                    // "length" message is used only when the number is short and new, for example
                    // "12345" when it is not on the list.
                    if (number.length() < 10 && !checkForDuplicate(getNumeric(number))) {
                        errorMsg = getResources().getString(R.string.contact_length);
                    } else {
                        errorMsg = getResources().getString(R.string.contact_exists);
                    }
                    contactAddedInterface.onError(name, number, errorMsg);
                }
            } else {
                saveContact(name, number);
                if (contactAddedInterface != null) {
                    contactAddedInterface.onSuccess(name, number);
                }
            }
        }
    }

	/**
	 * Stores the digits-only number, not the typed text. A number with no digits is refused, and
	 * so is any add once five contacts are stored. Neither refusal sets mShowToast.
	 */
	private void saveContact(String name, String number) {
		// The size is read before the add, so it is also the index of the new entry. With two
		// stored contacts, the new one lands at index 2, and "2" is passed to
		// updateParentalContact.
		int count = mContacts.size();
		ContactDTO contactDTO = new ContactDTO(name, getNumeric(number));

        if (contactDTO.getNumber() == null || contactDTO.getNumber().trim().length() == 0) {
			Toast.makeText(AddContact.this, getResources().getString(R.string.contact_invalid), Toast.LENGTH_SHORT).show();
			mShowToast = false;
        } else if (count < 5) {
            mContacts.add(contactDTO);
            MySharedPreference.setContacts(mContacts);
			// The list is already saved before this block runs. If the event or alert calls throw,
			// the error is logged, the contact stays stored, and it still counts as saved.
			try {
				Events.insertSpeedDialAddedEvent();
				if (MySharedPreference.getAdminAlertState() &&
						MySharedPreference.isAllowListContactAddedAlertState()) {
					ProjectUtil.sendAdminAlert(getString(R.string.add_contact_alert_msg));
					ParentalContacts.updateParentalContact(String.valueOf(count),
							contactDTO.getName(), contactDTO.getNumber(), null, null, Build.MODEL, null);
				}
			} catch (Exception ex) {
				Logs.writeError(ex);
			}
            mShowToast = true;
        } else {
			Toast.makeText(AddContact.this, getResources().getString(R.string.contact_limit), Toast.LENGTH_SHORT).show();
        }
	}

	/**
	 * Returns false for an empty list. Stored numbers are compared after trimming, by exact string
	 * equality with the digits-only form.
	 */
	private boolean checkForDuplicate(String str) {
		boolean isFound = false;
		for (ContactDTO contact : mContacts) {
			isFound = contact.getNumber().trim().equals(str);
			if (isFound) {
				break;
			}
		}
		return isFound;
	}
	
	/**
	 * Returns null for null input. For example, "+1 (555) 123-4567" becomes "+15551234567",
	 * because the range test keeps only the characters '0' to '9'.
	 */
	private String getNumeric(String strText) {
		String strResult= null;
		if (strText != null && strText.length()>=0)
		{
		int i, strLen;
		char[] chars;
		StringBuilder mStringBuilder;
		strLen = strText.length();
		mStringBuilder = new StringBuilder();
		chars = strText.toCharArray();
		
		// keep digits, plus a leading '+'
		for (i = 0; i < strLen; i++) {
		    // A '+' is kept only at index 0. Callers pass trimmed text, so a '+' after leading
		    // spaces is not lost.
		    if ((chars[i] > '/' && chars[i] < ':') || (i==0 && chars[i] == '+'))
		        mStringBuilder.append(chars[i]);
		}
		strResult = mStringBuilder.toString();
		}
		return strResult;
	}

	/**
	 * Callers receive the trimmed name and number. onSuccess means saveContact ran, which does not
	 * by itself mean the contact was stored.
	 */
	public interface ContactAddedInterface{
		public void onSuccess(String name, String number);
		public void onError(String name, String number, String error);
	}

}
