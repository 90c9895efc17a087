/*
 * Builds the value of an HTTP Digest Authorization header from a login, a password and the
 * server's challenge string held by the base class. computeCredentials drives the work: it parses
 * the challenge into the name/value map and fills the realm when none was set. It then hashes
 * either the plain nonce response or, when the challenge names a qop, the auth response with a
 * fresh client nonce and an incremented nonce count. The parsed map, the cnonce and the counter
 * live on the instance and carry over from one computeCredentials call to the next.
 */
package com.torberex.gma.vm;

import com.torberex.gma.core.android.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

public class HttpDigestAuthentication  extends HttpAuthentication 
{
	private String mAuthType = null;
	
	/**
	 * Challenge parameters by name, with quotes stripped. It is filled by parseServerChallenge and
	 * never cleared, so a key from an earlier challenge stays until a later one overwrites it.
	 */
	private HashMap<String, String> mChallengeData = null;
	
	private String mCnonce = null;
	/**
	 * Counts qop responses built by this object. computeCredentials increments it before hashing,
	 * so the first response carries nc 00000001.
	 */
	private int mNoncecount = 0;

	public HttpDigestAuthentication(String uri, String login, String password)
	{
		super(uri, login, password);
		Log.v("public HttpDigestAuthentication(uri='", uri, "', login='", login, "', password='", "****", "')");
		
		mAuthType = "Digest";
		mChallengeData = new HashMap<String, String>();
	}

	@Override
	public boolean areCredentialsValid()
	{
		Log.v("public boolean areCredentialsValid()");
		return mLogin != null
			&& mLogin.length() != 0
			&& mPassword != null
			&& mPassword.length() != 0
			&& mServerString != null
			&& mServerString.length() != 0;
	}

	/**
	 * Appends the hex of random ints until the text is longer than 8 chars. Each piece is 1 to 8
	 * hex digits, so the loop runs at least twice and the result has 9 to 16 digits.
	 */
	private String buildCnonce()
	{
		Log.v("private String buildCnonce()");
		Random r = new SecureRandom();
		StringBuffer cnonce = new StringBuffer();
		while (cnonce.length() <= 8)
			cnonce.append(Integer.toHexString(r.nextInt()));
		return cnonce.toString();
	}

	/**
	 * Left-pads the hex count with zeros to 8 digits, e.g. 26 gives 0000001a.
	 */
	private String buildNonceCount()
	{
		Log.v("private String buildNonceCount()");
		String nonce = Integer.toHexString(mNoncecount);
		while (nonce.length() < 8)
			nonce = '0' + nonce;
		return nonce;
	}

	/**
	 * Splits the text after the first space on commas, and each piece at its first '='. So 'Digest
	 * realm="r", nonce="n"' stores realm=r and nonce=n, and pieces without '=' are ignored. A
	 * missing realm or nonce throws -15549, and a realm already set on the object is kept over the
	 * challenge's.
	 */
	private void parseServerChallenge() throws ComHttpException
	{
		Log.v("private void parseServerChallenge()");
		if (mServerString.length() == 0)
			throw new ComHttpException(-15549, "Invalid server digest challenge");

		// Skip the scheme name before the first space
		String challenge = mServerString.substring(mServerString.indexOf(' ') + 1).trim();
		String[] data = challenge.split(",");
		for (String s : data)
		{
			if (s.indexOf("=") >= 0)
			{
				String name = s.substring(0, s.indexOf("="));
				String value = s.substring(s.indexOf("=") + 1);
				mChallengeData.put(name.trim(), value.replaceAll("\"", "").trim());
			}
		}

		// mRealm null means we use the realm given by the challenge
		if (mChallengeData.get("realm") == null)
			throw new ComHttpException(-15549, "Invalid server digest challenge");
		if (mRealm == null || mRealm.length() == 0)
			mRealm = mChallengeData.get("realm");

		if (mChallengeData.get("nonce") == null)
			throw new ComHttpException(-15549, "Invalid server digest challenge : nonce missing");
	}

	/**
	 * Joins the parts with ':' and returns the MD5 of their default-charset bytes as 32 lowercase
	 * hex digits. The & 0xff keeps negative bytes from sign-extending, so -1 prints as ff. The
	 * array needs at least one element.
	 */
	private String computeDigest(String[] arrayToDigest) throws ComHttpException
	{
		Log.v("private String computeDigest(arrayToDigest='", arrayToDigest, "')");
		try
		{
			MessageDigest md5 = MessageDigest.getInstance("MD5");

			StringBuilder dataToHash = new StringBuilder(arrayToDigest[0]);
			for (int i = 1; i < arrayToDigest.length; i++)
				dataToHash.append(':').append(arrayToDigest[i]);

			md5.update(dataToHash.toString().getBytes());
			byte[] hash = md5.digest();
			StringBuilder sb = new StringBuilder();
			for (byte b : hash)
				sb.append(String.format("%02x", b & 0xff));

			return sb.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new ComHttpException(-15549, "Invalid digest algorithm " + e.getMessage());
		}

	}

	private String computeQopAuthResponse() throws ComHttpException
	{
		Log.v("private String computeQopAuthResponse()");

		Log.e("[VM] ServerString:", mServerString);
		Log.e(String.format("method=\"%s\"\nuri=\"%s\"\nrealm=\"%s\"\nusername=\"%s\"\npassword=\"%s\"\nqop=\"auth\"\nnc=\"%s\"\ncnonce=\"%s\"\nnonce=\"%s\"\n"
				, mHttpMethod, mUri, mRealm, mLogin, "****", buildNonceCount(), mCnonce, mChallengeData.get("nonce")));

		String HA1 = computeDigest(new String[] { mLogin, mRealm, mPassword });
		Log.e(String.format("A1=%s:%s:%s", mLogin, mRealm, "****"));
		Log.e(String.format("HA1=%s", "****"));

		String HA2 = computeDigest(new String[] { mHttpMethod, mUri });
		Log.e(String.format("A2=%s:%s", mHttpMethod, mUri));
		Log.e(String.format("HA2=%s", HA2));

		// The qop=auth response hashes HA1:nonce:nc:cnonce:auth:HA2, so mCnonce and mNoncecount
		// must already be set by computeCredentials.
		String response =  computeDigest(new String[] { HA1, mChallengeData.get("nonce"), buildNonceCount(), mCnonce, "auth", HA2 });
		Log.e(String.format("RC=%s:%s:%s:%s:%s:%s", "****", mChallengeData.get("nonce"), buildNonceCount(), mCnonce, "auth", HA2));
		Log.e(String.format("compareto=\"%s\"", response));
		return response;
	}

	private String computeQopAuthIntResponse()
	{
		Log.v("private String computeQopAuthIntResponse()");
		Log.i("HttpDigestAuthentication.computeQopAuthIntResponse ", " return nothing");
		return "";
	}

	private String computeResponse() throws ComHttpException
	{
		Log.v("private String computeResponse()");

		String HA1 = computeDigest(new String[] { mLogin, mRealm, mPassword });

		String HA2 = computeDigest(new String[] { mHttpMethod, mUri });

		// Without qop the response is just the hash of HA1:nonce:HA2.
		return computeDigest(new String[] { HA1, mChallengeData.get("nonce"), HA2 });
	}

	@Override
	public String computeCredentials() throws ComHttpException
	{
		Log.v("public String computeCredentials()");

		if (mLogin == null || mPassword == null || mServerString == null)
		{
			Log.e("[VM] HttpAuthentication.computeCredentials ", "Invalid login, password or server challenge");
			throw new ComHttpException(-15566, "Invalid login, password or server challenge");
		}

		// Parse failures throw out of this method, while failures while hashing below are caught
		// and turn into a null result.
		parseServerChallenge();

		String credentials = "Digest username=\"" + mLogin + "\", ";
		credentials += "realm=\"" + mRealm + "\", ";
		credentials += "nonce=\"" + mChallengeData.get("nonce") + "\", ";
		credentials += "uri=\"" + mUri + "\", ";

		String qop = mChallengeData.get("qop");

		try
		{
			if (qop != null)
			{
				mCnonce = buildCnonce();
				mNoncecount += 1;

				String appendToCredentials = null;

				// Only a qop of exactly auth-int picks that branch. A list such as 'auth,
				// auth-int' splits into two items and uses auth.
				String[] qops = qop.split(", ");
				String response;
				if (qops.length == 1 && qops[0].compareTo("auth-int") == 0)
				{
					response = computeQopAuthIntResponse();
					appendToCredentials = ", qop=auth-int";
				}
				else
				{
					response = computeQopAuthResponse();
					appendToCredentials = ", qop=auth";
				}

				credentials += "response=\"" + response + "\"";
				if (mChallengeData.get("opaque") != null)
					credentials += ", opaque=\"" + mChallengeData.get("opaque") + "\"";

				credentials += appendToCredentials;
				credentials += ", nc=" + buildNonceCount();
				credentials += ", cnonce=\"" + mCnonce + "\"";

				if (mChallengeData.get("algorithm") != null)
					credentials += ", algorithm=\"" + mChallengeData.get("algorithm") + "\"";
			}
			else
				credentials += "response=\"" + computeResponse() + "\"";
		}
		catch (ComHttpException e)
		{
			Log.e("[VM] HttpDigestAuthentication.computeCredentials ", "Could not compute challenge response ");
			return null;
		}

		Log.e("[VM] Header:[", credentials, "]");

		return credentials;
	}

	@Override
	public String getAuthenticationType()
	{
		return mAuthType;
	}


}
