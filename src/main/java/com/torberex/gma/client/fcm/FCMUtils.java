package com.torberex.gma.client.fcm;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.db.helpers.SettingsDbHelper;

import java.util.LinkedList;

/**
 * 
 * This class is used to store registration Id on the device in order to establish Comunication with
 * 4gl program.
 * 
 */

public class FCMUtils {	
	// The action name for filtering the FCM notification
	public static final String NOTIFICATION_ACTION_NAME = "notificationpushed";

	// The push notification data
	public static final String NOTIFICATION_DATA = "NOTIFICATION_DATA";
	// The push notification from
	public static final String NOTIFICATION_FROM = "NOTIFICATION_FROM";
	// The push notification type
	public static final String NOTIFICATION_TYPE = "NOTIFICATION_TYPE";
	
	// Private method to retrieve the application version code from current context
	private static int getAppVersion(final Context context) {
		// versionCode is used to detect app upgrades against stored registrations.
		try {
			PackageInfo installedPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return installedPackageInfo.versionCode;
		} catch(PackageManager.NameNotFoundException e) {
			throw new RuntimeException ("Could not get package name: " + e);
		}
	}

	public static void sendNotificationBroadcast(final Context context) {
		Log.v("public void sendNotificationBroadcast()");

		// Package-restricted so only this app receives the broadcast.
		final Intent intent = new Intent("com.torberex.gma.client.controllers.functioncalls.mobile.RegisterForRemoteNotifications.NOTIFICATION_INTENT_FILTER");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * Returns the first stored registration, or one with null ids and version 0 when the table is
	 * empty.
	 */
	public static FcmRegistration getRegistration(final Context context) {
		final SettingsDbHelper dbHelper = new SettingsDbHelper(context);
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		final Cursor cursor = db.query("fcm_registrations", new String[] {"_id", "project_id", "reg_token", "app_version"}, null, null, null, null, null);

		String projectId = null;
		String registrationToken = null;
		int appVersion = 0;
		if (cursor.moveToFirst()) {
			projectId = cursor.getString(cursor.getColumnIndexOrThrow("project_id"));
			registrationToken = cursor.getString(cursor.getColumnIndexOrThrow("reg_token"));
			appVersion = cursor.getInt(cursor.getColumnIndexOrThrow("app_version"));
		}
		
		cursor.close();
		db.close();

		return new FcmRegistration(projectId, registrationToken, appVersion);
	}

	/**
	 * Retrieves the registration ID stored in the settings database for the project. Returns an empty
	 * registration ID if none exists or if the app version has changed, else returns the existing one
	 * 
	 * @param context
	 *            Context to use for the settings database
	 * @param projectId
	 *            project Id to be added to retrieve registration ID
	 * @return The registration ID of the device
	 */
	public static String getRegistrationFromProjectId(Context context, String projectId) {
		
		final SettingsDbHelper dbHelper = new SettingsDbHelper(context);
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		final Cursor cursor = db.query("fcm_registrations", new String[] {"_id", "project_id", "reg_token", "app_version"}, "project_id = ?", new String[] { projectId }, null, null, null);
		Log.d("[CLIENT][FCM] count =", cursor.getCount());
		
		String registrationId = null;
		// Sentinel kept only when no single row matches; the empty-token check returns before it
		// is compared.
		int appVersion = Integer.MIN_VALUE;
		// Zero or several rows for the project are both treated as "not registered".
		if (cursor.getCount() == 1) {
			cursor.moveToFirst();
			registrationId = cursor.getString(cursor.getColumnIndexOrThrow("reg_token"));
			appVersion = cursor.getInt(cursor.getColumnIndexOrThrow("app_version"));
		}
		cursor.close();
		db.close();

		if (registrationId == null || registrationId.isEmpty()) {
			Log.i("Registration id not found in settings database");
			return "";
		}

		int currentVersion = getAppVersion(context);
		// Any version change, up or down, forces a new registration by returning "".
		if (appVersion != currentVersion) {
			Log.i("App version has changed - Register to FCM again");
			return "";
		} 
		
		return registrationId;
	}

	/**
	 * Stores the registration ID and the app versionCode in the settings database.
	 * 
	 * @param context
	 *            Application's context.
	 * @param registrationToken
	 *            registration ID
	 */
	public static void storeProject(Context context, String registrationToken, String projectId) {
		Log.v("public void storeProject(registrationToken='", registrationToken, "', projectId='", projectId, "')");

		final int appVersion = getAppVersion(context);
		final SettingsDbHelper dbHelper = new SettingsDbHelper(context);
		final SQLiteDatabase rdb = dbHelper.getReadableDatabase();
		final SQLiteDatabase wdb = dbHelper.getWritableDatabase();
		
		// Clear database of registration from previous app version, if any
		Cursor old = rdb.query("fcm_registrations", new String[] {"_id", "project_id", "reg_token", "app_version"}, "project_id = ? AND app_version < ?", new String[] { projectId, String.valueOf(appVersion) }, null, null, null);
		
		if (old.getCount() > 0){
			old.moveToFirst();		
			int id = old.getInt(old.getColumnIndexOrThrow("_id"));
			
			if (wdb.delete("fcm_registrations", "_id LIKE ?", new String[] { String.valueOf(id) }) != 0){
				Log.d("[CLIENT][FCM] Removing project id '", projectId, "' data with old app version from database");
			}			
		}				
		old.close();
		
		// Adding registration and app version into database.
		final ContentValues values = new ContentValues();
		values.put("project_id", projectId);
		values.put("reg_token", registrationToken);
		values.put("app_version", appVersion);

		// Any row for the same project and version is replaced, so getRegistrationFromProjectId
		// finds a single row.
		wdb.delete("fcm_registrations", "project_id = ? AND app_version = ?", new String[] { projectId, String.valueOf(appVersion) });
		long newRowId = wdb.insert("fcm_registrations", null, values);				
		if (newRowId != -1) {
			Log.d("[CLIENT][FCM] Saving project id '", projectId, "' from database on app version "+appVersion);
		}
		
		rdb.close();
		wdb.close();
	}

	/**
	 * Removes the project from the settings database.
	 * 
	 * @param context
	 *            Application's context.
	 * @param projectId
	 *            project ID
	 */
	public static void removeProject(Context context, String projectId) {
		Log.v("public void removeProject(projectId='", projectId, "')");

		final SettingsDbHelper dbHelper = new SettingsDbHelper(context);
		final SQLiteDatabase db = dbHelper.getWritableDatabase();		
			
		// Removing
		if (db.delete("fcm_registrations", "project_id = ?", new String[] { projectId }) != 0) {
			Log.i("Removing project id '", projectId, "' from database");
		}
	}
	
	/**
	 * Stores the push data in the settings database.
	 * 
	 * @param context
	 *            Application's context.
	 * @param type
	 *            the push notification type
	 * @param pushNotification
	 *            the push notification payload
	 * @param from
	 *            the push notification from
	 */
	public static void storePushNotification(Context context, int type, String pushNotification, String from) {
		Log.v("public void storePushNotification(type='", type, "', pushNotification='", pushNotification, "', from='", from, "')");

		final SettingsDbHelper dbHelper = new SettingsDbHelper(context);
		final SQLiteDatabase rdb = dbHelper.getReadableDatabase();
		final SQLiteDatabase wdb = dbHelper.getWritableDatabase();
		
		// Adding push data into database.
		final ContentValues values = new ContentValues();
		values.put("push_type", type);
		values.put("push_notif", pushNotification);
		values.put("push_from", from);

		// This cursor is opened and closed without being read.
		final Cursor cursor = rdb.query("fcm_notifications", new String[]{"_id", "push_type", "push_notif", "push_from"}, null, null, null, null, null);;
		cursor.close();

		final long newPushId = wdb.insert("fcm_notifications", null, values);
		if (newPushId != -1) {
			Log.d("[CLIENT][FCM] Saving push notification payload '", pushNotification, "' from database on app");
		}

		rdb.close();
		wdb.close();
	}

	/**
	 * Get the number of Push available in the Database
	 *
	 * @param context
	 *            Application's context
	 */
	public static long getCountPush(Context context) {
		final SettingsDbHelper dbHelper = new SettingsDbHelper(context);
		final SQLiteDatabase db = dbHelper.getReadableDatabase();

		// Counts all rows, MESSAGE and TOKEN alike.
		long count = DatabaseUtils.queryNumEntries(db, "fcm_notifications");
		db.close();

		return count;
	}

	/**
	 * Check if there are Push in the Database
	 *
	 * @param context
	 *            Application's context
	 */
	public static boolean hasPendingData(Context context) {
		long count = getCountPush(context);
		return count >0;
	}

	/**
	 * Get all notification pushed
	 *
	 * @param context
	 *            Application's context.
	 */
	public static LinkedList<FcmNotification> getAllPush(Context context) {
		final LinkedList<FcmNotification> notifications = new LinkedList<>();
		final SettingsDbHelper dbHelper = new SettingsDbHelper(context);
		final SQLiteDatabase db = dbHelper.getReadableDatabase();

		final Cursor cursor = db.query("fcm_notifications", new String[]{"_id", "push_type", "push_notif", "push_from"}, null, null, null, null, null);

		// On an empty table moveToFirst fails and isAfterLast is true, so the list stays empty.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			notifications.add(cursorToNotif(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		db.close();

		return notifications;
	}

	/**
	 * Convert cursor to Notification object
	 * @param cursor
	 *            the cursor to read
	 */
	private static FcmNotification cursorToNotif(final Cursor cursor) {
		Log.v("private FcmNotification cursorToNotif(cursor='", cursor, "')");

		FcmNotification fcmNotification;
		// Column 1 is push_type from the query projection; 0 is MESSAGE's ordinal, any other value
		// is treated as TOKEN.
		if (cursor.getInt(1) == 0) { // retrieve type column
			fcmNotification = new FcmNotification(FcmNotification.Type.MESSAGE, cursor.getString(2), cursor.getString(3)); // retrieve notification data and from projectID
		} else {
			fcmNotification = new FcmNotification(FcmNotification.Type.TOKEN, cursor.getString(2), cursor.getString(3)); // retrieve token, and from projectID
		}
		return fcmNotification;
	}

	/**
	 * Delete all push notifications from database
	 * @param context Application's context.
	 * */
	public static void removeAllPush(final Context context) {
		Log.v("public void removeAllPush()");

		final SettingsDbHelper dbHelper = new SettingsDbHelper(context);
		final SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Deletes only MESSAGE rows (type 0); TOKEN rows are kept.
		db.delete("fcm_notifications", "push_type"+"= 0", null);
		db.close();
	}

	/**
	 * Removes the push notification with the pushId.
	 *
	 * @param context
	 *            Application's context.
	 * @param pushId
	 *            push ID
	 */
	public static void removePush(final Context context, final String pushId) {
		Log.v("public void removePush(pushID='", pushId, "')");

		final SettingsDbHelper dbHelper = new SettingsDbHelper(context);
		final SQLiteDatabase db = dbHelper.getWritableDatabase();

		if (db.delete("fcm_notifications", "_id" + " = ?", new String[] { pushId }) != 0) {
			Log.i("Removing push id '", pushId, "' from database");
		}
		db.close();
	}

	public static void registerBroadcast(final AbstractClientActivity clientActivity) {
		Log.v("public void registerBroadcast(clientActivity='", clientActivity, "')");

		clientActivity.setFcmBroadcastReceiver(new BroadcastReceiver(){
		        @Override
		        public void onReceive(final Context context, final Intent intent)
		        {
		        	Log.v("public void onReceive(context='", context, "', intent='", intent, "')");
		            // Forward intent filter for in app broadcast
		            clientActivity.getCurrentApplication().notifyProcessEvents();
		        }
		    });
		clientActivity.registerFcmReceiver();
	}

	/**
	 * Migrates old GCM tables first, then reports whether a registration exists for the current
	 * app version.
	 */
	public static boolean hasProjectInSharedPreferences(final Context context) {
		final SettingsDbHelper dbHelper = new SettingsDbHelper(context);
		final SQLiteDatabase db = dbHelper.getReadableDatabase();

		// Migration GCM to FCM
		dbHelper.migrateGCMToFCM(db,"gcm_registrations", "fcm_registrations");
		dbHelper.migrateGCMToFCM(db,"gcm_notifications","fcm_notifications");

		Cursor cursor = db.query ("fcm_registrations",
				new String[] {"app_version"},
				"app_version" + " = ?",
				new String[] { String.valueOf(getAppVersion(context)) }, null, null, null);

		boolean isProjectInSharedPreferences = cursor.getCount() > 0;
		cursor.close();
		db.close();

		return isProjectInSharedPreferences;
	}
}
