/*
 * Edits a single number of the parental contact and hands the whole contact back to the caller.
 * onCreate decodes the contact, picks the primary or secondary field by the is_primary flag (true
 * when the extra is absent), and fills the text field. The address-book button, after a
 * READ_CONTACTS check, opens Contacts, and its result only refills the field. Save and the delete
 * dialog both write into mParentalContact and leave through returnContact, while Cancel finishes
 * without a result, so the caller gets RESULT_CANCELED.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dravero.DTO.ContactDTO;
import com.dravero.DTO.ParentalContactDTO;
import com.dravero.R;
import com.dravero.fragments.EditParentalAlertFragment;
import com.dravero.utils.Constants;
import com.dravero.utils.FontUtils;
import com.dravero.utils.PermissionUtil;
import com.dravero.utils.ProjectUtil;

/**
 * Changes one of the parent's numbers: the primary one when the extra "is_primary" is true, else
 * the secondary one. The parental contact comes in as JSON under
 * EditParentalAlertFragment.PARENTAL_CONTACT_DTO and goes back, edited, under the same key with
 * RESULT_OK; the caller saves it with the parental alerts. Nothing is stored here.
 */
public class EditAdminContact extends BaseActivity {

    private static final int REQUEST_CODE_READ_CONTACT = 1;
    private static final int PICK_CONTACT = 6;
    private ParentalContactDTO mParentalContact;
    private boolean isPrimary;
    private EditText mEditNumber;
    /**
     * Single-entry array so it can go straight to requestPermissions; PERMISSION[0] is the one
     * checked on each tap.
     */
    private String[] PERMISSION = {Manifest.permission.READ_CONTACTS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_admin_contact);
        mParentalContact = Constants.gson.fromJson(getIntent().getStringExtra(EditParentalAlertFragment.PARENTAL_CONTACT_DTO), ParentalContactDTO.class);
        isPrimary = getIntent().getBooleanExtra("is_primary", true);
        setTitle(getString(isPrimary ? R.string.admin_mobile_number : R.string.secondary_mobile_number));

        mEditNumber = (EditText) findViewById(R.id.edit_number);
        String number = isPrimary ? mParentalContact.getNumber() : mParentalContact.getSecondaryNumber();
        // A missing number shows as an empty field, and the cursor goes to the end of any existing
        // text.
        mEditNumber.setText(number == null ? "" : number);
        mEditNumber.setSelection(mEditNumber.getText().length());

        Button mAddBook = (Button) findViewById(R.id.btn_address_book);
        Button mDelete = (Button) findViewById(R.id.btn_delete);
        Button mCancel = (Button) findViewById(R.id.btn_cancel);
        Button mSave = (Button) findViewById(R.id.btn_done);
        // The padding is read before the background is replaced, because setting a background
        // drawable gives the view that drawable's padding; it is then put back in left, top,
        // right, bottom order.
        int[] padding = getPadding(mSave);
        ProjectUtil.setBackground(mSave, ContextCompat.getDrawable(this, R.drawable.button_selector_alternate));
        mSave.setTextColor(ContextCompat.getColor(this, R.color.txt_color_default_btn));
        mSave.setPadding(padding[0], padding[1], padding[2], padding[3]);
        mAddBook.setTypeface(FontUtils.getButtonTypeFace(this));
        mDelete.setTypeface(FontUtils.getButtonTypeFace(this));
        mCancel.setTypeface(FontUtils.getButtonTypeFace(this));
        mSave.setTypeface(FontUtils.getButtonTypeFace(this));

        mAddBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtil.hasSelfPermission(EditAdminContact.this, PERMISSION[0])) {
                    showContacts();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(PERMISSION, REQUEST_CODE_READ_CONTACT);
                }
            }
        });

        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same rule as the set-up screen: at least 10 characters.
                String number = mEditNumber.getText().toString().trim();
                // The length counts formatting characters too: "555-1234" (8) is refused, while
                // "(555) 123-4567" (14) passes; nothing else about the text is checked.
                if (number.length() < 10) {
                    Toast.makeText(EditAdminContact.this, getString(R.string.step_5_message_for_admin_mobile), Toast.LENGTH_LONG).show();
                    mEditNumber.requestFocus();
                } else {
                    // Only the field being edited changes; the other number goes back as it came
                    // in.
                    if (isPrimary) {
                        mParentalContact.setNumber(number);
                    } else {
                        mParentalContact.setSecondaryNumber(number);
                    }
                    returnContact();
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
                // Alerts always need the primary number; only the secondary one can be removed.
                if (isPrimary) {
                    Toast.makeText(EditAdminContact.this, getString(R.string.contact_parental_required), Toast.LENGTH_LONG).show();
                } else {
                    new DeleteDialog(EditAdminContact.this).show();
                }
            }
        });
    }

    private void returnContact() {
        Intent intent = new Intent();
        // The contact goes back as JSON under the same key it arrived with, so the caller decodes
        // it the same way it encoded it.
        intent.putExtra(EditParentalAlertFragment.PARENTAL_CONTACT_DTO, Constants.gson.toJson(mParentalContact));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void showContacts() {
        // The address book shows the parent's header and returns the chosen number as ContactDTO
        // JSON under "contact_dto".
        Intent intent = new Intent(this, Contacts.class);
        intent.putExtra("admin", true);
        startActivityForResult(intent, PICK_CONTACT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A refusal is ignored here; the user can tap the button again to be asked.
        if (requestCode == REQUEST_CODE_READ_CONTACT && PermissionUtil.verifyPermissions(grantResults)) {
            showContacts();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked contact only refills the field; mParentalContact does not change until Save
        // passes the length check.
        if (requestCode == PICK_CONTACT && resultCode == Activity.RESULT_OK && data != null) {
            ContactDTO contact = Constants.gson.fromJson(data.getStringExtra("contact_dto"), ContactDTO.class);
            mEditNumber.setText(contact.getNumber());
        }
    }

    /**
     * Asks before removing the secondary number.
     */
    class DeleteDialog extends Dialog {

        public DeleteDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A transparent window background lets the dialog layout draw its own shape.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setContentView(R.layout.delete_admin_contact_dialog);

            findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The secondary number is cleared to an empty string, not null, and the
                    // contact is returned at once without a separate Save.
                    mParentalContact.setSecondaryNumber("");
                    // The dialog is dismissed before returnContact finishes the activity that owns
                    // it.
                    dismiss();
                    returnContact();
                }
            });
            findViewById(R.id.btn_No).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
