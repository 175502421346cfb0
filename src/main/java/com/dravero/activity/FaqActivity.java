/*
 * The request goes through ConsolidatedServices.getFAQs with a callback that has several success
 * shapes. Only the String one builds the list; the JSONArray variant just logs and the other
 * success variants do nothing. mAlert is built once in onCreate and shown from the parse error and
 * both failure callbacks, and each show() creates a new dialog from the builder.
 */
package com.dravero.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.dravero.Api.Api;
import com.dravero.Api.ConsolidatedServices;
import com.dravero.DTO.FaqAnswer;
import com.dravero.R;
import com.dravero.adapter.FAQListAdapter;
import com.dravero.utils.Constants;
import com.dravero.utils.Logs;
import com.dravero.utils.ProjectUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches FAQs from the server on each resume and lists them. Any failure while the screen is open
 * shows an alert whose OK button closes the screen.
 */
public class FaqActivity extends BaseActivity {

	private final String TAG = getClass().getSimpleName();
	private RecyclerView mList;
	private LinearLayoutManager mManager;
	private AlertDialog.Builder mAlert;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq);
		setTitle("Help / FAQ");
		progressDialog = new ProgressDialog(this);
		mAlert = new AlertDialog.Builder(this);
		mAlert.setMessage("An error occurred gathering FAQ's");
		mAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				FaqActivity.this.finish();
			}
		});

		mList = (RecyclerView) findViewById(R.id.faqList);
		mManager = new LinearLayoutManager(this);
		mList.setLayoutManager(mManager);


		Button done = (Button) findViewById(R.id.faqClose);
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FaqActivity.this.finish();
				
			}
		});
		int[] padding = getPadding(done);
		ProjectUtil.setBackground(done, ContextCompat.getDrawable(FaqActivity.this,R.drawable.button_selector_alternate));
		done.setTextColor(ContextCompat.getColor(FaqActivity.this,R.color.txt_color_default_btn));
		done.setPadding(padding[0],padding[1],padding[2],padding[3]);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A request runs on every resume, so coming back to the screen reloads the FAQs and
		// replaces the adapter.
		getFaqs();
	}

	private void getFaqs() {

		progressDialog.setMessage("Gathering FAQ's..");
		progressDialog.show();

		ConsolidatedServices.getFAQs(new Api.OnConnectionListener() {

			@Override
			public void onSuccess(int status) {
			}

			@Override
			public void onSuccess(JSONArray object) {
				Logs.writeEvent(TAG, "JSONArray: " + (object == null ? "null" : object.toString()));
			}

			@Override
			public void onSuccess(JSONObject object) {
			}

			@Override
			public void onSuccess(final String reply) {
				ArrayList<FaqAnswer> list = null;
				// The reply is Java-unescaped and its first and last characters are dropped. For
				// example, the text "[{\"q\":\"x\"}]", including its outer quotes, becomes
				// [{"q":"x"}], ready for Gson.
				String response = StringEscapeUtils.unescapeJava(reply);
				response = response.substring(1, response.length() - 1);

				// Dismissed before parsing, so the spinner closes whether parsing succeeds or
				// fails.
				progressDialog.dismiss();

				try {
					list = Constants.gson.fromJson(response, new TypeToken<List<FaqAnswer>>(){}.getType());
				} catch (JsonSyntaxException e) {
					Logs.writeError(e);
					// The isFinishing guard keeps the alert off an activity that is already
					// closing. On a parse error the list stays null, so the existing adapter is
					// left in place.
					if (!isFinishing()) mAlert.show();
				}

				if (list != null) {
					FAQListAdapter adapter = new FAQListAdapter(list, new FAQListAdapter.FAQListener() {
						@Override
						public void onCellExpanded(int cell, int offset) {
							// The adapter reports the expanded cell and an offset, and the list
							// scrolls so that cell sits that far from the top edge.
							mManager.scrollToPositionWithOffset(cell, offset);
						}
					});
					mList.setAdapter(adapter);
				}
			}

			@Override
			public void onFailure(JSONObject object) {
				progressDialog.dismiss();
				if (!isFinishing()) mAlert.show();
			}

			@Override
			public void onFailure(int status) {
				progressDialog.dismiss();
				if (!isFinishing()) mAlert.show();
			}
		});	
	}
}
