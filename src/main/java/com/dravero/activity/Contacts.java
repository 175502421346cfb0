/*
 * Loads every phone row from the contacts provider on a background thread and turns them into one
 * flat list of unique display names interleaved with single-character section headers, shown
 * beside a clickable alphabetical side index. onCreate starts the load behind a cancelable
 * progress dialog; the worker fills mContacts and indexList, then publishContacts hands the list
 * to the main thread through mHandler, where updateResultsInUi builds the adapter and sideView
 * builds the index. Tapping a name opens ContactDetail for a result, and onActivityResult passes a
 * successful result straight back to this activity's caller. mDialogCancelled is the only signal
 * the worker reads to stop early.
 */
package com.dravero.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravero.R;
import com.dravero.adapter.ContactsListAdapter;
import com.dravero.utils.Logs;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A Contact class responsible for displaying the contact list with an
 * alphabetical side index.
 */
public class Contacts extends BaseActivity {
    /**
     * Set on the main thread by the dialog's cancel listener and polled by the loader thread
     * between rows, hence volatile; once it is true nothing is published to the UI.
     */
    private volatile boolean mDialogCancelled;

    /**
     * The list the UI shows; after publishContacts it is the very Vector the loader filled, in the
     * order the query returned its rows.
     */
    private Vector<String> mContactsSorted;

    /**
     * Built by the loader: header strings such as "A" or "#" mixed with display names in query
     * order, each name stored once.
     */
    private Vector<String> mContacts;

    private ContentResolver mContactResolver;

    private RecyclerView.OnScrollListener mOnScrollListener;

    private Cursor mCursor;

    private ProgressDialog mProgressDialog;

    /**
     * Header strings in the order they were first met, which becomes the top-to-bottom order of
     * the side index cells.
     */
    private List<String> indexList;

    private LinearLayout sideIndex;

    /**
     * Display name of the row the loader is currently reading.
     */
    private String mName;

    private RecyclerView mListView;

    private TextView mEmptyView;

    private ContactsListAdapter.OnContactClickListener mListener;

    private boolean isAdmin;

    private boolean isInvite;

    /**
     * Extra key under which callers pass the invite flag read into isInvite.
     */
    public static final String IS_INVITE = "is_invite";

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread where views may be changed.
     */
    private Handler mHandler = new Handler();

    private final Runnable mUpdateResults = new Runnable() {
        public void run() {
            updateResultsInUi();
        }
    };

    /**
     * Posted from the loader's finally block; the isShowing check makes it do nothing when the
     * dialog is no longer on screen, for example after a cancel.
     */
    private final Runnable mDismissDialog = new Runnable() {
        @Override
        public void run() {
            {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contacts);
        setTitle("Address Book");
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("admin"))
                isAdmin = getIntent().getExtras().getBoolean("admin");

            if (getIntent().hasExtra(IS_INVITE))
                isInvite = getIntent().getExtras().getBoolean(IS_INVITE);
        }

        mListView = (RecyclerView) findViewById(R.id.cont_list);

        mListView.setLayoutManager(new LinearLayoutManager(this));

        mEmptyView = new TextView(Contacts.this);
        mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mEmptyView.setText(getString(R.string.no_contact_found));

        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setGravity(Gravity.CENTER_HORIZONTAL);

        ((ViewGroup) mListView.getParent()).addView(mEmptyView);

        mContacts = new Vector<>();
        mContactsSorted = new Vector<>();
        mContactResolver = getContentResolver();

        // Indeterminate and cancelable; cancelling it sets the stop flag for the loader and
        // finishes the activity.
        mProgressDialog = ProgressDialog.show(this, null, "Please wait...",
                true, true);

        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mDialogCancelled = true;
                finish();
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String displayName = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;

                    // New collections are assigned inside the worker, replacing those made in
                    // onCreate; the UI only reads them after publishContacts.
                    indexList = new ArrayList<String>();
                    mContacts = new Vector<String>();

                    // Sorted by the upper-cased display name, so names that differ only in case
                    // sort together and each initial's names are contiguous, which lets a header
                    // be inserted just before the first name with that initial.
                    mCursor = mContactResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, null, null, "UPPER(" + displayName + ") ASC");

                    if ((mCursor != null) && (mCursor.getCount() > 0)) {

                        mCursor.moveToFirst();

                        do {
                            mName = mCursor
                                    .getString(mCursor
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                            // A row without a display name can't be listed or looked up by name.
                            if (mName == null || mName.length() == 0) {
                                // continue inside a do-while jumps to the loop condition, so the
                                // cursor still advances and the cancel flag is still checked.
                                continue;
                            }

                            char ch = mName.charAt(0);

                            // Letters get their own header, everything else is grouped under "#"
                            if ((ch > 64 && ch < 91) || ((ch > 96) && ch < 123)) {
                                // Codes 65 to 90 and 97 to 122 are ASCII A to Z and a to z, so an
                                // initial such as "é" or "3" falls under "#"; lower-case initials
                                // fold into the upper-case header, e.g. "alice" joins "A".
                                String c = String.valueOf(ch).toUpperCase();
                                if (!indexList.contains(c)) {
                                    indexList.add(c);
                                    mContacts.add(c);
                                }
                            } else {
                                if (!indexList.contains("#")) {
                                    mContacts.add("#");
                                    indexList.add("#");
                                }
                            }
                            // Each phone row repeats its contact's name, so a contact with three
                            // numbers gives three rows but one list entry.
                            if (!mContacts.contains(mName)) {
                                mContacts.add(mName);
                            }

                        } while (mCursor.moveToNext() && !mDialogCancelled);

                        // After a cancel the activity is already finishing, so no UI update is
                        // posted.
                        if (!mDialogCancelled) {
                            publishContacts();
                        }
                    } else if (!mDialogCancelled) {
                        // No contacts: the empty list shows the "no contacts" text.
                        publishContacts();
                    }
                } catch (Exception e) {
                    // A failure is only logged; nothing is published, and the finally block still
                    // closes the cursor and dismisses the dialog.
                    Logs.writeError(e);
                } finally {
                    // In finally, so the cursor is closed and the dialog dismissed whether the load
                    // finished, threw, or was cancelled.
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    mHandler.post(mDismissDialog);
                }
            }
        }).start();

        // Opens ContactDetail for the tapped name and forwards the admin flag; request code 10 is
        // not compared when the result comes back.
        mListener = new ContactsListAdapter.OnContactClickListener() {
            @Override
            public void OnClick(String name) {
                Intent intent = new Intent(Contacts.this,
                        ContactDetail.class);
                intent.putExtra("contact", name);
                intent.putExtra("admin", isAdmin);
                startActivityForResult(intent, 10);
            }
        };

        // Runs when scrolling starts or stops: if the first visible row is a one-character string,
        // taken as a section header, the side cell with the same text is highlighted and every
        // other cell is reset to white. When a name row is first, the highlight is left as it was.
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int position =
                        ((LinearLayoutManager)mListView.getLayoutManager())
                                .findFirstVisibleItemPosition();
                // sideIndex stays null until sideView has run, and this listener is only
                // registered from inside sideView.
                if ((mContactsSorted != null) && (sideIndex != null)) {

                    if ((mContactsSorted.get(position).trim()
                            .length()) == 1) {
                        for (int j = 0; j < sideIndex.getChildCount(); j++) {
                            if (((TextView) sideIndex.getChildAt(j)).getText()
                                    .toString()
                                    .equals(mContactsSorted.get(position))) {

                                sideIndex.getChildAt(j).setBackgroundResource(
                                        R.drawable.selected_side_view_bg);

                            } else
                                sideIndex.getChildAt(j).setBackgroundColor(
                                        Color.WHITE);
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is forwarded: the data from ContactDetail, holding "contact_dto",
        // becomes this activity's result and both screens close. A detail screen closed without a
        // pick returns to this list.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void publishContacts() {
        // Assigns the reference rather than copying; the loader has finished adding by this point,
        // so the UI thread reads a completed list.
        mContactsSorted = mContacts;
        mHandler.post(mUpdateResults);
    }

    private void updateResultsInUi() {

        // An empty list, from zero rows or only blank names, shows the no-contacts text instead of
        // an adapter.
        if ((mContactsSorted != null) && (mContactsSorted.size() > 0)) {
            ContactsListAdapter adapter =
                    new ContactsListAdapter(
                            Contacts.this, mContactsSorted, mListener);

            mListView.setAdapter(adapter);

            // The side index is built after the adapter is set, so scroll positions and cell taps
            // can be matched against mContactsSorted.
            sideView(indexList);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void sideView(final List<String> list) {
        if ((list == null) || (list.size() == 0)) {
            return;
        }

        sideIndex = (LinearLayout) findViewById(R.id.sideIndex);

        int screenHeight = 0;

        // Display.getHeight is used below API level 13 and Display.getSize from then on; both give
        // the full screen height in pixels, which the whole index is divided across.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            Display display = getWindowManager().getDefaultDisplay();
            screenHeight = display.getHeight();
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenHeight = size.y;
        }
        int sideIndexHeight = screenHeight;

        sideIndex.removeAllViews();

        // Integer division gives each cell's height; e.g. a 1920-pixel screen and 27 headers gives
        // 71 pixels per cell, so Math.floor has nothing left to round. The check at the top
        // guarantees list.size() is not zero, and with weight 1 each cell also takes an equal
        // share of any space the LinearLayout has left.
        int indexMaxSize = (int) Math.floor(sideIndexHeight / list.size());

        try {
            for (int i = 0; i < list.size(); i++) {
                TextView indexCell = new TextView(this);
                indexCell.setText(list.get(i));
                indexCell.setGravity(Gravity.CENTER);

                indexCell.setTextColor(ContextCompat.getColor(this,
                            R.color.att_gray_dark));

                // Each cell gets its own listener instance, which reads the cell's text to decide
                // where to scroll.
                indexCell.setOnClickListener(new IndexItemClick());
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                indexMaxSize,
                                1.0f);

                indexCell.setLayoutParams(params);
                sideIndex.addView(indexCell);
            }

            // Registered here so scroll-driven highlighting only starts once there are index cells
            // to highlight.
            mListView.addOnScrollListener(mOnScrollListener);

        } catch (Exception e) {
            Logs.writeError(e);
        }

    }

    /**
     * Handle item click event of right side index
     */
    private class IndexItemClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (mContactsSorted == null) {
                Log.i("Contacts", "Sorted vector is NULL");
                return;
            }
            if (sideIndex == null) {
                Log.i("Contacts", "Side Index is NULL");
            }

            // Clears the highlight from every cell before the matching one is highlighted below.
            for (int cell = 0; cell < sideIndex.getChildCount(); cell++) {

                sideIndex.getChildAt(cell).setBackgroundColor(Color.WHITE);

            }

            TextView textView = (TextView) v;
            // Scans from the top for the first row whose initial matches the tapped cell, which is
            // the header row itself since each header precedes its names; e.g. tapping "C" finds
            // the row "C" and scrolls to it. For "#" the first row with a non-letter initial is
            // chosen. If nothing matches, the list stays put and no cell remains highlighted.
            for (int row = 0; row < mContactsSorted.size(); row++) {

                char ch = mContactsSorted.get(row).charAt(0);
                Log.i("Contact char",String.valueOf(ch));

                if ( (ch > 64 && ch < 91) || ((ch > 96) && ch < 123) ) {
                    String c = String.valueOf(ch).toUpperCase();
                    if (c.equals(textView.getText().toString())) {
                        // It is scroll to the position when click particular index item char.
                        mListView.smoothScrollToPosition(row);
                        textView.setBackgroundResource(
                                R.drawable.selected_side_view_bg);
                        break;
                    }
                }else{
                    if (textView.getText().toString().equals("#")) {
                        mListView.smoothScrollToPosition(row);
                        textView.setBackgroundResource(
                                R.drawable.selected_side_view_bg);
                        break;
                    }
                }
            }
        }
    }
}
