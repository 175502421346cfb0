/*
 * Auto-replies to new incoming SMS while drive or auto mode is on, checking the inbox once a
 * minute. onCreate records the inbox's highest _id as a baseline and schedules a repeating alarm
 * that restarts this service with the "smsListenerUpdateAlarm" extra. Each such start, or a sticky
 * restart with a null intent, runs one poll. If the inbox's highest _id is now above lastSmsId,
 * sendSMSMessages replies to the rows above it and returns the new highest _id. The static id and
 * count carry state between polls, and onDestroy cancels the alarm.
 */
package com.dravero.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.dravero.Api.Events;
import com.dravero.DTO.SMSDTO;
import com.dravero.constants.AppConstants;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;

/**
 * Polls the SMS inbox once a minute while drive or auto mode is on and auto-replies to new
 * incoming messages. A new message is detected when the inbox holds an _id above the last one
 * handled, and replies go to those rows.
 */
public class SmsListenerService extends Service {
    private final String TAG = getClass().getSimpleName();
    private final String SMS_INBOX_URI = "content://sms" + "/inbox";

    /**
     * Static, so the values outlive a single instance; onCreate resets all three. lastSmsCount and
     * currentSmsCount only feed the "New Messages" log figure, while lastSmsId decides what is
     * new.
     */
    private static int lastSmsCount = 0;
    private static int currentSmsCount = 0;
    private static int lastSmsId = 0;
    /**
     * Set only by loadConfigData, which runs in onCreate. A change to the SMS setting is seen only
     * when the service is created again.
     */
    private boolean isMessageChecked;
    private Context _context;
    /**
     * Other methods read these by index: 0 is _id (filter and sort), 1 address, 2 date and 3 body.
     */
    private String[] columns = {"_id", "address", "date", "body", "type"};

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _context = this;
        Logs.writeMethodStart(TAG + ".onCreate()");
        // The running flag is cleared again on each path that stops the service and in onDestroy.
        MySharedPreference.setSMSListenerServiceRunning(true);
        currentSmsCount = 0;
        lastSmsId = 0;
        lastSmsCount = 0;

        loadConfigData();
        // Snapshot of the inbox at start-up: messages already present have _id at or below the
        // baseline and get no reply.
        Cursor mCursor = getMessageRecords();

        if (mCursor != null) {
            lastSmsCount = getMessageCount(mCursor);
            lastSmsId = getLastMessageId(mCursor);
            try {
                mCursor.close();
            } catch (Exception ex) {
                Logs.writeError(ex);
            }
        }

        // The first poll comes from this alarm one minute later, since the start command that
        // created the service carries no alarm extra.
        setSMSUpdateAlarm();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY means a killed service is restarted with a null intent, and
        // executeSMSService treats that as a poll.
        executeSMSService(intent);
        /*
           The service is starting, due to a call to startService()
        */
        return START_STICKY;
    }


    private void executeSMSService(Intent intent) {
        try {
            /* Runs on a restart without intent or when fired by the update alarm. */
            if (intent == null || intent.getBooleanExtra("smsListenerUpdateAlarm", false)) {
                // Either mode switch keeps polling alive. With both off, or with SMS auto-reply
                // disabled, the service stops itself and sets no new alarm.
                if (MySharedPreference.isDriveModeOn() || MySharedPreference.isAutoModeOn()) {
                    if (isMessageChecked) {
                        Log.i("SmsListenerService", "SMS AutoResponse is enabled.");
                        Cursor mCursor = getMessageRecords();
                        if (mCursor != null) {
                            currentSmsCount = getMessageCount(mCursor);
                            // The highest _id, not the row count, tells of new messages, so
                            // deleting some does not hide the ones that arrive after.
                            if (getLastMessageId(mCursor) > lastSmsId) {
                                Logs.writeEvent(TAG + ".executeSMSService", "New Messages: " + (currentSmsCount - lastSmsCount));
                                try {
                                    mCursor.close();
                                } catch (Exception ex) {
                                    Logs.writeError(ex);
                                }
                                lastSmsCount = currentSmsCount;
                                // sendSMSMessages returns the highest _id among rows above the old
                                // lastSmsId; e.g. lastSmsId 40 with new rows 41 and 42 gives 42.
                                // It returns 0 when its query gives no cursor or no rows, and the
                                // next poll then compares against 0.
                                lastSmsId = sendSMSMessages();
                            } else {
                                mCursor.close();
                            }
                        }
                        // setSMSUpdateAlarm cancels the pending alarm before setting it, so each
                        // poll pushes the next one a full minute out.
                        setSMSUpdateAlarm();
                    } else {
                        MySharedPreference.setSMSListenerServiceRunning(false);
                        stopSelf();
                    }
                } else {
                    MySharedPreference.setSMSListenerServiceRunning(false);
                    stopSelf();
                }
            }
        } catch (Exception e) {
            Logs.writeError(e);
        }
    }

    private void loadConfigData() {
        boolean isAutoMode;
        isAutoMode = MySharedPreference.isDriveModeOn() || MySharedPreference.isAutoModeOn();
        if (!isAutoMode) {
            isAutoMode = MySharedPreference.isAutoModeOn();
        }
        isMessageChecked = MySharedPreference.isSMSEnabled();

        Logs.writeEvent(TAG + ".loadConfigData()", "Settings enable for Messages: " + isMessageChecked);
    }

    /**
     * Ascending _id order puts the highest _id on the last row, which getLastMessageId depends on.
     */
    private Cursor getMessageRecords() {
        String sortOrder = columns[0] + " asc";
        return _context.getContentResolver().query(Uri.parse(SMS_INBOX_URI),
                new String[]{columns[0], columns[1], columns[2], columns[3], columns[4]}, null, null, sortOrder);
    }

    /**
     * The condition is passed as a raw selection with no selection arguments, e.g. "_id >40".
     */
    private Cursor getMessageRecords(String condition) {
        String sortOrder = columns[0] + " asc";
        return _context.getContentResolver().query(Uri.parse(SMS_INBOX_URI),
                new String[]{columns[0], columns[1], columns[2], columns[3], columns[4]}, condition, null, sortOrder);
    }

    /**
     * Returns 0 for a null or empty cursor.
     */
    private int getMessageCount(Cursor mCursor) {
        int totalMessages = 0;
        if (mCursor != null) {
            if (mCursor.getCount() > 0) totalMessages = mCursor.getCount();

        }
        return totalMessages;
    }


    /**
     * Leaves the cursor on its last row; returns 0 for a null or empty cursor.
     */
    private int getLastMessageId(Cursor mCursor) {
        int lastId = 0;
        if (mCursor != null) {
            if (mCursor.getCount() > 0) {
                mCursor.moveToLast();
                lastId = mCursor.getInt(mCursor.getColumnIndex(columns[0]));
            }
        }
        return lastId;
    }

    private int sendSMSMessages() {
        Logs.writeMethodStart("sendSMSMessages()");
        // Only rows with _id above the last handled one, oldest first.
        Cursor mCursor = getMessageRecords("_id >" + lastSmsId);
        if (mCursor != null) {
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    try {
                        String smsNumber = mCursor.getString(mCursor.getColumnIndex(columns[1]));
                        long timeStamp = mCursor.getLong(mCursor.getColumnIndex(columns[2]));
                        String message = mCursor.getString(mCursor.getColumnIndex(columns[3]));

                        // Messages whose date is not later than AppConstants.DM_ON_TIMESTAMP are
                        // skipped with no reply and no record.
                        if (timeStamp > AppConstants.DM_ON_TIMESTAMP) {
                            if (message.trim().toLowerCase().contains("error invalid number")) {
                                Logs.writeEvent(TAG + ".sendSMSMessages()", "error invalid number, not to send sms.");
                            } else if (message.trim().contains("AT&T DriveMode AutoReply")) {
                                Logs.writeEvent(TAG + ".sendSMSMessages()", "DM auto response sms, not to response back sms.");
                            } else {
                                String autoReplyText = MySharedPreference.getAutoReplyText();
                                // The auto-reply event is recorded before ProjectUtil.sendSms is
                                // called.
                                if (!checkForDuplicateSms(smsNumber, message)) {
                                    Log.d("SMS LISTENER SERVICE", "sending SMS");
                                    Events.insertAutoReplySentSuccessfully();
                                    ProjectUtil.sendSms(smsNumber, autoReplyText);
                                } else {
                                    Logs.writeEvent(TAG, "Auto reply not sent --- duplicate message found");
                                }

                                // Saved whether or not a reply went out. Repeats of the same
                                // message keep moving the duplicate window forward.
                                saveReceivedSmsData(smsNumber, message);
                            }
                            try {
                                // 50 ms pause between handled messages.
                                Thread.sleep(50);
                            } catch (Exception ex) {
                                Logs.writeError(ex);
                            }
                        }

                    } catch (Exception e) {
                        Logs.writeError(e);
                    }
                } while (mCursor.moveToNext());
            }

        }

        // After the loop the cursor is past its end; getLastMessageId moves it back to the last,
        // highest-_id row.
        int id = getLastMessageId(mCursor);

        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }

        Logs.writeMethodStop("sendSMSMessages()");
        return id;
    }

    private void saveReceivedSmsData(String smsNumber, String message) {
        long currentTime = System.currentTimeMillis();
        SMSDTO mSMS = new SMSDTO(smsNumber, message, currentTime);
        MySharedPreference.setLastSMS(mSMS);
    }

    /**
     * A message counts as a duplicate when the saved last SMS has the same number (compared
     * case-insensitively after trimming the saved value) and the same body (saved body trimmed,
     * incoming not), and was saved under 10 seconds ago. The seconds come from integer division:
     * saved at 1,000,000 ms and now 1,009,500 gives 9 and true, while 1,010,000 gives 10 and
     * false. With nothing saved it returns false.
     */
    private boolean checkForDuplicateSms(String smsNumber, String message) {
        long currentTime = System.currentTimeMillis();

        SMSDTO mSMS = MySharedPreference.getLastSMS();
        if (mSMS == null) {
            return false;
        }

        String lastReceivedNo = mSMS.getNumber();
        String lastReceivedMsg = mSMS.getMessage();
        long lastReceivedTime = mSMS.getCurrentTime();

        if (lastReceivedNo.trim().equalsIgnoreCase(smsNumber)) {
            if (lastReceivedMsg.trim().equals(message)) {
                long diffInSeconds = (currentTime - lastReceivedTime) / 1000;
                if (diffInSeconds < 10) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onDestroy() {
        Logs.writeMethodStart(TAG + ".OnDestroy()");
        try {
            MySharedPreference.setSMSListenerServiceRunning(false);
            // Without cancelling, the repeating alarm would keep starting the service after it is
            // destroyed.
            cancelSMSUpdateAlarm();
        } catch (Exception e) {
            Logs.writeError(e);
        }
        super.onDestroy();
        Logs.writeMethodStop(TAG + ".OnDestroy()");
    }

    private void setSMSUpdateAlarm() {

        AlarmManager alarmMgr;
        Intent intent;
        PendingIntent pendingIntent;
        int timeForAlarm;

        alarmMgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        intent = new Intent(getApplicationContext(), SmsListenerService.class);
        intent.putExtra("smsListenerUpdateAlarm", true);
        // PendingIntent matching ignores extras and uses the request code, so this call and
        // cancelSMSUpdateAlarm refer to the same alarm.
        pendingIntent = PendingIntent.getService(this, AppConstants.PENDING_INTENT_SMS_LISTENER_ALARM_ID, intent, 0);
        try {
            alarmMgr.cancel(pendingIntent);
        } catch (Exception e) {
            Logs.writeError(e);
        }

        timeForAlarm = 1000 * 60; /* 1 Minute */

        // RTC_WAKEUP wakes the device when it fires. The first run is 60,000 ms from now, then
        // every 60,000 ms.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeForAlarm,
                timeForAlarm, pendingIntent);
    }

    private void cancelSMSUpdateAlarm() {
        // Builds the same PendingIntent as setSMSUpdateAlarm, which is needed for cancel to match
        // the scheduled alarm.
        MySharedPreference.setSMSListenerServiceRunning(false);

        AlarmManager alarmMgr;
        PendingIntent pendingIntent;
        Intent intent;
        alarmMgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        intent = new Intent(getApplicationContext(), SmsListenerService.class);
        intent.putExtra("smsListenerUpdateAlarm", true);
        pendingIntent = PendingIntent.getService(this, AppConstants.PENDING_INTENT_SMS_LISTENER_ALARM_ID, intent, 0);
        try {
            alarmMgr.cancel(pendingIntent);
        } catch (Exception e) {
            Logs.writeError(e);
        }
    }
}
