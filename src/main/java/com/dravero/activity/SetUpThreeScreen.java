package com.dravero.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.dravero.DTO.ContactDTO;
import com.dravero.R;
import com.dravero.utils.Constants;
import com.dravero.utils.MySharedPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Third setup step. Lists up to five stored contacts plus a fixed emergency row, and opens the add
 * or edit screens.
 */
public class SetUpThreeScreen extends Activity {
	
	private Button mAddContact;
	private Button mFinish;
	private Button mBack;
	private ListView mListView;
	private Vector mName;
	private Vector mNumber;
	private ArrayList<ContactDTO> mContacts;
	private SimpleAdapter mAdapter;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setupthreescreen);
        initializeContacts();
        mListView    = (ListView)   findViewById(R.id.contact_list);
        mAddContact   = (Button) findViewById(R.id.btn_contact);
        mFinish    = (Button) findViewById(R.id.btn_finish);
        mBack      = (Button) findViewById(R.id.btn_back);
        
        mAddContact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int contactCount = MySharedPreference.getAllowList().size();
				// Five is the allow list's limit.
				if(contactCount >= 5)
				{
					Toast.makeText(SetUpThreeScreen.this, getResources().getString(R.string.contact_alert_msg), Toast.LENGTH_SHORT).show();
					
				}
				else
				{
					startActivity(new Intent(SetUpThreeScreen.this,AddContact.class));
				}
			}
		});
        
        mFinish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent setupAutoMode = new Intent(SetUpThreeScreen.this,SetupAutomaticMode.class);
				setupAutoMode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(setupAutoMode);
				finish();
			}
		});
        
       mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SetUpThreeScreen.this,SetUpTwoScreen.class));
				finish();
			}
	   });
        mAdapter = listAdapter();
        mListView.setAdapter(mAdapter);
        // A transparent hint keeps the scroll cache transparent, so the list background shows while
        // scrolling.
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Contacts are listed in reverse order of their stored index
			    int lastContactIndex = mAdapter.getCount()-2;
			    int contactIndex = lastContactIndex-position;
			    Intent editContact = new Intent(SetUpThreeScreen.this,EditContact.class);
			    editContact.putExtra(EditContact.CONTACT_DTO, Constants.gson.toJson(mContacts.get(contactIndex)));
			    startActivity(editContact);
				
			}
		});
        
    }
    
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Reloaded and rebound here so contacts added or edited in other screens show on return.
    	initializeContacts();
    	mAdapter = listAdapter();
        mListView.setAdapter(mAdapter);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

    	if (KeyEvent.KEYCODE_BACK == keyCode) {
				// Back always goes to the previous setup step, whatever is below this screen in
				// the stack.
				startActivity(new Intent(SetUpThreeScreen.this,SetUpTwoScreen.class));
				finish();			
		}
    	return super.onKeyDown(keyCode, event);
    }
    
    private void initializeContacts()
    {
    	mContacts = MySharedPreference.getAllowList();
    	int count = mContacts.size();
    	mName = new Vector();
    	mNumber = new Vector();
    	// Reading downward lists the newest entry of the allow list first.
    	for(int i=count;i>=1;i--)
    	{
    		mName.add(mContacts.get(i-1).getName());
    		mNumber.add(formatNumber(mContacts.get(i-1).getNumber()));
    	}
    	// The emergency row is always last and has no allow-list entry.
    	mName.add("Emergency");
    	mNumber.add("911");
    }
    
    /**
     * Each row shows a name over its number. The emergency row, always last, takes no click.
     */
    private SimpleAdapter listAdapter()
    {
    	List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
    	for(int i=0;i<mName.size();i++)
    	{
    		Map<String, Object> row = new HashMap<String, Object>();
    		row.put("name", mName.get(i));
    		row.put("number", mNumber.get(i));
    		rows.add(row);
    	}
    	return new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
    			new String[] {"name", "number"}, new int[] {android.R.id.text1, android.R.id.text2}) {
    		@Override
    		public boolean isEnabled(int position) {
    			return position < getCount() - 1;
    		}
    	};
    }

    /*
     * Format the number for display.
     *  1. A leading '+' is removed before formatting and put back at the front afterwards.
     *  2. Numbers of 6 digits or fewer are left unformatted.
     *  3. Otherwise the last 4 digits, then each further group of 3 digits from the end,
     *     are separated by '-'; a remainder of 3 digits or fewer stays at the front.
     */
    
    private String formatNumber(String rawNumber)
    {
    	String formatted="";
    	
    	int indexOfPlus = rawNumber.indexOf('+');
    	
    	int length = rawNumber.length();
    	if(indexOfPlus == 0)
    	{
    		rawNumber = rawNumber.substring(1,length);
    		length = length-1;
    	}
    	if(length > 6)
    	{
    		// Example: "5551234567" gives "555-123-4567", and "+15551234567" gives
    		// "+1-555-123-4567".
    		int startIndex = length-4;
    		int prevLength = length; 
    		String unformatted = rawNumber;
    		while(prevLength>3)
    		{
    			formatted = "-"+unformatted.substring(startIndex,prevLength)+formatted;
    			unformatted = unformatted.substring(0,startIndex);
    			prevLength = unformatted.length();
    			if(prevLength>3)
    				startIndex = prevLength-3; 
    			else
    				startIndex = prevLength;
    		}
    		if(indexOfPlus == 0)
    			formatted ="+"+unformatted+formatted;
    		else
    			formatted = unformatted+formatted;
    	}
    	else
    	{
    		if(indexOfPlus == 0)
    			formatted ="+"+rawNumber;
    		else
    			formatted = rawNumber;
    	}
    	return formatted;
    }
}
