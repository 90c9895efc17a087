/*
 * Immutable value of one saved Firebase registration: project id, token and app version code.
 * FCMUtils.getRegistration builds it from the first registrations row, with null strings and
 * version 0 when the table is empty.
 */
package com.torberex.gma.client.fcm;

import com.torberex.gma.core.android.Log;

/**
 * 
 * This class is used to store information about a Firebase registration
 * 
 *
 */
public class FcmRegistration {
	final String mProjectId;
	final String mRegistrationToken;
	/**
	 * The version code at the time the row was saved; FCMUtils treats a mismatch with the current
	 * one as needing a new registration.
	 */
	final int mAppVersion;
	
	public FcmRegistration(final String projectId, final String registrationToken, final int appVersion) {
		Log.v("public FcmRegistration(projectId='", projectId, "', registrationToken='", registrationToken, "', appVersion='", appVersion, "')");

		this.mProjectId = projectId;
		this.mRegistrationToken = registrationToken;
		this.mAppVersion = appVersion;
	}
	
	public int getAppVersion() {
		return this.mAppVersion;
	}
	
	public String getProjectId() {
		return this.mProjectId;
	}
	
	public String getRegistrationToken() {
		return this.mRegistrationToken;
	}

}
