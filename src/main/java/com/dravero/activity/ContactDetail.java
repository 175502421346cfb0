/*
 * Shows the phone numbers stored under one display name and returns the chosen one to the calling
 * activity. onCreate reads the contact name and admin flag from the launching intent and queries
 * the phone data rows whose display name equals that name. It fills the parallel lists mNumbers
 * and mTypes, calling isDuplicateNum before each insert so that a number repeated with the same
 * label appears once. A tap on a row packs name, number and label into a JSON ContactDTO, sets it
 * as the activity result and closes the screen.
 */
package com.dravero.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.dravero.DTO.ContactDTO;
import com.dravero.R;
import com.dravero.adapter.ContactDetailListAdapter;
import com.dravero.utils.Constants;

import java.util.ArrayList;

/**
 *
 * ContactDetail Class lists the phone numbers of a contact and returns
 * the selected number to the caller.
 *
 */

public class ContactDetail extends BaseActivity {

    /**
     * Parallel to mTypes: index i in both lists describes the same entry. isDuplicateNum and the
     * adapter both depend on this, so the two lists must always grow together.
     */
    private ArrayList<String> mNumbers;

    /**
     * Human-readable label for each entry in mNumbers, produced by the type-to-label switch in
     * onCreate; type codes without a case become "Other".
     */
    private ArrayList<String> mTypes;

    /**
     * Display name received in the "contact" extra; it is both the query key and the name written
     * into the returned ContactDTO.
     */
    private String mContactName = "";

    @Override
    protected void onCreate(
            Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.contactdetail);

        setTitle("Contact Details");

        // getExtras() is dereferenced without a null check, so the launching intent must carry
        // extras; the launch in Contacts puts both "admin" and "contact".
        boolean isAdmin =
                getIntent().getExtras().getBoolean(
                        "admin");
        // In admin mode only the header text changes; the list contents and the returned result
        // are built the same way.
        if (isAdmin) {
            ((TextView) findViewById(R.id.txt_header))
            .setText(
                    R.string.select_parental_contact_number);
        }

        mContactName =
                getIntent().getExtras().getString(
                        "contact");

        // Created fresh in every onCreate, so a recreated activity re-reads the numbers from the
        // provider instead of keeping old entries.
        mNumbers = new ArrayList<String>();

        mTypes = new ArrayList<String>();

        TextView mName =
                (TextView) findViewById(R.id.txt_name);

        RecyclerView mListView =
                (RecyclerView) findViewById(R.id.cont_detail_list);

        mName.setText(mContactName);

        // Added to the list's parent so it sits in the same container as the list; it is created
        // hidden.
        TextView emptyView = new TextView(
                ContactDetail.this);
        emptyView
        .setLayoutParams(
                new ViewGroup.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
        emptyView.setText(R.string.no_contact_found);
        emptyView.setVisibility(View.GONE);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        ((ViewGroup) mListView.getParent()).addView(emptyView);

        ContentResolver mContactResolver =
                getContentResolver();

        // Rows are matched by exact display name rather than by contact id, so numbers of separate
        // contacts that share a name are listed together. A null cursor is treated below as zero
        // rows.
        Cursor mCursor =
                mContactResolver
                .query(
                        CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        CommonDataKinds.Phone.DISPLAY_NAME
                        + "=?",
                        new String[] { mContactName },
                        null);

        String number = null;
        int type = -1;

        // With zero rows both lists stay empty and the adapter is built with no entries.
        int count =
                mCursor != null ? mCursor.getCount()
                        : 0;
        if (count > 0 && mCursor != null) {
            while (mCursor.moveToNext()) {
                number =
                        mCursor
                        .getString(mCursor
                                .getColumnIndex(
                                        CommonDataKinds.Phone.NUMBER));
                // TYPE holds the provider's integer type code; it is mapped to a label in the
                // switch below and mapped again the same way inside isDuplicateNum.
                type =
                        mCursor
                        .getInt(mCursor
                                .getColumnIndex(
                                        CommonDataKinds.Phone.TYPE));

                // Blank numbers are dropped. Example: rows (TYPE_MOBILE, "555"), (TYPE_MOBILE,
                // "555") and (TYPE_HOME, "555") yield two entries, "555"/Mobile and "555"/Home,
                // because isDuplicateNum finds the second mobile row already stored.
                if (number != null
                        && number.length() > 0
                        && !isDuplicateNum(type, number)) {

                    // Each number added here is followed by exactly one label, including the
                    // default case, which keeps mNumbers and mTypes the same length.
                    mNumbers.add(number);
                    // Example: TYPE_WORK_MOBILE adds "Work Mobile"; any code not listed in a case
                    // falls to default and adds "Other", the same label as TYPE_OTHER.
                    switch (type) {
                    case CommonDataKinds.Phone.TYPE_ASSISTANT:
                        mTypes.add(
                                "Assistant");
                        break;

                    case CommonDataKinds.Phone.TYPE_CALLBACK:
                        mTypes.add(
                                "Callback");
                        break;

                    case CommonDataKinds.Phone.TYPE_CAR:
                        mTypes.add(
                                "Car");
                        break;

                    case CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
                        mTypes.add(
                                "Main Company");
                        break;

                    case CommonDataKinds.Phone.TYPE_CUSTOM:
                        mTypes.add(
                                "Custom");
                        break;

                    case CommonDataKinds.Phone.TYPE_FAX_HOME:
                        mTypes.add(
                                "Home Fax");
                        break;

                    case CommonDataKinds.Phone.TYPE_FAX_WORK:
                        mTypes.add(
                                "Work Fax");
                        break;

                    case CommonDataKinds.Phone.TYPE_HOME:
                        mTypes.add(
                                "Home");
                        break;

                    case CommonDataKinds.Phone.TYPE_ISDN:
                        mTypes.add(
                                "Isdn");
                        break;

                    case CommonDataKinds.Phone.TYPE_MAIN:
                        mTypes.add(
                                "Main");
                        break;

                    case CommonDataKinds.Phone.TYPE_MMS:
                        mTypes.add(
                                "Mms");
                        break;

                    case CommonDataKinds.Phone.TYPE_MOBILE:
                        mTypes.add(
                                "Mobile");
                        break;

                    case CommonDataKinds.Phone.TYPE_OTHER:
                        mTypes.add(
                                "Other");
                        break;

                    case CommonDataKinds.Phone.TYPE_RADIO:
                        mTypes.add(
                                "Radio");
                        break;

                    case CommonDataKinds.Phone.TYPE_TELEX:
                        mTypes.add(
                                "Telex");
                        break;

                    case CommonDataKinds.Phone.TYPE_TTY_TDD:
                        mTypes.add(
                                "Tty Tdd");
                        break;

                    case CommonDataKinds.Phone.TYPE_WORK:
                        mTypes.add(
                                "Work");
                        break;

                    case CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                        mTypes.add(
                                "Work Mobile");
                        break;

                    case CommonDataKinds.Phone.TYPE_WORK_PAGER:
                        mTypes.add(
                                "Work Pager");
                        break;

                    case CommonDataKinds.Phone.TYPE_PAGER:
                        mTypes.add(
                                "Pager");
                        break;

                    case CommonDataKinds.Phone.TYPE_OTHER_FAX:
                        mTypes.add(
                                "Other Fax");
                        break;

                    default:
                        mTypes.add(
                                "Other");
                        break;
                    }
                }
            }
        }
        // Closed once every row has been copied into the lists; nothing after this point reads the
        // cursor.
        if (mCursor != null) {
            mCursor.close();
        }

        // The adapter is handed the two list objects, so their shared length and index order
        // define what each row shows.
        ContactDetailListAdapter adapter =
                new ContactDetailListAdapter(mNumbers,mTypes,
                        new ContactDetailListAdapter.OnDetailClickListener() {
                            @Override
                            public void onClick(String number, String type) {
                                // number and type come from the clicked row; the contact name is
                                // added here and the three are serialised with the shared Gson
                                // instance under the "contact_dto" key.
                                Bundle bundle = new Bundle();
                                bundle.putString(
                                        "contact_dto",
                                        Constants.gson.toJson(new ContactDTO(
                                                mContactName,
                                                number,
                                                type)));
                                Intent intent = new Intent();
                                intent.putExtras(bundle);
                                // RESULT_OK with the JSON extra is what Contacts.onActivityResult
                                // forwards to its own caller before both activities finish.
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });

        mListView.setAdapter(adapter);
        mListView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Check phone number is duplicate or not
     */
    private boolean isDuplicateNum(int type, String number) {

        // This label mapping must stay identical to the one in onCreate. The duplicate check
        // compares these strings against mTypes, so a label spelled differently in one place would
        // never match.
        String label = null;
        // Converts the type code to the label onCreate would store, so the scan below compares
        // label strings rather than raw codes. TYPE_OTHER and every unlisted code both give
        // "Other", so they count as the same type here.
        switch (type) {
        case CommonDataKinds.Phone.TYPE_ASSISTANT:
            label = "Assistant";
            break;

        case CommonDataKinds.Phone.TYPE_CALLBACK:
            label = "Callback";
            break;

        case CommonDataKinds.Phone.TYPE_CAR:
            label = "Car";
            break;

        case CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
            label = "Main Company";
            break;

        case CommonDataKinds.Phone.TYPE_CUSTOM:
            label = "Custom";
            break;

        case CommonDataKinds.Phone.TYPE_FAX_HOME:
            label = "Home Fax";
            break;

        case CommonDataKinds.Phone.TYPE_FAX_WORK:
            label = "Work Fax";
            break;

        case CommonDataKinds.Phone.TYPE_HOME:
            label = "Home";
            break;

        case CommonDataKinds.Phone.TYPE_ISDN:
            label = "Isdn";
            break;

        case CommonDataKinds.Phone.TYPE_MAIN:
            label = "Main";
            break;

        case CommonDataKinds.Phone.TYPE_MMS:
            label = "Mms";
            break;

        case CommonDataKinds.Phone.TYPE_MOBILE:
            label = "Mobile";
            break;

        case CommonDataKinds.Phone.TYPE_OTHER:
            label = "Other";
            break;

        case CommonDataKinds.Phone.TYPE_RADIO:
            label = "Radio";
            break;

        case CommonDataKinds.Phone.TYPE_TELEX:
            label = "Telex";
            break;

        case CommonDataKinds.Phone.TYPE_TTY_TDD:
            label = "Tty Tdd";
            break;

        case CommonDataKinds.Phone.TYPE_WORK:
            label = "Work";
            break;

        case CommonDataKinds.Phone.TYPE_WORK_MOBILE:
            label = "Work Mobile";
            break;

        case CommonDataKinds.Phone.TYPE_WORK_PAGER:
            label = "Work Pager";
            break;

        case CommonDataKinds.Phone.TYPE_PAGER:
            label = "Pager";
            break;

        case CommonDataKinds.Phone.TYPE_OTHER_FAX:
            label = "Other Fax";
            break;

        default:
            label = "Other";
            break;
        }
        // Linear scan over the parallel lists: true only when one index has both an equal label
        // and an equal number, each compared ignoring case. Numbers are compared as stored text,
        // so "555-1234" and "5551234" are not treated as duplicates. With empty lists the method
        // returns false, which lets the first row through.
        if (mTypes.size() > 0) {
            for (int i = 0; i < mTypes.size(); i++) {
                if (mTypes
                        .get(i)
                        .equalsIgnoreCase(label.trim())) {
                    if (mNumbers
                            .get(i)
                            .equalsIgnoreCase(number)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
