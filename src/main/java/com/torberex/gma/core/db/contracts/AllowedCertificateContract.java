/*
 * Defines the SQLite schema for the allowed-certificate table. The nested entry constants are
 * concatenated once, at class load, into a create statement and a matching drop statement.
 */
package com.torberex.gma.core.db.contracts;

import android.provider.BaseColumns;

import com.torberex.gma.core.android.Log;

public class AllowedCertificateContract {

	public AllowedCertificateContract() {

		Log.v("public AllowedCertificateContract()");
	}

	private static final String TEXT_TYPE = " TEXT";
	private static final String COMMA_SEP = ",";
	/**
	 * Builds "CREATE TABLE allowed_certificates (_id INTEGER PRIMARY KEY,name TEXT,domain TEXT )",
	 * with _id coming from BaseColumns. The statement has no IF NOT EXISTS, so running it while
	 * the table already exists raises an SQLite error.
	 */
	public static final String SQL_CREATE_ENTRIES =
			"CREATE TABLE " + AllowedCertificateEntry.TABLE_NAME + " (" +
					AllowedCertificateEntry._ID + " INTEGER PRIMARY KEY," +
					AllowedCertificateEntry.COLUMN_NAME_NAME + TEXT_TYPE + COMMA_SEP +
					AllowedCertificateEntry.COLUMN_NAME_DOMAIN + TEXT_TYPE + " )";

	public static final String SQL_DELETE_ENTRIES =
			"DROP TABLE IF EXISTS " + AllowedCertificateEntry.TABLE_NAME;

	/* Inner class that defines the table contents */
	public static abstract class AllowedCertificateEntry implements BaseColumns {

		public static final String TABLE_NAME = "allowed_certificates";
		public static final String COLUMN_NAME_NAME = "name";
		public static final String COLUMN_NAME_DOMAIN = "domain";
	}
}
