/*
 * Defines the schema of a table named "cache" that records a file path, a file size and a
 * modification timestamp for each row. Only a create statement is provided; there is no drop
 * statement.
 */
package com.torberex.gma.core.db.contracts;

import android.provider.BaseColumns;

import com.torberex.gma.core.android.Log;

public class URRemoteFglCacheContract {

	public URRemoteFglCacheContract() {

		Log.v("public FcmRegistrationContract()");
	}

	private static final String TEXT_TYPE = " TEXT";
	private static final String INT_TYPE = " INT";
	private static final String COMMA_SEP = ",";
	/**
	 * IF NOT EXISTS makes this statement idempotent: running it against a database that already
	 * has the cache table leaves that table and its rows untouched. Size and timestamp are
	 * declared INT, and SQLite integers hold up to 64 bits, enough for millisecond timestamps.
	 */
	public static final String SQL_CREATE_ENTRIES =
			"CREATE TABLE IF NOT EXISTS " + URRemoteFglCacheEntry.TABLE_NAME + " (" +
					URRemoteFglCacheEntry._ID + " INTEGER PRIMARY KEY," +
					URRemoteFglCacheEntry.COLUMN_NAME_FILE_PATH + TEXT_TYPE + COMMA_SEP +
					URRemoteFglCacheEntry.COLUMN_NAME_FILE_SIZE + INT_TYPE + COMMA_SEP +
					URRemoteFglCacheEntry.COLUMN_NAME_FILE_MODIFICATION_TIMESTAMP + INT_TYPE + " )";

	/* Inner class that defines the table contents */
	public static abstract class URRemoteFglCacheEntry implements BaseColumns {

		/**
		 * The generic name "cache" is unqualified, so it must not collide with another table in
		 * the same database file.
		 */
		public static final String TABLE_NAME = "cache";
		public static final String COLUMN_NAME_FILE_PATH = "file_path";
		public static final String COLUMN_NAME_FILE_SIZE = "file_size";
		public static final String COLUMN_NAME_FILE_MODIFICATION_TIMESTAMP = "file_modification_timestamp";
	}
}
