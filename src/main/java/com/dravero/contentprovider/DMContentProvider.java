/*
 * Publishes the drive mode status to other apps as a read-only provider. A query returns a one-row
 * cursor whose single "drivemodestatus" column holds "true" when drive mode or auto mode is on in
 * shared preferences, else "false". Projection, selection and sort order are ignored. getType
 * accepts only the DriveModeStatus path and one segment below it; update and delete throw.
 */
package com.dravero.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.dravero.utils.MySharedPreference;

public class DMContentProvider extends ContentProvider {

	private static final String PROVIDER_NAME = "com.dravero.DMContentProvider";
	private static final String DRIVEMODE_URL = "content://" + PROVIDER_NAME + "/" + "DriveModeStatus";
	private static final Uri DRIVEMODE_CONTENT_URI = Uri.parse(DRIVEMODE_URL);

	private static final int uriCode = 1;
	private static final UriMatcher uriMatcher;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, "DriveModeStatus", uriCode);
		// "*" matches exactly one segment, so DriveModeStatus/now maps to the same code as the
		// base path, while DriveModeStatus/a/b gets NO_MATCH and makes getType throw.
		uriMatcher.addURI(PROVIDER_NAME, "DriveModeStatus" + "/*", uriCode);
	}

	public DMContentProvider() {
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@NonNull
	@Override
	public Uri insert(@NonNull Uri uri, ContentValues values) {
		return DRIVEMODE_CONTENT_URI;
	}

	@Override
	public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[]{"drivemodestatus"});
		// Either flag is enough: drive mode off with auto mode on still yields "true".
		boolean isDriveModeOn = MySharedPreference.isDriveModeOn() || MySharedPreference.isAutoModeOn();
		cursor.newRow().add(String.valueOf(isDriveModeOn));
		// getContext can be null before the provider is attached, so the notification URI is set
		// only when a resolver can be reached.
		if (getContext() != null) {
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {

		// read only
		throw new UnsupportedOperationException("This ContentProvider is read only");
	}

	@Override
	public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {

		// readonly
		throw new UnsupportedOperationException("This ContentProvider is read only");
	}

	@Override
	public String getType(@NonNull Uri uri) {
		switch (uriMatcher.match(uri)) {
			case uriCode:
				return "vnd.android.cursor.dir/" + "DriveModeStatus";
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}
}
