/*
 * Immutable holder of one stored push: its kind, payload and sender. toJson shapes it for the
 * program, giving the type name in lower case, the payload as a string for TOKEN or as a parsed
 * object for MESSAGE, and the sender.
 */
package com.torberex.gma.client.fcm;

import com.torberex.gma.core.android.Log;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmNotification {
	/**
	 * Ordinals are stored in the database, so MESSAGE must stay 0 for stored rows to read back
	 * correctly.
	 */
	public enum Type { MESSAGE, TOKEN } ;

	private final Type mNotificationType; 
	private final String mNotificationData;
	private final String mNotificationFrom;

	public FcmNotification(Type type, String data, String from) {
		Log.v("public FcmNotification(type='", type, "', data='", data, "', from='", from, "')");

		mNotificationType = type;
		mNotificationData = data;
		mNotificationFrom = from;
	}

	public JSONObject toJson() {
		Log.v("public JSONObject toJson()");

		JSONObject pushJson = new JSONObject();
		try {
			// Gives "message" or "token"; Locale.US keeps lower-casing independent of the device
			// locale.
			pushJson.put("type", getNotificationType().name().toLowerCase(Locale.US));
			if (getNotificationType() == Type.TOKEN){
				pushJson.put("data", getNotificationData()); // Send token data to the program
			} else {
				// MESSAGE data must be JSON object text. If parsing fails, the exception is logged
				// and the object is returned holding only "type".
				pushJson.put("data", new JSONObject(getNotificationData())); // Send notification data to the program
			}
			pushJson.put("from", getNotificationFrom());   // Send from projectID to the program
		} catch (JSONException e) {
			Log.e(new Object[] {e});
		}
		return pushJson;
	}

	public String getNotificationData(){
		return this.mNotificationData;
	}

	public String getNotificationFrom(){
		return this.mNotificationFrom;
	}

	public Type getNotificationType(){
		return this.mNotificationType;
	}
}
