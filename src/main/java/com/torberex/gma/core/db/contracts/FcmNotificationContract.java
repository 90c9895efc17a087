/*
 * Defines the SQLite schema for stored push notifications. The nested entry names are concatenated
 * into a create statement with one integer and two text columns, plus a drop statement. The helper
 * runs the drop statement and then the create statement to rebuild the table.
 */
package com.torberex.gma.core.db.contracts;

import android.provider.BaseColumns;

import com.torberex.gma.core.android.Log;

public class FcmNotificationContract {

	public FcmNotificationContract() {

		Log.v("public FcmNotificationContract()");
	}

	private static final String TEXT_TYPE = " TEXT";
	private static final String INT_TYPE = " INT";
	private static final String COMMA_SEP = ",";
	/**
	 * Builds "CREATE TABLE fcm_notifications (_id INTEGER PRIMARY KEY,push_type INT,push_from
	 * TEXT,push_notif TEXT )". Under SQLite type affinity, " INT" gives push_type integer
	 * affinity.
	 */
	public static final String SQL_CREATE_ENTRIES =
			"CREATE TABLE " + FcmNotificationEntry.TABLE_NAME + " (" +
					FcmNotificationEntry._ID + " INTEGER PRIMARY KEY," +
					FcmNotificationEntry.COLUMN_NAME_PUSH_TYPE + INT_TYPE + COMMA_SEP +
					FcmNotificationEntry.COLUMN_NAME_PUSH_FROM + TEXT_TYPE + COMMA_SEP +
					FcmNotificationEntry.COLUMN_NAME_PUSH_NOTIF + TEXT_TYPE + " )";

	/**
	 * Run before the create statement during a rebuild; IF EXISTS makes it a no-op on a database
	 * that never had the table.
	 */
	public static final String SQL_DELETE_ENTRIES =
			"DROP TABLE IF EXISTS " + FcmNotificationEntry.TABLE_NAME;

	/* Inner class that defines the table contents */
	public static abstract class FcmNotificationEntry implements BaseColumns {

		public static final String TABLE_NAME = "fcm_notifications";
		public static final String COLUMN_NAME_PUSH_TYPE = "push_type";
		public static final String COLUMN_NAME_PUSH_FROM = "push_from";
		public static final String COLUMN_NAME_PUSH_NOTIF = "push_notif";
	}
}
