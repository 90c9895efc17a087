package com.torberex.gma.vm;

import com.torberex.gma.core.android.Log;

/**
 * Generic HTTP authentication handling.
 */
public class HttpAuthentication {
	/** Type of this authentication. */
	private String	mAuthType		= null;

	/** Login string. */
	protected String	mLogin		= null;

	/** Corresponding HTTP method. */
	protected String	mHttpMethod	= null;

    /** Representing the server string (i.e. Digest, Basic, ...). */
    protected String    mServerString  = null;;

	/** Password associated to the login. */
	protected String	mPassword	= null;

	/** Authentication realm (when known). */
	protected String	mRealm		= null;

	/** uri where to connect. */
	protected String	mUri		= null;


    /**
     * Creates a new authentication instance.
     *
     * @param url The uri where to connect.
     * @param login The user login.
     * @param password The user password.
     */
    public HttpAuthentication(String url, String login, String password) {
        super();
        // The password is masked in the log.
        Log.v("public HttpAuthentication(uri='", url, "', login='", login, "', password='", "***", "')");
        // The base class reports "Anonymous"; subclasses keep their own type field.
        mAuthType = "Anonymous";
        mLogin = login;
        mPassword = password;
        mUri = url;

    }

    /**
     * Sets the connection url (used by derived classes).
     *
     * @param uri The connection url.
     */
    public void setUri(String uri) {
        Log.v("public void setRenderingBaseUri(uri='", uri, "')");
        this.mUri = uri;
    }

    /**
     * Sets the server string.
     *
     * @param serverString The server string from a 401 Response  (i.e. Basic / Digest / etc..)
     */
    public void setServerString(String serverString) {
        Log.v("public void setServerString(serverStr='", serverString, "')");
        this.mServerString = serverString;
    }

	/**
	 * Sets a new login.
	 * 
	 * @param login
	 *            The new login. Cannot be null or empty.
	 */
	public void setLogin(String login) {
		Log.v("public void setLogin(login='", login, "')");
		this.mLogin = login;
	}

	/**
	 * Sets a new password.
	 * 
	 * @param password
	 *            The password to set for this authentication.
	 */
	public void setPassword(String password) {
		Log.v("public void setPassword(pass='", "***", "')");
		this.mPassword = password;
	}

	/**
	 * Sets a new realm.
	 * 
	 * @param realm
	 *            The realm value to set.
	 */
	public void setRealm(String realm) {
		Log.v("public void setRealm(realm='", realm, "')");
		this.mRealm = realm;
	}

	/**
	 * Sets the HTTP method for a request.
	 * 
	 * @param method
	 *            The HTTP method to set for this request.
	 */
	public void setHttpMethod(String method) {
		Log.v("public void setHttpMethod(method='", method, "')");
		this.mHttpMethod = method;
	}



	/**
	 * Checks if user credentials are valid.
	 * 
	 * @return {@code true} if credentials seem okay, otherwise {@code false}.
	 */
	public boolean areCredentialsValid() {
		Log.v("public boolean areCredentialsValid()");
		// The server challenge is also required here, unlike the Basic override, which checks only
		// login and password.
		return this.mLogin != null && this.mLogin.length() != 0
                && this.mPassword != null && this.mPassword.length() != 0
                && this.mServerString != null && this.mServerString.length() != 0;
	}

	/**
	 * Computes credentials for the expected scheme for authentication.
	 * 
	 * @return The credentials string (string built from the login password, corresponding to the
	 *         current authentication type (scheme) to use).
	 * @throws ComHttpException
	 *             Throws an exception in case of invalid credentials.
	 */
    public String computeCredentials() throws ComHttpException {
        Log.v("public String computeCredentials()");
        // Empty strings pass this check; only null is rejected.
        if (mLogin == null || mPassword == null || mServerString == null) {
            Log.e("[VM] HttpAuthentication.computeCredentials ", "Invalid login, password or server challenge");
            throw new ComHttpException(-15566, "Invalid login, password or server challenge");
        }

        // The match is case-sensitive, and Basic is tested before Digest, so a challenge naming
        // both schemes gets Basic.
        if (mServerString.contains("Basic")) {
            HttpBasicAuthentication basicAuthent = new HttpBasicAuthentication(mUri, mLogin, mPassword);
            basicAuthent.setRealm(this.mRealm);
            return basicAuthent.computeCredentials();

        } else if(mServerString.contains("Digest")) {

            HttpDigestAuthentication digestAuthent = new HttpDigestAuthentication(mUri, mLogin, mPassword);
            // Digest needs the challenge text and the HTTP method as well as the realm; Basic
            // needs only the realm.
            digestAuthent.setServerString(this.mServerString);
            digestAuthent.setRealm(this.mRealm);
            digestAuthent.setHttpMethod(this.mHttpMethod);
            return digestAuthent.computeCredentials();
        }

        // Returns null, not an exception, when the challenge names neither Basic nor Digest.
        return null;
    }

	/**
	 * Returns the current type for this authentication.
	 * 
	 * @return The type as a string.
	 */
	public String getAuthenticationType() {
		return this.mAuthType;
	}

	/**
	 * Returns the current HTTP method associated to this authentication.
	 * 
	 * @return The HTTP method name.
	 */
	public String getHttpMethod() {
		return this.mHttpMethod;
	}

	/**
	 * Returns login for this authentication.
	 * 
	 * @return The login as a string.
	 */
	public String getLogin() {
		return this.mLogin;
	}

	/**
	 * Returns password for this authentication.
	 * 
	 * @return The password as a string.
	 */
	public String getPassword() {
		return this.mPassword;
	}

	/**
	 * Returns realm for this authentication.
	 * 
	 * @return The realm as a string or null if not known.
	 */
	public String getRealm() {
		return this.mRealm;
	}

    /**
     * Returns server string for this authentication challenge.
     *
     * @return the WWW-Authentication header response
     */
    public String getServerString() {
        return this.mServerString;
    }

	/**
	 * Returns the URL for this authentication.
	 * 
	 * @return The URI as a string.
	 */
	public String getUri() {
		return this.mUri;
	}

}
