/*
 * The screen collects phone contacts and sends them all one SMS inviting them to install the app.
 * Contacts come back one at a time as JSON from a Contacts picker started for result. Each is
 * checked for length and duplicates, added to mContacts and handed to ShareAdapter, which is built
 * on that same list. Tapping a row offers to remove it, and removing the last one closes the
 * screen. The share button fetches a sharing URL, then opens the messaging app with every number
 * as a recipient, and its return finishes the activity.
 */
package com.dravero.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dravero.Api.Api;
import com.dravero.Api.Events;
import com.dravero.DTO.ContactDTO;
import com.dravero.R;
import com.dravero.adapter.ShareAdapter;
import com.dravero.utils.Constants;
import com.dravero.utils.FontUtils;
import com.dravero.utils.Logs;
import com.dravero.utils.PermissionUtil;
import com.dravero.utils.ProjectUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity {


    private final String TAG = getClass().getSimpleName();

    private static final int REQUEST_CODE_READ_CONTACT = 1;
    /**
     * Request code for the messaging app, matched first in onActivityResult so its return closes
     * the screen whatever the result code.
     */
    private static final int SMS_SENT = 2;
    /**
     * Index 0 is used for single checks, and the whole array is passed when requesting.
     */
    private final String[] PERMISSION = {
            Manifest.permission.READ_CONTACTS
    };
    /**
     * Holds the activity so the anonymous listeners below can use it where "this" would be the
     * listener.
     */
    private Context mContext;
    private ArrayList<ContactDTO> mContacts;
    private ShareAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setTitle(getResources().getString(R.string.contact_title));
        mContext = this;

        Button mAddBook = (Button) findViewById(R.id.btn_address_book);
        Button mShare = (Button) findViewById(R.id.btn_share);
        // Padding is read before the background is swapped and then reapplied, because setting a
        // drawable background can replace the view's padding with the drawable's own.
        int[] padding = getPadding(mShare);
        ProjectUtil.setBackground(mShare, ContextCompat.getDrawable(this, R.drawable.button_selector_alternate));
        mShare.setTextColor(ContextCompat.getColor(this, R.color.txt_color_default_btn));
        mShare.setPadding(padding[0], padding[1], padding[2], padding[3]);
        mAddBook.setTypeface(FontUtils.getButtonTypeFace(this));
        mShare.setTypeface(FontUtils.getButtonTypeFace(this));

        mAddBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtil.hasSelfPermission(mContext, PERMISSION[0])) {
                    showContacts();
                } else {
                    // Runtime requests exist only from API 23, so on older levels a click without
                    // the permission does nothing.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(PERMISSION, REQUEST_CODE_READ_CONTACT);
                    }
                }
            }
        });

        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one multi-recipient URI with each trimmed number followed by ';'. For
                // example, "5551234567" and "5559876543" give "smsto:5551234567;5559876543;", and
                // an empty list gives just "smsto:".
                final StringBuilder recipients = new StringBuilder("smsto:");
                for (ContactDTO contact : mContacts) {
                    recipients.append(contact.getNumber().trim()).append(";");
                }
                // Only the onSuccess(String) and onFailure(int) callbacks dismiss this dialog.
                final ProgressDialog progressDialog = new ProgressDialog(mContext);
                progressDialog.setMessage("Composing message...");
                progressDialog.show();
                try {
                    Events.getSharingURL(new Api.OnConnectionListener() {
                        @Override
                        public void onSuccess(JSONObject object) {

                        }

                        @Override
                        public void onSuccess(JSONArray object) {

                        }

                        @Override
                        public void onSuccess(int status) {

                        }

                        @Override
                        public void onSuccess(String object) {
                            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(
                                    recipients.toString()
                            ));
                            // The response is Java-unescaped and stripped of every double quote,
                            // so a quoted, escaped string becomes bare text appended to the fixed
                            // message.
                            smsIntent.putExtra("sms_body", "It Can Wait. Install DriveMode. -" + StringEscapeUtils.unescapeJava(object).replaceAll("\"", ""));
                            // Asks the messaging app to return here after sending, so the SMS_SENT
                            // result arrives.
                            smsIntent.putExtra("exit_on_sent", true);
                            startActivityForResult(smsIntent, SMS_SENT);
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onFailure(int status) {
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onFailure(JSONObject object) {

                        }
                    });
                } catch (Exception e) {
                    Logs.writeError(e);
                }
            }
        });

        // The list must exist before the adapter is built and before any picker result arrives.
        // The share listener above reads it only when clicked.
        mContacts = new ArrayList<>();
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.share_list);
        ShareAdapter.OnContactClickListener mListener = new ShareAdapter.OnContactClickListener() {
            @Override
            public void onClick(final ContactDTO contactDTO) {
                // "Yes" removes every entry whose number is exactly equal to the tapped one. The
                // comparison is on raw strings, not normalized ones. The adapter is then
                // refreshed, and the screen finishes if nothing is left.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Are you sure you don't want to share DriveMode with " + contactDTO.getName() + "?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while looping over the list.
                        Iterator<ContactDTO> it = mContacts.iterator();
                        while (it.hasNext()) {
                            ContactDTO contact = it.next();
                            if (contact.getNumber().equals(contactDTO.getNumber())) {
                                it.remove();
                            }
                        }
                        dialog.dismiss();
                        updateList(mContacts);
                        if (mContacts.isEmpty()) {
                            finish();
                        }
                    }
                });
                builder.setNegativeButton("No", null);
                builder.show();
            }
        };
        mAdapter = new ShareAdapter(mContacts, mListener);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // On first open the picker starts at once if the permission is held. Otherwise the
        // request's answer comes back through onRequestPermissionsResult.
        if (PermissionUtil.hasSelfPermission(mContext, PERMISSION[0])) {
            showContacts();
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(PERMISSION, REQUEST_CODE_READ_CONTACT);
            }
        }
    }

    private void showContacts() {
        Intent intent = new Intent(mContext, Contacts.class);
        // Request code 5 has no case of its own, so a RESULT_OK reply falls through to the contact
        // branch of onActivityResult.
        startActivityForResult(intent, 5);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a grant reopens the picker. A denial leaves the screen as it is, with no message.
        if (requestCode == REQUEST_CODE_READ_CONTACT && PermissionUtil.verifyPermissions(grantResults)) {
            showContacts();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The return from the messaging app closes the screen. Otherwise only RESULT_OK results are
        // handled. Request code 3 leads to a new contacts permission request. Every other code is
        // read as a contact picked from the Contacts screen.
        if (requestCode == SMS_SENT) {
            finish();
        } else if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(PERMISSION, REQUEST_CODE_READ_CONTACT);
                }
            } else {
                if (data != null && data.getExtras() != null) {
                    // The picked contact arrives as a JSON string under "contact_dto" and is
                    // parsed with the shared Gson instance.
                    ContactDTO contactDTO = Constants.gson.fromJson(data.getExtras().getString("contact_dto"), ContactDTO.class);
                    addContactToList(contactDTO);
                }
            }
        }
    }

    /**
     * Each stored number is trimmed and normalized through getNumeric before it is compared with
     * the argument, which addContactToList has already normalized. For example, stored "+1 (555)
     * 123-4567" and new "+1-555-123-4567" both become "+15551234567", so the new one counts as a
     * duplicate.
     */
    private boolean checkForDuplicate(String number) {
        boolean isDuplicate = false;
        if (mContacts != null) {
            for (ContactDTO contact : mContacts) {
                String contactNumber = getNumeric(contact.getNumber().trim());
                if (contactNumber.equals(number.trim())) {
                    isDuplicate = true;
                    break;
                }
            }
        }
        return isDuplicate;
    }

    // Keeps only digits and a leading '+'.
    private String getNumeric(String strText) {
        if (strText == null || strText.length() < 0) {
            return null;
        }
        int strLen = strText.length();
        StringBuilder mStringBuilder = new StringBuilder();
        char[] chars = strText.toCharArray();
        for (int i = 0; i < strLen; i++) {
            // Codes 48 to 57 are the ASCII digits '0' to '9'. '+' is kept only at index 0, so
            // "+1+2" becomes "+12".
            if (chars[i] > 47 && chars[i] < 58 || (i == 0 && chars[i] == '+')) {
                mStringBuilder.append(chars[i]);
            }
        }
        return mStringBuilder.toString();
    }

    private void updateList(ArrayList<ContactDTO> contacts) {
        mAdapter.setContacts(contacts);
    }

    /**
     * A contact is rejected with a toast when its number is null, shorter than 10 characters, or a
     * duplicate. Otherwise it is added with its number as received.
     */
    private void addContactToList(ContactDTO contactDTO) {
        String number = contactDTO.getNumber();
        if (number != null) {
            number = number.trim();
            // The length counts every character after trimming, including spaces and dashes. So
            // "555-1234" (8) is rejected, while "555 123 4567" (12) passes.
            if (number.length() < 10) {
                Toast.makeText(mContext, getResources().getString(R.string.contact_length), Toast.LENGTH_SHORT).show();
                return;
            }
            // Duplicates are found on digits only, so the same number written in different formats
            // is caught here, unlike removal, which compares exact strings.
            if (checkForDuplicate(getNumeric(number))) {
                Toast.makeText(mContext, getResources().getString(R.string.contact_exists), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.contact_invalid), Toast.LENGTH_SHORT).show();
            return;
        }
        // mContacts is the list the adapter was built on, and updateList hands it over again after
        // the change.
        mContacts.add(contactDTO);
        Logs.writeEvent(TAG, "adding contact to share list: " + contactDTO.getNumber());
        updateList(mContacts);
    }
}
