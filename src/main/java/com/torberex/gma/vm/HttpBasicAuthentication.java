package com.torberex.gma.vm;

import android.util.Base64;

import com.torberex.gma.core.android.Log;

/**
 * Basic HTTP authentication handling.
 */
public class HttpBasicAuthentication extends HttpAuthentication {
	/** Type of this authentication. */
	private String	mAuthType		= null;

	/**
	 * Creates a new basic authentication instance.
	 * 
	 * @param url
	 *            The uri where to connect.
	 * @param login
	 *            The user login.
	 * @param password
	 *            The user password.
	 */
	public HttpBasicAuthentication(String url, String login, String password) {
		super(url, login, password);
		Log.v("public HttpBasicAuthentication(uri='", url, "', login='", login, "', password='", "***", "')");
		// This sets the subclass's own mAuthType field, which hides the private base-class field,
		// so getAuthenticationType() here returns "Basic".
		this.mAuthType = "Basic";
	}

	/**
	 * Checks if user credentials are valid.
	 * 
	 * @return {@code true} if credentials seem okay, otherwise {@code false}.
	 */
	@Override
	public boolean areCredentialsValid() {
		Log.v("public boolean areCredentialsValid()");
		// Unlike the base class, no server challenge is needed, since Basic credentials depend
		// only on login and password.
		return (this.mLogin != null) && (this.mLogin.length() != 0) && (this.mPassword != null)
				&& (this.mPassword.length() != 0);
	}

	/**
	 * Computes credentials for the expected scheme for authentication.
	 * 
	 * @return The credentials string (string built from the login and password, corresponding to
	 *         the current authentication type (scheme) to use).
	 * @throws ComHttpException
	 *             Throws an exception in case of invalid credentials.
	 */
	@Override
	public String computeCredentials() throws ComHttpException {
		Log.v("public String computeCredentials()");
		// Empty login or password still produce a header; only null is rejected.
		if (this.mLogin == null || this.mPassword == null) {
			Log.e("[VM] HttpAuthentication.computeCredentials ", "Invalid login or password");
			throw new ComHttpException(-15566, "Invalid login or password");
		}
		// The result is "Basic " plus the Base64 of "login:password"; for example "user:pass"
		// gives "Basic dXNlcjpwYXNz". Base64.NO_WRAP omits line breaks, and getBytes() uses the
		// platform default charset.
		return (this.mAuthType + " " + Base64.encodeToString((this.mLogin + ":" + this.mPassword)
				.getBytes(), Base64.NO_WRAP));
	}

	/**
	 * Returns the current type for this authentication.
	 * 
	 * @return The type as a string.
	 */
	@Override
	public String getAuthenticationType() {
		return this.mAuthType;
	}
}
