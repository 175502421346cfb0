/*
 * Keeps two SQLite tables on the device: an allow-list of contacts (name, phone number, type) and
 * a USER_IMAGE table of image and thumbnail strings with a caption. The constructor opens a
 * writable handle through the nested OpenHelper, which creates both tables on first open. Every
 * method then runs against that one shared handle until closeDB closes it. Contact lookups return
 * ContactDetails with id -1 when no row matches, and photo lookups return null.
 */
package com.dravero.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.dravero.bean.UserPhoto;

import java.util.ArrayList;
import java.util.List;

public class DriveModeDbHelper  {

	// Database Information
	static final private String DATABASE_NAME = "DRIVEMODEDB";
	/**
	 * Raising this value makes OpenHelper.onUpgrade run on the next open, which empties the
	 * allow-list table.
	 */
	static final private int DATABASE_VERSION = 2;

	// Table Name
	static final private String LOG_TABLE_NAME = "DRIVEMODE_LOGS";
	static final private String TABLE_NAME = "ALLOWLIST";
	private SQLiteDatabase db;

	// Creating table query
	static final private String ALLOWLIST_TABLE_CREATE = "create table if not exists " + TABLE_NAME
			+ " (id integer primary key autoincrement, name text not null, phonenumber text not null, mtype text not null)";
	static final private String INSERT = "insert into " + TABLE_NAME + "(name,phonenumber,mtype) values (?,?,?)";
	static final private String INSERT_PHOTO = "insert into " + "USER_IMAGE" + "(image,thumbnail,caption) values (?,?,?)";
	static final private String IMAGE_TABLE = "create table if not exists " + "USER_IMAGE"
			+ " (id integer primary key autoincrement, image text, thumbnail text, caption text )";

	/**
	 * Opening the writable database here creates the file and tables on first run, so no method
	 * needs a separate setup call.
	 */
	public DriveModeDbHelper(Context context) {

		OpenHelper openHelper = new OpenHelper(context);
		this.db = openHelper.getWritableDatabase();

	}

	/**
	 * Returns the new row id, or -1 if SQLite rejects the insert; Android's bindString throws on a
	 * null argument, so all three values must be non-null.
	 */
	public long insert(String name, String number, String contactType) {

		SQLiteStatement insertStmt = db.compileStatement(INSERT);
		insertStmt.bindString(1, name);
		insertStmt.bindString(2, number);
		insertStmt.bindString(3, contactType);
		try {
			return insertStmt.executeInsert();
		} finally {
			// Closing in finally releases the compiled statement even when executeInsert throws.
			insertStmt.close();
		}
	}

	public long insertPhoto(String image, String thumbnail, String caption) {

		SQLiteStatement insertStmt = db.compileStatement(INSERT_PHOTO);
		insertStmt.bindString(1, image);
		insertStmt.bindString(2, thumbnail);
		insertStmt.bindString(3, caption);
		try {
			return insertStmt.executeInsert();
		} finally {
			insertStmt.close();
		}
	}

	/**
	 * Reads only the first row the unordered query returns, so with several stored photos the one
	 * chosen is up to SQLite; an empty table gives null.
	 */
	public UserPhoto fetchPhoto() {

		UserPhoto photo = null;
		final String[] columns = new String[] { "id", "image", "thumbnail",
				"caption" };

		Cursor cursor = db.query("USER_IMAGE", columns, null, null, null,
				null, null);

		if (cursor != null && cursor.getCount() > 0) {
			photo = new UserPhoto();
			try {
				cursor.moveToFirst();
				photo.setId(cursor.getInt(0));
				photo.setPhoto(cursor.getString(1));
				photo.setThumb(cursor.getString(2));
				photo.setCaption(cursor.getString(3));
			} catch (Exception e) {
				// unreadable row: clear the table
				db.delete("USER_IMAGE", null, null);
				photo = null;
			}

		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return photo;
	}

	/**
	 * Returns how many rows changed, 0 when no row has that id.
	 */
	public int updatePhoto(long rowIndex, String image, String thumbnail,
			String caption) {

		ContentValues args = new ContentValues();
		args.put("image", image);
		args.put("thumbnail", thumbnail);
		args.put("caption", caption);
		return db.update("USER_IMAGE", args, "id=" + rowIndex, null);
	}

	public void deletePhoto(long rowIndex) {
		db.delete("USER_IMAGE", "id=" + rowIndex, null);
	}

	public int updateContact(long rowIndex, String name, String number,
			String contactType) {

		ContentValues args = new ContentValues();
		args.put("name", name);
		args.put("phonenumber", number);
		args.put("mtype", contactType);
		return db.update(TABLE_NAME, args, "id=" + rowIndex, null);
	}


    public void deleteRow(long rowIndex) {
        db.delete(TABLE_NAME, "id=" + rowIndex, null);
    }

	public void deleteAll() {
		db.delete(TABLE_NAME, null, null);
	}

	/**
	 * Uses a distinct query on the primary key, so at most one row can match; when none does, the
	 * returned object carries id -1 rather than being null.
	 */
	public ContactDetails fetchContact(long rowIndex) {

		ContactDetails row = new ContactDetails();
		Cursor c = db.query(true, TABLE_NAME, new String[] { "id", "name",
				"phonenumber", "mtype" }, "id=" + rowIndex, null, null, null,
				null, null);
		if (c.getCount() > 0) {

			c.moveToFirst();
			row.setId(c.getLong(0));
			row.setName(c.getString(1));
			row.setNumber(c.getString(2));
			row.setContactType(c.getString(3));
			c.close();

		} else {

			row.setId(-1);
			if (!c.isClosed()) {
				c.close();
			}

		}

		return row;
	}

	// column: 1 = name, 2 = phone number, 3 = contact type
	public ContactDetails fetchContact(String value, int column) {

		ContactDetails row = new ContactDetails();
		String where = "";
		// A column outside 1 to 3 skips the query and returns a fresh ContactDetails with no
		// fields set here. For example, ("555", 2) builds the clause phonenumber=? with the
		// argument "555" and returns the first match.
		if (!(column < 1 || column > 3)) {

			switch (column) {
			case 1:
				where = "name=?";
				break;
			case 2:
				where = "phonenumber=?";
				break;
			case 3:
				where = "mtype=?";
				break;
			}
			String[] whereArgs = new String[] { String.valueOf(value) };

			Cursor c = db.query(true, TABLE_NAME, new String[] { "id", "name",
					"phonenumber", "mtype" }, where, whereArgs, null, null, null,
					null);
			if (c.getCount() > 0) {

				c.moveToFirst();
				row.setId(c.getLong(0));
				row.setName(c.getString(1));
				row.setNumber(c.getString(2));
				row.setContactType(c.getString(3));
				c.close();

			} else {

				row.setId(-1);
				if (!c.isClosed()) {
					c.close();
				}

			}

		}

		return row;
	}

	/**
	 * Rows come back in ascending id order, which is the order they were inserted; an empty table
	 * gives an empty list, never null.
	 */
	public List<ContactDetails> fetchAllContact() {

		ArrayList<ContactDetails> rows = new ArrayList<ContactDetails>();
		ContactDetails row = null;
		Cursor cursor = db.query(TABLE_NAME, new String[] { "id", "name",
				"phonenumber", "mtype" }, null, null, null, null, "id asc");

		if (cursor.moveToFirst()) {
			do {

				row = new ContactDetails();
				row.setId(cursor.getLong(0));
				row.setName(cursor.getString(1));
				row.setNumber(cursor.getString(2));
				row.setContactType(cursor.getString(3));
				rows.add(row);

			} while (cursor.moveToNext());
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}

		return rows;

	}

	/**
	 * Failures while closing are logged, not thrown; after this the shared handle cannot be used
	 * again by this instance.
	 */
	public void closeDB() {
		try {
			if (db != null) {
				db.close();
			}
		} catch (Exception e) {
			Logs.writeError(e);
		}
	}

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(IMAGE_TABLE);
			db.execSQL(ALLOWLIST_TABLE_CREATE);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Only the allow-list is dropped; onCreate then recreates it, and because IMAGE_TABLE
			// uses "if not exists", stored photos survive an upgrade such as version 1 to 2.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);

		}

	}

}
