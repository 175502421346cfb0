/*
 * Displays the setuptwocontinue2 layout and nothing else; it has no listeners or logic of its own.
 */
package com.dravero.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dravero.R;

public class SetUpTwoContinue2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setuptwocontinue2);
    }
}
