/*
 * Bridges the java.net cookie handling API to Android's WebKit cookie store, so HTTP code using
 * this manager reads and writes the same cookies as web views. put copies Set-Cookie and
 * Set-Cookie2 header values into the WebKit store. get reads that store's cookies back as one
 * Cookie request header. No java.net cookie store is kept, so getCookieStore cannot return one.
 */
package com.torberex.gma.client.sso;

import com.torberex.gma.core.android.Log;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebkitCookieManagerProxy
	extends CookieManager
{
    /**
     * The process-wide WebKit cookie manager, fetched once; every read and write goes through it.
     */
    private android.webkit.CookieManager mWebkitCookieManager;

    public WebkitCookieManagerProxy(CookieStore store, CookiePolicy cookiePolicy) {
        // A null store is passed to super, and the store argument is only logged; the policy goes
        // to super, but the put and get overrides here do not consult it.
        super(null, cookiePolicy);
        
        Log.v("public WebkitCookieManagerProxy(store='", store, "', cookiePolicy='", cookiePolicy, "')");
        
        mWebkitCookieManager = android.webkit.CookieManager.getInstance();
    }

    /**
     * Null arguments are silently ignored, unlike get, which throws. Header names match
     * case-insensitively, and a null key is skipped; each value under a cookie header is set
     * separately.
     */
    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders)
    {
    	Log.v("public void put(uri='", uri, "', responseHeaders='", responseHeaders, "')");
    	
        // make sure our args are valid
        if ((uri == null) || (responseHeaders == null))
        	return;

        // save our url once
        String url = uri.toString();

        // go over the headers
        for (String headerKey : responseHeaders.keySet())
        {
        	// ignore headers which aren't cookie related
        	if (headerKey == null || (!headerKey.equalsIgnoreCase("Set-Cookie2") && !headerKey.equalsIgnoreCase("Set-Cookie")))
        		continue;

        	// process each of the headers
        	for (String headerValue : responseHeaders.get(headerKey))
        	{
        		Log.d("[CLIENT][HTTP-DEBUG] Set cookie '", headerValue, "' for URL=", url);
        		// WebKit receives the whole request URI as the cookie's URL along with the raw
        		// header value.
        		mWebkitCookieManager.setCookie(url, headerValue);
        	}
        }
    }

    /**
     * Builds a fresh map that holds at most one entry; requestHeaders is only checked for null and
     * is never merged into the result.
     */
    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders)
    {

    	if ((uri == null) || (requestHeaders == null))
			throw new IllegalArgumentException("Argument is null");

        // save our url once
        String url = uri.toString();

        // prepare our response
        Map<String, List<String>> res = new HashMap<String, List<String>>();
        
        // WebKit returns all cookies for the URL in one string, such as "a=1; b=2"; null means
        // there are none, and an empty map is returned.
        String cookieValues = mWebkitCookieManager.getCookie(url);
        if (cookieValues != null){
			Log.d("[CLIENT][HTTP-DEBUG] Get cookies for url ", uri, " = ", cookieValues);
			res.put("Cookie", Collections.singletonList(cookieValues));
        }

        // return it
        return res;
    }

    @Override
    public CookieStore getCookieStore()
    {
        // There is no java.net store behind this manager, so callers must go through put and get.
        throw new UnsupportedOperationException("Cannot get the cookie store: this cookie manager is a proxy manager which use the webkit one");
    }
}
