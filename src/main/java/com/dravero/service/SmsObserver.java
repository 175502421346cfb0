package com.dravero.service;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dravero.Api.Events;
import com.dravero.R;
import com.dravero.app.DriveModeApplication;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;

class SmsObserver extends ContentObserver {

    private static final Uri SMS_STATUS_URI = Uri.parse("content://sms");
    private Context mContext;

    public SmsObserver(Handler handler, Context ctx) {
        super(handler);
        mContext = ctx;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Returning true means change notifications sent with this observer as their origin are
        // delivered to it as well.
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (MySharedPreference.isEmergencyAccess()) {
            super.onChange(selfChange);
            return;
        }
        try {
            // With a null projection and null sort order, the provider's default columns and order
            // apply; only the first row is examined.
            Cursor smsCursor = mContext.getContentResolver().query(SMS_STATUS_URI, null, null, null, null);
            if (smsCursor != null) {
                if (smsCursor.moveToFirst()) {
                    String number = smsCursor.getString(smsCursor.getColumnIndex("address"));
                    // Any exception here, including a null emergency number, is caught below and
                    // only logged.
                    if (DriveModeApplication.getEmergencyNumber().equals(number)) {
                        if (MySharedPreference.isEmergencyContactedAlert()) {
                            TelephonyManager mTelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                            // The alert is sent only when the emergency-contacted alert setting is
                            // on; the event and the access flag below are set either way.
                            ProjectUtil.sendAdminAlert(String.format(mContext.getString(R.string.emergency_text_alert), mTelephonyMgr.getLine1Number(), DriveModeApplication.getEmergencyNumber()));
                        }
                        Events.insertCall911Event();
                        Log.i("DM", "Emergency sms");
                        MySharedPreference.setEmergencyAccess(true);
                    }
                }
                smsCursor.close();
            } else {
                Log.e("Info", "Send Cursor is Empty");
            }
        } catch (Exception ex) {
            Logs.writeError(ex);
        }
        super.onChange(selfChange);
    }
}
