/*
 * Opens or creates settings.db at schema version 1 and builds its three tables from the contract
 * statements. On any version change, up or down, legacy gcm_ tables are first renamed to their
 * fcm_ names. All three tables are then dropped and recreated empty, so stored rows do not survive
 * a version change.
 */
package com.torberex.gma.core.db.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.db.contracts.AllowedCertificateContract;
import com.torberex.gma.core.db.contracts.FcmNotificationContract;
import com.torberex.gma.core.db.contracts.FcmRegistrationContract;

public class SettingsDbHelper extends SQLiteOpenHelper {

	public SettingsDbHelper(Context context) {

		super(context, DATABASE_NAME, null /* factory */, DATABASE_VERSION);
		Log.v("public SettingsDbHelper(context='", context, "')");
	}

	/**
	 * SQLiteOpenHelper compares this value with the version stored in the file. Changing it
	 * triggers onUpgrade or onDowngrade, both of which wipe the tables.
	 */
	public static final int    DATABASE_VERSION = 1;
	public static final String DATABASE_NAME    = "settings.db";

	@Override
	public void onCreate(SQLiteDatabase db) {

		Log.v("public void onCreate(db='", db, "')");
		db.execSQL(AllowedCertificateContract.SQL_CREATE_ENTRIES);
		db.execSQL(FcmRegistrationContract.SQL_CREATE_ENTRIES);
		db.execSQL(FcmNotificationContract.SQL_CREATE_ENTRIES);
	}

	/**
	 * Reports whether a table exists by looking up its name in sqlite_master. The name is passed
	 * as a bound argument, so it is matched as a value and not parsed as SQL. A null cursor or
	 * zero rows gives false, and the cursor is closed once it has been checked.
	 */
	private boolean checkGCMDB(SQLiteDatabase db, String tableName) {

		Log.v("private boolean checkGCMDB(db='", db, "', tableName='", tableName, "')");
		boolean           tableExists = false;
		final String      query;
		final Cursor      cursor;
		final StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select DISTINCT tbl_name from sqlite_master where tbl_name = ?");
		query = queryBuffer.toString();
		cursor = db.rawQuery(query, new String[] { tableName });
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				tableExists = true;
			}
			cursor.close();
		}
		return tableExists;
	}

	/**
	 * Renames oldTable to newTable only if oldTable exists. Both names are concatenated straight
	 * into the SQL. If newTable already exists, SQLite rejects the rename and execSQL throws.
	 */
	public void migrateGCMToFCM(SQLiteDatabase db, String oldTable, String newTable) {

		if (checkGCMDB(db, oldTable)) {
			db.execSQL("ALTER TABLE " + oldTable + " RENAME TO " + newTable);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// The renames run before the drops, so every fcm_ table, renamed or not, is then dropped
		// and recreated by onCreate.
		migrateGCMToFCM(db, "gcm_registrations", "fcm_registrations");
		migrateGCMToFCM(db, "gcm_notifications", "fcm_notifications");
		db.execSQL(AllowedCertificateContract.SQL_DELETE_ENTRIES);
		db.execSQL(FcmRegistrationContract.SQL_DELETE_ENTRIES);
		db.execSQL(FcmNotificationContract.SQL_DELETE_ENTRIES);
		onCreate(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Delegating to onUpgrade replaces SQLiteOpenHelper's default downgrade behaviour, which
		// throws, with the same rebuild.
		onUpgrade(db, oldVersion, newVersion);
	}
}
