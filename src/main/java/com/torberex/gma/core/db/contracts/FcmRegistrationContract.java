/*
 * Defines the SQLite schema for push registration records. The entry constants are concatenated
 * into a create statement and a drop statement, and the helper uses the pair to build and rebuild
 * the fcm_registrations table.
 */
package com.torberex.gma.core.db.contracts;

import android.provider.BaseColumns;

import com.torberex.gma.core.android.Log;

public class FcmRegistrationContract {

	public FcmRegistrationContract() {

		Log.v("public FcmRegistrationContract()");
	}

	private static final String TEXT_TYPE = " TEXT";
	private static final String INT_TYPE = " INT";
	private static final String COMMA_SEP = ",";
	/**
	 * Builds "CREATE TABLE fcm_registrations (_id INTEGER PRIMARY KEY,project_id INT,reg_token
	 * TEXT,app_version INT )". Both project_id and app_version get integer affinity, while the
	 * token is stored as text.
	 */
	public static final String SQL_CREATE_ENTRIES =
			"CREATE TABLE " + FcmRegistrationEntry.TABLE_NAME + " (" +
					FcmRegistrationEntry._ID + " INTEGER PRIMARY KEY," +
					FcmRegistrationEntry.COLUMN_NAME_PROJECT_ID + INT_TYPE + COMMA_SEP +
					FcmRegistrationEntry.COLUMN_NAME_REG_TOKEN + TEXT_TYPE + COMMA_SEP +
					FcmRegistrationEntry.COLUMN_NAME_APP_VERSION + INT_TYPE + " )";

	/**
	 * IF EXISTS lets a rebuild run even when neither the table nor a renamed legacy table is
	 * present.
	 */
	public static final String SQL_DELETE_ENTRIES =
			"DROP TABLE IF EXISTS " + FcmRegistrationEntry.TABLE_NAME;

	/* Inner class that defines the table contents */
	public static abstract class FcmRegistrationEntry implements BaseColumns {

		public static final String TABLE_NAME = "fcm_registrations";
		public static final String COLUMN_NAME_PROJECT_ID = "project_id";
		public static final String COLUMN_NAME_REG_TOKEN = "reg_token";
		public static final String COLUMN_NAME_APP_VERSION = "app_version";
	}
}
