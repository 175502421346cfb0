/*
 * Shows the saved auto-reply text for editing with a live count of the characters left under
 * MAX_CHARS, and on Save stores the trimmed text; Cancel leaves the saved text unchanged.
 */
package com.dravero.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravero.R;
import com.dravero.utils.FontUtils;
import com.dravero.utils.MySharedPreference;

/**
 * Edits the auto-reply text. Save stores it with MySharedPreference.setAutoReplyText; Settings
 * shows it on resume and sends it to the server when its Done is pressed. An empty text falls
 * back to the default reply.
 */
public class SettingEditMsg extends BaseActivity {

    /**
     * Used only for the remaining-characters label; this class does not limit the field's length.
     */
    private static final int MAX_CHARS = 160;

    private EditText mMessage;
    private TextView mMaxChars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingeditmsg);
        setTitle(getString(R.string.custom_message_text));

        mMessage = (EditText) findViewById(R.id.edit_message);
        mMaxChars = (TextView) findViewById(R.id.txt_maxChars);
        Button save = (Button) findViewById(R.id.btn_done);
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        save.setTypeface(FontUtils.getButtonTypeFace(this));
        cancel.setTypeface(FontUtils.getButtonTypeFace(this));

        mMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is MAX_CHARS minus the current length, so 120 characters show 40
                // left.
                mMaxChars.setText(getString(R.string.max_characters, MAX_CHARS - s.length()));
            }
        });
        // The text is set after the watcher is attached, so the counter is filled for the saved
        // text as soon as the screen opens.
        mMessage.setText(MySharedPreference.getAutoReplyText());
        mMessage.setSelection(mMessage.getText().length());

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are dropped, so a message of only spaces is stored
                // as an empty string.
                MySharedPreference.setAutoReplyText(mMessage.getText().toString().trim());
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
