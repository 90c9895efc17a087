package com.torberex.gma.client.ur;

import android.net.Uri;

import com.torberex.gma.core.android.Log;

public class URSettings
{
	private Uri 							mApplicationBaseUri;
	private String 							mRenderingBaseUrl;
	private URRuntimeConnectionType 		mRenderingConnectionType;

	public URSettings()
	{
		// Until the setters receive non-null values, these defaults are used.
		mApplicationBaseUri 		= Uri.parse("http://localhost");
		mRenderingBaseUrl = "gbc://";
		mRenderingConnectionType 	= URRuntimeConnectionType.DEFAULT;
	}
	void setApplicationURBaseUri(String uri)
	{
		if (uri == null)
		{
			Log.w("uri is null, that means no HTTP url has been configured");
			return;
		}

		mApplicationBaseUri = Uri.parse(uri);

		// when uri contains the default port, we consider this as if it did not
		// (default port is implicit)
		if ((mApplicationBaseUri.getPort() == 443 && mApplicationBaseUri.getScheme().equals("https")) ||
			(mApplicationBaseUri.getPort() == 80 && mApplicationBaseUri.getScheme().equals("http")))
		{
			mApplicationBaseUri = Uri.parse(uri.replaceFirst(":\\d+/", "/"));
		}
	}

	void setRenderingBaseUri(String renderingBaseUri)
	{
		Log.v("public void setRenderingBaseUri(renderingBaseUri='", renderingBaseUri,"')");

		if (renderingBaseUri == null)
		{
			Log.w("uri is null, that means no HTTP url has been configured");
			return;
		}

		mRenderingBaseUrl = renderingBaseUri;
	}

	String translateToRenderingUrl(String applicationUrl)
	{
		// applicationUrl must begin with the base URI followed by "/"; otherwise substring gives
		// the wrong part or throws.
		String relativeBath = applicationUrl.substring(mApplicationBaseUri.toString().length() + 1);  // +1 to skip the separating /
		if (mRenderingBaseUrl.endsWith("//"))
		{
			return mRenderingBaseUrl.concat(relativeBath);
		}
		else
		{
			return mRenderingBaseUrl.concat("/" + relativeBath);
		}
	}

	Uri getApplicationIndexUri()
	{
		Uri indexUri = mApplicationBaseUri;

		// the arguments of the index.html URL tell the UR it runs natively in GMA
		// with the direct protocol
		return Uri.withAppendedPath(indexUri, "index.html?UR_PLATFORM_TYPE=native&UR_PLATFORM_NAME=GMA&UR_PROTOCOL_TYPE=direct");
	}

	Uri getResourcePrefixFromBaseUri(Uri uri)
	{
		// The "__dvm__" segment is appended to whatever URI is passed, not only the application
		// base.
		return Uri.withAppendedPath(uri, "__dvm__");
	}


	public Uri getApplicationBaseUri() {
		return mApplicationBaseUri;
	}

	URRuntimeConnectionType getRenderingConnectionType() {
		return mRenderingConnectionType;
	}

	void setRenderingConnectionType(URRuntimeConnectionType renderingConnectionType) {
		mRenderingConnectionType = renderingConnectionType;
	}
}
