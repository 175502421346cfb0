/*
 * Shows the stored allow list and lets the user call a listed contact or start an emergency flow.
 * Tapping a contact places a direct call once CALL_PHONE is held. Tapping the emergency item asks
 * for confirmation, then offers two choices: dialling or texting the emergency number. Both
 * choices broadcast that emergency mode is on. The back button returns to DriveModeOn, and the
 * result intent's "emergency" extra tells the caller whether the emergency path was taken.
 */
package com.dravero.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.dravero.DTO.ContactDTO;
import com.dravero.R;
import com.dravero.adapter.AllowListAdapter;
import com.dravero.app.DriveModeApplication;
import com.dravero.utils.EmergencyDialog;
import com.dravero.utils.FontUtils;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.PermissionUtil;

public class AllowList extends BaseActivity {

	// Request code for the call permission.
    private static final int REQUEST_CODE_CALL_PHONE = 1;


    /**
     * Holds the dialog built by onCreateDialog.
     */
    AlertDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allowlist);
		setTitle("Allow List");

		RecyclerView mRecyclerView = (RecyclerView)findViewById(R.id.allow_list);
		AllowListAdapter adapter = new AllowListAdapter(MySharedPreference.getAllowList(), AllowList.this, new AllowListAdapter.OnAllowClickListener() {
			@Override
			public void onAllowItemClick(ContactDTO contactDTO) {
				processOutCall(contactDTO.getNumber());
			}

			@Override
			public void onEmergencyItemClick() {
				EmergencyDialog emergencyDialog = new EmergencyDialog(AllowList.this, new EmergencyDialog.EmergencyDialogListener() {
					@Override
					public void emergencyDialogResponse(boolean isYesButtonPressed) {
						if (isYesButtonPressed) {
							// The result is marked as emergency before the options dialog opens.
							// If the user then leaves without choosing, the caller still sees the
							// emergency flag.
							AllowList.this.setResult(true);
							processOptions();
						}
					}
				});
				emergencyDialog.show();
			}
		});
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

		Button mBack = (Button) findViewById(R.id.btn_back);
		mBack.setTypeface(FontUtils.getButtonTypeFace(this));
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While drive or auto mode is on, DriveModeOn is restarted with "activate" set and
				// the activities above it cleared, and no result is set. Otherwise the result is
				// set as non-emergency.
				if (MySharedPreference.isDriveModeOn() || MySharedPreference.isAutoModeOn()) {
					Intent intent = new Intent(AllowList.this, DriveModeOn.class);
					intent.putExtra("activate", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER|Intent.FLAG_FROM_BACKGROUND|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					startActivity(intent);
					finish();
				} else {
					setResult(false);
					startActivity(new Intent(AllowList.this, DriveModeOn.class));
					finish();
				}
			}
		});
	}

	@Override
	protected void onStop() {
		// While auto mode is on, the list closes as soon as it leaves the screen.
		super.onStop();
		if(MySharedPreference.isAutoModeOn()){
			finish();
		}
	}

	/**
	 * Overloads the platform setResult. The result is always RESULT_OK, with the boolean carried
	 * in the "emergency" extra.
	 */
	private void setResult(boolean isEmergency) {
		Intent mIntent = new Intent();
		mIntent.putExtra("emergency", isEmergency);
		setResult(RESULT_OK, mIntent);

	}

	/**
	 * Without the permission, this path only asks for it. The call is not placed here after the
	 * user grants it.
	 */
	private void processOutCall(String phoneNumber){
		if (PermissionUtil.hasSelfPermission(this, Manifest.permission.CALL_PHONE)) {
			processOutGoingCall(phoneNumber);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				//Request the permission if Android Version is 23 or higher
				requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
						REQUEST_CODE_CALL_PHONE);
			}
		}
	}

	private void processOutGoingCall(String phoneNumber){
		// The call flags are set before the call starts, and only while drive or auto mode is on.
		if (MySharedPreference.isDriveModeOn() || MySharedPreference.isAutoModeOn()) {
			MySharedPreference.setCallOutActive(true);
			MySharedPreference.setCallActive(true);
		}

		Intent mIntent = new Intent(Intent.ACTION_CALL);
		// The call intent gets its own task, so the dialer does not open inside this activity's
		// task.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.setData(Uri.parse("tel:" + phoneNumber));
		if (PermissionUtil.hasSelfPermission(this, Manifest.permission.CALL_PHONE)) {
			startActivity(mIntent);
		}
	}

	/**
	 * Builds the emergency confirmation dialog for the platform's managed-dialog calls. "No"
	 * removes dialog id 0. "Yes" marks the result as emergency and opens the options.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		View v = View.inflate(this, R.layout.emergency_dialog, null);

		Button noButton = (Button) v.findViewById(R.id.btn_No);
		Button yesButton = (Button) v.findViewById(R.id.btn_yes);

		// Focus starts on "No", so a stray confirm key does not trigger the emergency path.
		noButton.requestFocus();

		noButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeDialog(0);
			}
		});

		yesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(true);
				processOptions();
			}
		});

		dialog = new AlertDialog.Builder(this).create();
		dialog.setView(v);
		return dialog;

	}

	private void processOptions() {
		EmergencyOptionsDialog optionsDialog;
		optionsDialog = new EmergencyOptionsDialog(this, new EmergencyOptionsDialog.EmergencyOptionsDialogListener() {

			@Override
			public void emergencyDialogResponse(int option) {
				// Option 1 opens the dialer and option 2 opens a text message, both addressed to
				// the emergency number. Both then close the list. Any other value leaves the
				// activity open.
				switch (option) {
				case 1:
					sendBroadcast(new Intent("emergency_mode_enabled"));
					try {
						// Tells observers of the drive mode status URI that the status changed. A
						// failure is logged and does not stop the dial.
						getContentResolver().notifyChange(Uri.parse("content://com.dravero.DMContentProvider/DriveModeStatus"),null);
					} catch (Exception ex) {
						Logs.writeError(ex);
					}

					// ACTION_DIAL only fills the number into the dialer, unlike ACTION_CALL, so no
					// CALL_PHONE check is done here.
					Intent mIntent = new Intent(Intent.ACTION_DIAL);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mIntent.setData(Uri.parse("tel:"+ DriveModeApplication.getEmergencyNumber()));
					startActivity(mIntent);
					finish();
					break;

				case 2:
					sendBroadcast(new Intent("emergency_mode_enabled"));
					Uri smsUri = Uri.parse("smsto:"+ DriveModeApplication.getEmergencyNumber());
					Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
					startActivity(smsIntent);
					finish();
					break;

				default:
					break;
				}
			}
		});
		optionsDialog.show();
	}

}
