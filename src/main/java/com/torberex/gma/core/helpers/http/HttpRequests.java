/*
 * Builds and opens one HttpURLConnection per Builder: the setters record the method, timeout,
 * redirect and cache flags, input/output flags and headers, and connect applies them in one pass.
 * Before opening, connect creates a cookie manager proxy and installs a process-wide response
 * cache when they are absent, so later connections share them. For https URLs it installs a TLS
 * context whose trust manager checks the chain against the connection's allowed certificates and
 * records a refusal. It also sets a hostname verifier that falls back to that trust manager.
 * Request and response are logged under the builder's sequence number.
 */
package com.torberex.gma.core.helpers.http;

import android.net.http.HttpResponseCache;

import com.torberex.gma.client.ssl.FX509TrustManager;
import com.torberex.gma.client.sso.WebkitCookieManagerProxy;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.NetHelper;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.vm.connection.AbstractDvmConnection;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

public class HttpRequests {
	
    /**
     * Upper bound in bytes for the response cache installed on first connect: 10 * 1024 * 1024 =
     * 10,485,760.
     */
    private final static int HTTP_CACHE_SIZE = 10 * 1024 * 1024;  // 10 MiB
    /**
     * Shared by all builders so that each gets a distinct id; it starts at 0.
     */
    private static final AtomicLong REQUESTS_COUNT = new AtomicLong();
    public static enum Method{GET, POST};
    
    /**
     * String.concat would throw on a null argument, so null property or header values are logged
     * as 'UNKNOWN'.
     */
    private static <T> T defaultWhenNull(final T object, final T def) {
    	Log.v("private defaultWhenNull(object='", object,"', def='", def, "')");
        return (object == null) ? def : object;
    }
    
    /**
     * A chain builder for a HTTP(S) request to a web server.
     *
     */
    public static class Builder {

        /**
         * Taken at construction, so ids follow the order in which builders are created, not the
         * order in which connect is called; the id only ties REQUEST and RESPONSE log lines
         * together.
         */
        private long mUniqIdentifier = REQUESTS_COUNT.getAndIncrement();
        private final URL mURL;
        /**
         * Left at 0 unless set, which URLConnection treats as no connect timeout.
         */
        private int mConnectionTimeout;
        private Method mMethod = Method.GET;
        private final AbstractDvmConnection mDvmConnection;
        /**
         * Redirects and caching are off unless enabled, and by default the connection reads but
         * does not write.
         */
        private boolean mFollowRedirects = false;
        private boolean mUseCache = false;
        /**
         * Set from the trust manager callback during the handshake and read after connect. It is
         * never reset, so a builder that calls connect a second time keeps an earlier refusal.
         */
        private boolean mCertificateNotAllowed = false;
        private boolean mDoOutput = false;
        private boolean mDoInput = true;

        /**
         * Starts empty; setRequestProperties replaces the reference rather than merging. connect
         * iterates this map, so it must not be set to null.
         */
        private HashMap<String, String> mRequestProperties = new HashMap<>();
        
        public Builder(final AbstractDvmConnection dvmConnection, final URL url) {
        	Log.v("public Builder(dvmConnection='", dvmConnection,"', url='", url,"')");
            mDvmConnection = dvmConnection;
            mURL = url;
        }        
        
        public Builder(final AbstractDvmConnection dvmConnection, final String urlString) throws MalformedURLException {
            // new URL throws MalformedURLException for a string without a known protocol, before
            // the other constructor runs.
            this(dvmConnection, new URL(urlString));
            Log.v("public Builder(dvmConnection='", dvmConnection,"', url='", urlString,"')");
        }
        
        /***
         * Sets the request HTTP method : GET, POST
         * 
         * @param method
         */
        public Builder setMethod(final Method method) {
        	Log.v("public Builder setMethod(method='", method,"')");
            mMethod = method;
            return this;
        }
        
        /**
         * Sets a specified timeout value, in milliseconds, to be used when opening a 
         * communications link to the resource referenced by this URLConnection. If the 
         * timeout expires before the connection can be established, a 
         * java.net.SocketTimeoutException is raised. A timeout of zero is interpreted as 
         * an infinite timeout.
         * 
         * @param connectTimeout an int that specifies the connect timeout value in milliseconds
         */
        public Builder setConnectTimeout(final int connectTimeout) {
        	Log.v("public Builder setConnectTimeout(connectTimeout='", connectTimeout,"')");
            mConnectionTimeout = connectTimeout;
            return this;
        }
        
        /**
         * Sets whether the connection is used for output. When it is not, the response
         * data is logged right after connecting.
         * 
         * @param doOutput
         */
        public Builder setDoOutput(final boolean doOutput) {
        	Log.v("public Builder setDoOutput(doOutput='", doOutput,"')");
            mDoOutput = doOutput;
            return this;
        }
        
        public Builder setDoInput(final boolean doInput) {
        	Log.v("public Builder setDoInput(doInput='", doInput,"')");
            mDoInput = doInput;
            return this;
        }
        
        /**
         * Sets the request properties added to the connection.
         * 
         * @param requestProperties
         */
        public Builder setRequestProperties(final HashMap<String, String> requestProperties) {
        	Log.v("public Builder setRequestProperties(requestProperties='", requestProperties,"')");
            mRequestProperties = requestProperties;
            return this;
        }
        
        /**
         * Indicates whether or not HTTP redirects (3xx) should be automatically followed by this 
         * HttpURLConnection instance.
         * 
         * @param followRedirects true if the protocol should follow redirects
         */        
        public Builder setFollowRedirects(final boolean followRedirects) {
        	Log.v("public Builder setFollowRedirects(followRedirects='", followRedirects,"')");
            mFollowRedirects = followRedirects;
            return this;
        }
        
        public Builder setUseCache(final boolean useCache) {
        	Log.v("public Builder setUseCache(useCache='", useCache,"')");
            mUseCache = useCache;
            return this;
        }
        
        
        /**
         * Handles the request to the web server and returns the connection.
         * 
         * 
         * @return an HttpURLConnection instance.
         * @throws GeneralSecurityException 
         * @throws IOException 
         * @throws CertificateException 
         */
        public HttpURLConnection connect() throws GeneralSecurityException, IOException, CertificateException {
        	Log.v("public HttpURLConnection connect()");
            // The connectivity service is the context for both the cookie proxy and the cache
            // folder path.
            final ConnectivityService connectivityService = getDvmConnection().getConnectivityService();
            HttpURLConnection mConn;          
            // The cookie proxy is created when the default handler is absent or of another type;
            // this check repeats on every connect.
            if (CookieManager.getDefault() == null || (!(CookieManager.getDefault() instanceof WebkitCookieManagerProxy))) {
            	NetHelper.createJavaCookieManagerProxy(connectivityService);
			}
            // HttpResponseCache is installed once per process; later builders find it already
            // installed and skip this step.
            if (HttpResponseCache.getInstalled() == null) {
                HttpResponseCache.install(new File(Path.getPrivateHttpCachePath(connectivityService)), HTTP_CACHE_SIZE);
            }
            // Comparing in lower case with Locale.US makes 'HTTPS' match too, whatever the device
            // locale.
            if(getURL().getProtocol().toLowerCase(Locale.US).equals("https")){
        		// Trust manager checking the chain against the allowed certificates
        		FX509TrustManager trustManager = new FX509TrustManager(connectivityService, getURL(),
        																getDvmConnection().getAllowedCertificates(),
        																new FX509TrustManager.OnResponseCallback() {

							@Override
							public void onResponse(final X509Certificate[] certificateChain, 
													final FX509TrustManager.Response response) {
								Log.v("public void onResponse(certificateChain='", certificateChain, 
																						"', response='", response, "')");
								
								// Only a NO answer marks the certificate as refused; any other
								// response leaves the flag unchanged.
								switch(response) {
									case NO:
										mCertificateNotAllowed = true;
										break;
									default:
										break;
								}
							}
						});

        		// Install the trust manager
    			final SSLContext sc = SSLContext.getInstance("TLS");
    			// No key managers are passed, so no client certificate is offered; this trust
    			// manager is the only one used for server chains.
    			sc.init(null, new TrustManager[]{trustManager}, new java.security.SecureRandom());
    			final HttpsURLConnection mConnSSL = (HttpsURLConnection) getURL().openConnection();
    			mConn = mConnSSL;
    			mConnSSL.setSSLSocketFactory(sc.getSocketFactory());
            	// Host names are checked by the default verifier, unless the user allowed the certificate
            	// for this host; certificates are checked by the trust manager.
    			mConnSSL.setHostnameVerifier(new HostnameVerifier() {
    				// The standard verifier is tried first. When it rejects the host name, the
    				// session's peer chain is accepted only if the trust manager reports it as
    				// allowed. A session without a verified peer is rejected.
    				@Override
    				public boolean verify(String hostname, SSLSession session) {
    					Log.v("public boolean verify(hostname='", hostname, "', session='", session, "')");
    					if (HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) {
    						return true;
    					}
    					try {
    						final Certificate[] chain = session.getPeerCertificates();
    						// Arrays.copyOf with X509Certificate[].class converts the session's
    						// Certificate[] to the array type the trust manager expects.
    						return trustManager.areCertificatesAllowed(Arrays.copyOf(chain, chain.length, X509Certificate[].class));
    					} catch (SSLPeerUnverifiedException e) {
    						return false;
    					}
    				}
    			});                	
            }
            else {
                mConn = (HttpURLConnection) getURL().openConnection(); 
            }
            // These settings must be applied before connect, since HttpURLConnection rejects such
            // changes once connected.
            mConn.setRequestMethod(getMethod().name());
            mConn.setInstanceFollowRedirects(followRedirects());
            mConn.setUseCaches(useCache());
            mConn.setConnectTimeout(getConnectionTimeout());
            mConn.setDoInput(doInput());
            mConn.setDoOutput(doOutput());
            // addRequestProperty appends a value instead of replacing one already set for that
            // key.
            for (final Map.Entry<String, String> requestProperty : getRequestProperties().entrySet()) {
                mConn.addRequestProperty(requestProperty.getKey(), requestProperty.getValue());
            } 
            final StringBuilder builder = new StringBuilder("{ ");
            builder.append("URL=".concat(String.valueOf(mConn.getURL())));
            builder.append(", METHOD=".concat(mConn.getRequestMethod()));
            builder.append(", FOLLOW_REDIRECTS=".concat(String.valueOf(mConn.getInstanceFollowRedirects())));
            builder.append(", USE_CACHE=".concat(String.valueOf(mConn.getUseCaches())));
            builder.append(", CONNECTION_TIMEOUT=".concat(String.valueOf(mConn.getConnectTimeout())));
            // Request properties are read back before connect, because HttpURLConnection throws
            // IllegalStateException for getRequestProperties once connected.
            for (final String requestProperty : mConn.getRequestProperties().keySet()) {
            	if(requestProperty != null) {
                    builder.append(", PROPERTY(".concat(requestProperty).concat("=").concat(defaultWhenNull(mConn.getRequestProperty(requestProperty), "UNKNOWN")).concat(")"));
            	}
            }
            builder.append(" }");
            Log.d("[HTTP-REQUEST] [", getUniqID(), "] REQUEST ", builder.toString());
            // The TLS handshake happens here, so the refusal flag set by the trust manager
            // callback can only be checked after this call.
            mConn.connect();
            // A refusal throws even though the connection is already open; the caller gets the
            // exception, not the connection.
            if (mConn instanceof HttpsURLConnection && mCertificateNotAllowed) {
                throw new CertificateException("Invalid certificates are not allowed");
            }            
            // getResponseCode in printResponseData sends the request and reads the reply, which
            // would leave no chance to write a body. For that reason the response is logged here
            // only for connections that do not write.
            if(!doOutput()) {
                printResponseData(mConn);
            }
            return mConn;
            
        }
        
        /**
         * getHeaderFields lists the status line under a null key, which is skipped; only one value
         * is logged per header key.
         */
        public void printResponseData(final HttpURLConnection connection) throws IOException {
            Log.v("public void printResponseData(connection='", connection,"')");
            final StringBuilder builder = new StringBuilder("{ ");
            builder.append("RESPONSE_CODE=".concat(String.valueOf(connection.getResponseCode())));
            builder.append(", RESPONSE_MESSAGE=".concat(String.valueOf(connection.getResponseMessage())));
            for (final String headerKey : connection.getHeaderFields().keySet()) {
                if (headerKey != null) {
                    builder.append(", HEADER(".concat(headerKey).concat("=").concat(defaultWhenNull(connection.getHeaderField(headerKey), "UNKNOWN")).concat(")"));
                }
            }
            builder.append(" }");
            Log.d("[HTTP-REQUEST] [", getUniqID(), "] RESPONSE ", builder.toString());
                   	
        }
        
        boolean doInput() {
            return mDoInput;
        }
        
        boolean doOutput() {
            return mDoOutput;
        }
        
        boolean followRedirects() {
            return mFollowRedirects;
        }

        int getConnectionTimeout() {
            return mConnectionTimeout;
        }  
        
        public AbstractDvmConnection getDvmConnection() {
            return mDvmConnection;
        }
        
        public HttpRequests.Method getMethod() {
            return mMethod;
        }
        
        /**
         * Returns the live map, not a copy.
         */
        HashMap<String, String> getRequestProperties() {
            return mRequestProperties;
        }
        
        public URL getURL() {
            return mURL;
        }
        
        long getUniqID() {
            return mUniqIdentifier;
        }
        
        boolean useCache() {
            return mUseCache;
        }
    }
}
