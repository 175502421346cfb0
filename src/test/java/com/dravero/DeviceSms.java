/*
 * Stands in for the phone's SMS side in tests. installProvider registers an in-memory provider
 * under the sms authority, and received builds the broadcast a phone sends for an incoming text.
 * The provider keeps all messages in one SQLite table. A type column tells the boxes apart: the
 * URI sets it on insert and filters on it for queries and deletes.
 */
package com.dravero;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Telephony;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

/**
 * The phone's side of received SMS, which Robolectric lacks: the SMS provider (content://sms) and
 * the SMS_RECEIVED broadcast with a GSM PDU. What is sent: SentSms.
 */
public final class DeviceSms {

    private DeviceSms() {
    }

    /** Registers the SMS provider (content://sms, /inbox, /sent) for the running test. */
    public static void installProvider() {
        Robolectric.setupContentProvider(Provider.class, "sms");
    }

    /** The SMS_RECEIVED broadcast Android sends for one text (a GSM SMS-DELIVER PDU, UCS-2 body). */
    public static Intent received(String from, String body, long timeMillis) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The count of digits, not of bytes, goes into the address length.
        String digits = from.replace("+", "");
        pdu.write(0x00); // no SMSC
        pdu.write(0x04); // SMS-DELIVER
        pdu.write(digits.length());
        // One type-of-address value marks numbers given with a leading "+", another marks those
        // without.
        pdu.write(from.startsWith("+") ? 0x91 : 0x81);
        // Digits go in pairs with the second digit in the high nibble, padded with F when the
        // count is odd: "12345" becomes 0x21, 0x43, 0xF5.
        for (int i = 0; i < digits.length(); i += 2) {
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0x0f;
            pdu.write(high << 4 | (digits.charAt(i) - '0'));
        }
        pdu.write(0x00); // protocol id
        pdu.write(0x08); // UCS-2
        ZonedDateTime t = ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(timeMillis), ZoneOffset.UTC);
        // The timestamp fields are in UTC, two decimal digits each, low digit first: year 25 is
        // written as 0x52. The last value, 0, is the zone offset, which matches UTC.
        for (int v : new int[]{t.getYear() % 100, t.getMonthValue(), t.getDayOfMonth(), t.getHour(),
                t.getMinute(), t.getSecond(), 0}) {
            pdu.write((v % 10) << 4 | v / 10);
        }
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The length byte holds the byte count of the UTF-16 body: "Hi" gives 4.
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        // pdus holds one PDU; format 3gpp marks it as GSM.
        return new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()})
                .putExtra("format", "3gpp");
    }

    /** An in-memory SMS provider: rows of address, date, body and type (1 inbox, 2 sent). */
    public static class Provider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, date INTEGER,"
                    + " body TEXT, type INTEGER)");
            return true;
        }

        private static String type(Uri uri) {
            String box = uri.getLastPathSegment();
            return "inbox".equals(box) ? "1" : "sent".equals(box) ? "2" : null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Copies the values so the caller's set is not changed; a box URI then forces the
            // row's type.
            ContentValues row = new ContentValues(values);
            if (type(uri) != null) {
                row.put("type", type(uri));
            }
            long id = db.insert("sms", null, row);
            // Observers of the URI hear of each insert.
            getContext().getContentResolver().notifyChange(uri, null);
            return ContentUris.withAppendedId(uri, id);
        }

        private static String where(Uri uri, String selection) {
            // A query on /inbox with the selection "address = ?" runs "type = 1 AND (address =
            // ?)".
            return type(uri) == null ? selection : "type = " + type(uri) + (selection == null ? "" : " AND (" + selection + ")");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Returns the newest messages first unless the caller gives another order.
            return db.query("sms", projection, where(uri, selection), args, null, null, sortOrder == null ? "date DESC" : sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("sms", where(uri, selection), args);
        }
    }
}
