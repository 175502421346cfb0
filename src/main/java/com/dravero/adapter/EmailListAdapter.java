/*
 * Adapter that shows a Vector of email entries as rows of email_list_item, each with the entry's
 * text and an add icon that opens SetUpTwoEmailScreen. A null Vector counts as empty. Rows are
 * recycled through a ViewHolder stored as the view's tag.
 */
package com.dravero.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravero.R;
import com.dravero.activity.SetUpTwoEmailScreen;
import com.dravero.constants.AppConstants;

import java.util.Vector;

/**
 * Email adapter class to populate account
 * 
 */
public class EmailListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Raw Vector whose elements are shown through toString, so any object type displays.
	 */
	private Vector mEmailtobeShown;
	private SharedPreferences mPref;
	
	/**
	 * Constructor to intitialize data member
	 * 
	 * @param context
	 *            activity context
	 * @param email
	 * 			  email list to be displayed
	 * 
	 */
	public EmailListAdapter(Context context,Vector email) {
	
		mContext = context;
		mEmailtobeShown = email;
		mPref= context.getSharedPreferences(AppConstants.DRIVEMODE_PREF, Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// Returning 0 for a null list means getView is never asked for a row, so getItem's null
		// result is never dereferenced there.
		return mEmailtobeShown != null ? mEmailtobeShown.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mEmailtobeShown != null ? mEmailtobeShown.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder tag, so inflating and findViewById run
		// only for new rows.
		if (convertView == null) {
			
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.email_list_item, null);

			holder = new ViewHolder();
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_email);
			holder.add = (ImageView) convertView.findViewById(R.id.image_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_name.setText(getItem(position).toString());
		
		// The listener is set again on every bind because a recycled row may have been bound to
		// another position.
		holder.add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext,SetUpTwoEmailScreen.class));	
			}
		});
		
		/**
		 * With fewer than 2 email accounts the add button is shown,
		 * otherwise it is hidden.
		 */
		if (getCount()<2) {
			holder.add.setVisibility(View.VISIBLE);
		}
		else {
			holder.add.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView txt_name;
		ImageView add;
	}
	
}
