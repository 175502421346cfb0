/*
 * Lets the user change or remove one entry of the allow list kept by MySharedPreference. The entry
 * arrives as Gson JSON in the CONTACT_DTO extra and is decoded into mContactDTO in onCreate. The
 * name and number fields start from that entry, and a pick from the Contacts screen can overwrite
 * them; that screen opens only once READ_CONTACTS is held or granted. Save checks for a non-empty
 * name and at least ten digits before saveContact rewrites the stored entries whose number matches
 * the original, and delete goes through DeleteDialog. mContactDTO is assigned only in onCreate, so
 * save and delete both key on the entry as it was passed in.
 */
package com.dravero.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dravero.DTO.ContactDTO;
import com.dravero.R;
import com.dravero.utils.Constants;
import com.dravero.utils.FontUtils;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.PermissionUtil;
import com.dravero.utils.ProjectUtil;

import java.util.ArrayList;

public class EditContact extends BaseActivity {

    /**
     * Intent extra key used both for the incoming contact and for the JSON that the picker returns
     * to onActivityResult.
     */
    public static final String CONTACT_DTO = "contact_dto";
    private static final int REQUEST_CODE_READ_CONTACT = 1;
    private EditText mEditName, mEditNumber;
    private ContactDTO mContactDTO;
    /**
     * Single-element array, so the same value feeds both the hasSelfPermission check and
     * requestPermissions.
     */
    private String[] PERMISSION = {Manifest.permission.READ_CONTACTS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.editcontact);
        setTitle(getResources().getString(R.string.contact_edit));
        // The starting intent must carry CONTACT_DTO, because getExtras() is dereferenced without
        // a check. The decoded name and number must be non-null, since their lengths are read
        // below.
        mContactDTO = Constants.gson.fromJson(getIntent().getExtras().getString(CONTACT_DTO), ContactDTO.class);
        mEditName = (EditText) findViewById(R.id.edit_name);
        // AccessibilityDelegate exists from API 14, hence the check for versions above
        // HONEYCOMB_MR2. With the delegate, every accessibility event from this field carries the
        // name hint as its description.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
            mEditName.setAccessibilityDelegate(new View.AccessibilityDelegate(){
                public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                    event.setContentDescription(getString(R.string.name_hint));
                }
            });
        }
        mEditNumber = (EditText) findViewById(R.id.edit_number);
        // Same pattern for the number field, which announces the phone number hint instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
            mEditNumber.setAccessibilityDelegate(new View.AccessibilityDelegate(){
                public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                    event.setContentDescription(getString(R.string.phone_number_hint));
                }
            });
        }
        Button mDelete = (Button) findViewById(R.id.btn_delete);
        Button mAddBook = (Button) findViewById(R.id.btn_address_book);
        Button mSave = (Button) findViewById(R.id.btn_share);
        // Padding is read before the background swap and reapplied after it, because setting a new
        // background drawable can replace the view's padding with the drawable's own.
        int[] padding = getPadding(mSave);
        ProjectUtil.setBackground(mSave, ContextCompat.getDrawable(EditContact.this, R.drawable.button_selector_alternate));
        mSave.setTextColor(ContextCompat.getColor(EditContact.this, R.color.txt_color_default_btn));
        Button mCancel = (Button) findViewById(R.id.btn_cancel);
        mSave.setPadding(padding[0],padding[1],padding[2],padding[3]);
        mDelete.setTypeface(FontUtils.getButtonTypeFace(EditContact.this));
        mAddBook.setTypeface(FontUtils.getButtonTypeFace(EditContact.this));
        mSave.setTypeface(FontUtils.getButtonTypeFace(EditContact.this));
        mCancel.setTypeface(FontUtils.getButtonTypeFace(EditContact.this));

        mEditName.setText(mContactDTO.getName());
        mEditName.setSelection(mContactDTO.getName().length());
        // Shows at most the first 15 characters of the stored number, so a 17-character value
        // loses its last two. The cursor is placed after the shown text, so the length is
        // recomputed from the same truncated string.
        mEditNumber.setText(mContactDTO.getNumber().length() <= 15 ?
                mContactDTO.getNumber() : mContactDTO.getNumber().substring(0, 15));
        mEditNumber.setSelection((mContactDTO.getNumber().length() <= 15 ?
                mContactDTO.getNumber() : mContactDTO.getNumber().substring(0, 15)).length());

        mAddBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtil.hasSelfPermission(EditContact.this, PERMISSION[0])) {
                    showContacts();
                } else {
                    // A runtime request is possible only from API 23; on older versions a failed
                    // check leaves the click with no effect. The grant arrives in
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(PERMISSION, REQUEST_CODE_READ_CONTACT);
                    }
                }
            }
        });

        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name is checked first, then fewer than ten digits as counted by
                // getNumericOnly, which ignores a leading plus. For example, "+1 555-123-4567" has
                // 11 digits and passes, while "555-1234" has 7 and is rejected.
                String number = mEditNumber.getText().toString().trim();
                String name = mEditName.getText().toString().trim();
                if (name.length() == 0) {
                    Toast.makeText(EditContact.this,
                            getResources().getString(R.string.contact_name_validation), Toast.LENGTH_SHORT).show();
                } else {
                    if (getNumericOnly(number).length() < 10) {
                        Toast.makeText(EditContact.this,
                                getResources().getString(R.string.contact_length), Toast.LENGTH_SHORT).show();
                    } else {
                        String conNumber = getNumeric(number);
                        if (conNumber != null && conNumber.trim().length() != 0) {
                            if (checkForDuplicate(mContactDTO)) {
                                Toast.makeText(EditContact.this,
                                        getResources().getString(R.string.contact_exists), Toast.LENGTH_SHORT).show();
                            } else {
                                // saveContact reads both fields again itself, and finish() closes
                                // the screen right after the stored list is updated.
                                saveContact();
                                finish();

                            }
                        } else {
                            Toast.makeText(EditContact.this,
                                    getResources().getString(R.string.contact_invalid), Toast.LENGTH_SHORT).show();
                            mEditNumber.setText("");
                            mEditNumber.requestFocus();
                        }
                    }
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DeleteDialog(EditContact.this).show();
            }
        });
    }

    /**
     * Opens the Contacts picker with request code 6. onActivityResult does not compare request
     * codes, so any result that carries a CONTACT_DTO extra fills the fields.
     */
    private void showContacts() {
        Intent intent = new Intent(EditContact.this, Contacts.class);
        startActivityForResult(intent, 6);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the contacts request is handled. If PermissionUtil.verifyPermissions rejects the
        // grant results, nothing opens and no message is shown.
        if (requestCode == REQUEST_CODE_READ_CONTACT) {
            if (PermissionUtil.verifyPermissions(grantResults)) {
                showContacts();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fields are filled only on RESULT_OK with extras present. The picked contact is kept in a
        // local, so the original entry in mContactDTO stays the lookup key.
        if (data != null && data.getExtras() != null) {
            ContactDTO pickedContact = Constants.gson.fromJson(
                    data.getExtras().getString(CONTACT_DTO), ContactDTO.class);
            if (resultCode == Activity.RESULT_OK) {
                // Unlike onCreate, this sets the picked number in full, without the 15-character
                // cut.
                mEditName.setText(pickedContact.getName());
                mEditNumber.setText(pickedContact.getNumber());
            }
        }
    }

    /**
     * Normalises the edited number with getNumeric, so "+1 (555) 123-4567" is stored as
     * "+15551234567". Each stored entry whose trimmed number equals the original entry's trimmed
     * number is removed, given the new name and number, and added back. Several entries sharing
     * that number are therefore all rewritten, and names play no part in the match.
     */
    private void saveContact() {
        String number = mEditNumber.getText().toString().trim();
        String name = mEditName.getText().toString().trim();
        number = getNumeric(number);
        if (number != null && number.trim().length() != 0) {
            ArrayList<ContactDTO> allowList = MySharedPreference.getAllowList();
            for (ContactDTO contactDTO : allowList) {
                if (contactDTO.getNumber().trim().equals(mContactDTO.getNumber().trim())) {
                    MySharedPreference.removeContactFromAllowList(contactDTO);
                    contactDTO.setName(name);
                    contactDTO.setNumber(number);
                    MySharedPreference.addContactToAllowList(contactDTO);
                }
            }
        } else {
            Toast.makeText(EditContact.this, "Not a valid contact number.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for confirmation before removing the contact from the allow list.
     */
    class DeleteDialog extends Dialog {


        public DeleteDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // With a transparent window background, only the dialog layout's own background shows
            // instead of the default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setContentView(R.layout.delete_contact_dialog);

            Button yes = (Button) findViewById(R.id.btn_yes);
            Button no = (Button) findViewById(R.id.btn_No);

            yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes the original entry that was passed in, not the edited field values.
                    // dismiss runs before finish, so the dialog closes before its owning activity
                    // goes away.
                    MySharedPreference.removeContactFromAllowList(mContactDTO);
                    dismiss();
                    finish();
                }
            });
            no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Returns whether the stored allow list holds an element equal to the argument under
     * ContactDTO's equals, which is object identity unless ContactDTO overrides it.
     */
    private boolean checkForDuplicate(ContactDTO contactDTO) {
        ArrayList<ContactDTO> allowList = MySharedPreference.getAllowList();
        if (allowList.contains(contactDTO)) {
            return true;
        }
        return false;
    }


    /**
     * Keeps the characters '0' to '9' (the range strictly between '/' and ':') and a '+' only at
     * index 0. For example, "+44 20-7946" becomes "+44207946" and "1+2" becomes "12". Returns null
     * only for null input, and empty input gives an empty string.
     */
    private String getNumeric(String strText) {
        if (strText != null && strText.length() >= 0) {
            int strLen = strText.length();
            StringBuilder buffer = new StringBuilder();
            final char[] chars = strText.toCharArray();
            for (int i = 0; i < strLen; i++) {
                if (chars[i] > '/' && chars[i] < ':' || (i == 0 && chars[i] == '+'))
                    buffer.append(chars[i]);
            }
            return buffer.toString();
        } else {
            return null;

        }
    }


    /**
     * Same filter without the leading '+', used to count digits: "+1 (555) 123-4567" yields
     * "15551234567", which has 11 characters.
     */
    private String getNumericOnly(String strText) {
        if (strText != null && strText.length() >= 0) {
            int strLen = strText.length();
            StringBuilder buffer = new StringBuilder();
            final char[] chars = strText.toCharArray();
            for (int i = 0; i < strLen; i++) {
                if (chars[i] > '/' && chars[i] < ':')
                    buffer.append(chars[i]);
            }
            return buffer.toString();
        } else {
            return null;
        }
    }
}
