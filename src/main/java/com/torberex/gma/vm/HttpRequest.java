/*
 * Builds and fires one HTTP or HTTPS request over HttpURLConnection and hands back its response,
 * either by blocking or by polling a background task. Setters fill the URL, method, headers,
 * charset, timeouts and authentication fields. One of the four do*Request methods then opens a
 * connection configured from them, stores it in mHttpConnection and moves state to waiting.
 * getResponse runs processResponse on the calling thread, while getAsyncResponse submits call() to
 * a shared pool and returns null until that task finishes; processResponse answers 401 challenges
 * and 301/302/303 redirects by replaying doRequest for GET and HEAD. The state flag refuses a
 * second request before the response is taken, and refuses a response before a request was fired.
 */
package com.torberex.gma.vm;

import com.torberex.gma.core.android.Log;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * The pool runs call() on this same instance, so the background thread and the caller share
 * mHttpConnection, mUrl and mHttpAuth while a response is pending.
 */
public class HttpRequest implements Callable<ComHttpException> {

    /**
     * Values for state: RequestNoWait means no response is outstanding, RequestWait means a
     * do*Request call succeeded and its response has not been taken yet.
     */
    private static final int RequestNoWait = 0;
    private static final int RequestWait = 1;
    /**
     * Set to RequestWait at the end of each successful do*Request. Reset to RequestNoWait when
     * getResponse or getAsyncResponse hands out a result or an error, and just before
     * processResponse replays doRequest.
     */
    private AtomicInteger state = new AtomicInteger(RequestNoWait);
    /**
     * Pending background task from getAsyncResponse. Non-null means a task was submitted and its
     * result has not been collected, which is how getAsyncResponse tells a first call from a
     * polling call.
     */
    private Future<ComHttpException> future = null;
    /**
     * Static, so one cached thread pool serves all instances; the first getAsyncResponse call
     * creates it lazily, and nothing in this class shuts it down.
     */
    private static ExecutorService pool;

    // data fields
    private HttpURLConnection mHttpConnection = null;
    /**
     * Stays null until setAuthentication or a 401 challenge in processResponse creates it. When it
     * is set and its credentials are valid, each do*Request adds an Authorization header computed
     * from it.
     */
    private HttpAuthentication mHttpAuth = null;
    /**
     * Target URL, already passed through validateURL. processResponse may replace it with a
     * redirect target or with the connection's final URL, so later requests on this object go
     * there.
     */
    private URL mUrl = null;
    /**
     * Kept upper-case by setMethod because the do*Request methods compare it case-sensitively
     * against "GET", "POST" and so on; defaults to GET.
     */
    private String mMethod = null;
    /**
     * Both timeouts are in milliseconds, as HttpURLConnection expects, and 0, the default, means
     * no timeout there.
     */
    private int mConnectTimeout = 0;
    private int mReadTimeout = 0;
    /**
     * Extra request headers, each name mapped to its values in the order they were added.
     * Content-Type is kept apart in mUserDefinedContentType, and names match case-sensitively as
     * HashMap keys.
     */
    private HashMap<String, ArrayList<String>> mHeaders = null;
    /**
     * Byte limit passed to HttpResponse; it is -1 until setMaximumResponseLength is called.
     */
    private int mMaxResponseLength = -1;
    /**
     * When true, GET and HEAD follow redirects inside HttpURLConnection, and processResponse may
     * replay them after a redirect or a 401 challenge; when false, processResponse replays
     * nothing.
     */
    private boolean mAutoReply = true;
    /**
     * Appended as ";charset=..." to the Content-Type that is sent, and used by doTextRequest to
     * turn the body into bytes; null means no charset parameter.
     */
    private String mUserDefinedCharset = null;
    /**
     * Set through setHeader("Content-Type", ...) instead of being stored in mHeaders, so each
     * do*Request can combine it with the charset or apply its own default.
     */
    private String mUserDefinedContentType = null;

    /**
     * Protected; outside callers go through create. validateURL checks and rewrites the URL before
     * anything else, so a bad URL makes construction fail with a ComHttpException.
     */
    protected HttpRequest(String url) throws ComHttpException {
        Log.v("protected HttpRequest(myUrl='", url, "')");
        this.mUrl = validateURL(url);
        this.mMethod = "GET";
        this.mHeaders = new HashMap<String, ArrayList<String>>();
    }

    // DESTROYING function
    public void destroying() {
        // cancel(true) lets the pool interrupt the thread running call(). Clearing the future
        // makes the next getAsyncResponse submit a fresh task instead of polling the cancelled
        // one; state and mHttpConnection are left as they are.
        Log.v("public void destroying()");
        if (this.future != null) {
            this.future.cancel(true);
            this.future = null;
        }
    }

    private URL validateURL(String url) throws ComHttpException {

        Log.v("private URL validateURL(myUrl='", url, "')");

        if (url == null) {
            throw new ComHttpException(-15548, "The url cannot be null");
        }
        // The rewrite runs only when the first '%' is past index 0; the text before it is copied
        // in one piece.
        int i = url.indexOf('%');
        if (i > 0) {
            StringBuilder sURL = new StringBuilder();
            sURL.append(url.substring(0, i));

            int beginIdx = i;
            // beginIdx marks the first character not yet copied, and the gap between it and the
            // current '%' is copied before the group is handled. In the example, after "%20" at
            // index 10 to 12, the 'b' at 13 is copied here when the loop reaches the '%' at 14.
            while (i > 0) {
                if (i != beginIdx) {
                    sURL.append(url.substring(beginIdx, i));
                    beginIdx = i;
                }

                String subStr;
                // Takes the '%' and the two characters after it, or the shorter tail when the '%'
                // is within two characters of the end. A trailing "%4" therefore fails the match
                // below and is re-encoded.
                if (i + 1 < url.length() && i + 2 < url.length()) {
                    subStr = url.substring(i, i + 3);
                } else {
                    subStr = url.substring(i);
                }

                // Two hex digits in either letter case count as an existing escape, so URLs that
                // are already encoded pass through unchanged.
                if (subStr.matches("%[a-fA-F0-9]{2}")) {
                    sURL.append(subStr);
                } else {
                    subStr = "%";
                    try {
                        sURL.append(URLEncoder.encode(subStr, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        Log.e("[VM] HttpRequest.validateURL ", e.getMessage());
                        Log.e("[VM] HttpRequest.validateURL ", stackTraceToString(e));
                        throw new ComHttpException(-15552, e.getMessage());
                    }
                }
                // beginIdx moves past the group. A re-encoded group is only the '%' itself. The
                // next copy then starts right after it.
                beginIdx += subStr.length();
                // Searching from i + 1 finds the next '%' anywhere after this one. A valid group
                // holds only hex digits after its '%', so it cannot hide another '%'. When no '%'
                // is left, indexOf returns -1 and the loop ends.
                i = url.indexOf('%', i + 1);
            }
            // Copies whatever follows the last group, such as "zz" in the example.
            if (beginIdx < url.length()) {
                sURL.append(url.substring(beginIdx));
            }
            url = sURL.toString();
        }

        URL urlTemp;
        try {
            urlTemp = new URL(url);
            String protocol = urlTemp.getProtocol();
            if (protocol.compareTo("http") != 0 && protocol.compareTo("https") != 0) {
                throw new ComHttpException(-15548);
            }
        } catch (MalformedURLException e1) {
            Log.e("[VM] HttpRequest.validateURL ", e1.getMessage());
            throw new ComHttpException(-15548);
        }
        return urlTemp;
    }

    /**
     * create the connection object associate with URL.
     *
     * @param url The URL we want to use for the HTTP request
     *
     * @return the connection object associate with the URL
     *
     * @throws java.io.IOException if fail to create a connection with the given URL
     */
    private HttpURLConnection createNewConnection(URL url) throws IOException, ProtocolException {

        // openConnection does not contact the server, so the callers can still set the method and
        // headers on the returned object. For https the object is an HttpsURLConnection, which
        // DisplayServerCertificates casts to later.
        HttpURLConnection urlConnection;
        String protocol = url.getProtocol();
        if (protocol.compareTo("https") == 0) {
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            urlConnection = connection;
        } else {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            urlConnection = connection;
        }

        // by default 'GET' method is applied after connection creation
        urlConnection.setRequestMethod("GET");
        // set auto redirect
        urlConnection.setInstanceFollowRedirects(true);

        // The GET method and redirect following set here are defaults. configureConnection
        // overrides the method, and for GET and HEAD also the redirect flag.
        return urlConnection;
    }

    /**
     * Used in the error logs. Frames are listed one per line without the exception's message,
     * which callers log separately.
     */
    private String stackTraceToString(Throwable e) {
        Log.v("private String stackTraceToString(e='", e, "')");

        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : e.getStackTrace()) {
            sb.append(element.toString());
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Logs the request headers numbered from 1, with every value of a header after " : ".
     * getRequestProperties throws IllegalStateException once the connection is connected, so this
     * works only before connect or getOutputStream.
     */
    private void displayHeader(HttpURLConnection connection) {
        Log.v("private void displayHeader(connection='", connection, "')");

        Map<String, List<String>> headers = connection.getRequestProperties();
        int i = 1;
        for (String key : headers.keySet()) {
            List<String> lHeader = headers.get(key);
            String temp = "";
            for (int j = 0; j < lHeader.size(); j++) {
                temp += " : " + lHeader.get(j);
            }
            Log.e("[VM] HttpRequest ", "header " + i + " = " + key + "/" + temp);
            i++;
        }
    }

    /**
     * Logs the cipher suite and the public key algorithm and format of each server certificate.
     * These exist only after the TLS handshake; before connect, getCipherSuite throws
     * IllegalStateException, which is caught and logged.
     */
    private void DisplayServerCertificates(HttpURLConnection connection) {
        Log.v("private void DisplayServerCertificates(connection='", connection, "')");

        // The cast runs only after the protocol check, so a plain HTTP connection logs a message
        // instead of failing with ClassCastException.
        if (connection.getURL().getProtocol().compareToIgnoreCase("https") == 0) {
            HttpsURLConnection secureConnection = (HttpsURLConnection) connection;

            // Display the cipher suite
            try {
                Log.e("[VM] HttpRequest.DisplayServerCertificates ", "Cipher Suite : " + secureConnection.getCipherSuite());
                // Display the server certificates used
                Certificate[] certs = secureConnection.getServerCertificates();
                for (int i = 0; i < certs.length; i++) {
                    Certificate cert = certs[i];
                    Log.e("[VM] HttpRequest.DisplayServerCertificates ", "Certificate num " + i);
                    Log.e("[VM] HttpRequest.DisplayServerCertificates ", "Certificate type : " + cert.getType());
                    Log.e("[VM] HttpRequest.DisplayServerCertificates ", "Certificate hashCode : " + cert.hashCode());
                    Log.e("[VM] HttpRequest.DisplayServerCertificates ",
                            "Certificate PublicKey algorithm: " + cert.getPublicKey().getAlgorithm());
                    Log.e("[VM] HttpRequest.DisplayServerCertificates ",
                            "Certificate PublicKey format : " + cert.getPublicKey().getFormat());
                }
            } catch (IllegalStateException e) {
                Log.e("[VM] HttpRequest.DisplayServerCertificate ",
                        "IllegalStateException : the connection may not be initialized, could not display the used certificates");
                Log.e("[VM] HttpRequest.DisplayServerCertificate ", e.getMessage());
                Log.e("[VM] HttpRequest.DisplayServerCertificate ", stackTraceToString(e));
            } catch (SSLPeerUnverifiedException e) {
                Log.e("[VM] HttpRequest.DisplayServerCertificate ",
                        "SSLPeerUnverifiedException : the peer's identity may have not been verified");
                Log.e("[VM] HttpRequest.DisplayServerCertificate ", e.getMessage());
                Log.e("[VM] HttpRequest.DisplayServerCertificate ", stackTraceToString(e));
            }
        } else {
            Log.e("[VM] HttpRequest.DisplayServerCertificate ", "Not an HTTPS connection");
        }
    }

    /**
     * Same as the server variant, but for the certificates this side sent.
     */
    private void DisplayLocalCertificates(HttpsURLConnection secureConnection) {
        Log.v("private void DisplayLocalCertificates(connection='", secureConnection, "')");

        if (secureConnection.getURL().getProtocol().compareToIgnoreCase("https") == 0) {
            // Display the cipher suite
            try {
                Log.e("[VM] HttpRequest.DisplayLocalCertificates ", "Cipher Suite : " + secureConnection.getCipherSuite());
                // Display the local certificates used
                Certificate[] certs = secureConnection.getLocalCertificates();
                // getLocalCertificates returns null when no client certificate was used, so the
                // method logs that and returns early.
                if (certs == null) {
                    Log.e("[VM] HttpRequest.DisplayLocalCertificates ", "No local certificate have been used");
                    return;
                }
                for (int i = 0; i < certs.length; i++) {
                    Certificate cert = certs[i];
                    Log.e("[VM] HttpRequest.DisplayLocalCertificates ", "Certificate num " + i);
                    Log.e("[VM] HttpRequest.DisplayLocalCertificates ", "Certificate type : " + cert.getType());
                    Log.e("[VM] HttpRequest.DisplayLocalCertificates ", "Certificate hashCode : " + cert.hashCode());
                    Log.e("[VM] HttpRequest.DisplayLocalCertificates ",
                            "Certificate PublicKey algorithm: " + cert.getPublicKey().getAlgorithm());
                    Log.e("[VM] HttpRequest.DisplayLocalCertificates ",
                            "Certificate PublicKey format : " + cert.getPublicKey().getFormat());
                }
            } catch (IllegalStateException e) {
                Log.e("[VM] HttpRequest.DisplayLocalCertificate ",
                        "IllegalStateException : the connection may not be initialized, could not display the used certificates");
                Log.e("[VM] HttpRequest.DisplayLocalCertificate ", e.getMessage());
                Log.e("[VM] HttpRequest.DisplayLocalCertificate ", stackTraceToString(e));
            }
        } else {
            Log.e("[VM] HttpRequest.DisplayLocalCertificate ", "Not an HTTPS connection");
        }
    }

    // STATIC METHOD
    public static HttpRequest create(String strUrl) throws ComHttpException {
        // Wraps the constructor: a null URL is refused here with -15548, a ComHttpException from
        // validation passes through unchanged, and any other exception becomes -15599 after its
        // message is logged.
        Log.v("public HttpRequest create(strUrl='", strUrl, "')");

        HttpRequest httpRequest;
        if (strUrl == null) {
            Log.e("[VM] HttpRequest.create ", "URL cannot be null");
            ComHttpException e = new ComHttpException(-15548);
            throw e;
        }
        try {
            httpRequest = new HttpRequest(strUrl);
            return httpRequest;
        } catch (ComHttpException e) {
            throw e;
        } catch (Exception e) {
            Log.e("[VM] HttpRequest.create ", e.getMessage());
            ComHttpException e2 = new ComHttpException(-15599);
            throw e2;
        }
    }

    /**
     * Copies the stored settings onto a fresh, unconnected connection and returns that same
     * object; callers ignore the return value and keep their own reference. Any failure, such as a
     * method that HttpURLConnection rejects, is logged and rethrown as ComHttpException(-15549)
     * with the cause's message.
     */
    private HttpURLConnection configureConnection(HttpURLConnection urlConnection) throws ComHttpException {
        try {
            // set connection properties
            urlConnection.setRequestMethod(this.mMethod);
            // For other methods the redirect flag stays true from createNewConnection; the methods
            // that send a body switch it off themselves after this call.
            if (this.mMethod.compareTo("GET") == 0 || this.mMethod.compareTo("HEAD") == 0) {
                // follow redirections only when auto reply is enabled
                urlConnection.setInstanceFollowRedirects(this.mAutoReply);
            }

            // determine if output stream should be activated
            if (this.mMethod.compareToIgnoreCase("POST") == 0 || this.mMethod.compareTo("PUT") == 0) {
                // Output must be enabled before getOutputStream can write the body in
                // doTextRequest, doDataRequest and doFormEncodedRequest. mMethod is upper-case, so
                // the ignore-case test and the exact test behave alike here.
                urlConnection.setDoOutput(true);
            } else if (this.mMethod.compareTo("GET") == 0) {
                urlConnection.setDoInput(true);
            }

            // set connection and read timeout
            urlConnection.setConnectTimeout(this.mConnectTimeout);
            // The values come from setConnectionTimeOut and setTimeOut and are already in
            // milliseconds.
            urlConnection.setReadTimeout(this.mReadTimeout);
            // set Connection headers, multiple values are joined with ','
            Iterator<String> it = this.mHeaders.keySet().iterator();
            // Values ["text/html", "application/json"] under "Accept" become "Accept:
            // text/html,application/json". setRequestProperty replaces rather than adds, which is
            // why the values are joined into one string first.
            while (it.hasNext()) {
                StringBuilder tmp = new StringBuilder();
                String key = it.next();
                ArrayList<String> fields = this.mHeaders.get(key);
                int count = 0;
                while (count < fields.size()) {
                    tmp.append(fields.get(count));
                    count++;
                    if (count < fields.size()) {
                        tmp.append(',');
                    }
                }
                // really set header on connection
                urlConnection.setRequestProperty(key, tmp.toString());
            }
        } catch (Exception e1) {
            Log.e("[VM] HttpRequest.configureConnection ", e1.getMessage());
            Log.e("[VM] HttpRequest.configureConnection ", stackTraceToString(e1));
            ComHttpException e2 = new ComHttpException(-15549, e1.getMessage());
            throw e2;
        }
        return urlConnection;
    }

    /**
     * Accepts POST, PUT, GET, HEAD and DELETE in any letter case and stores the method
     * upper-cased, so "post" becomes "POST". Whether a do*Request method allows it is checked only
     * when that method runs: DELETE works only with doRequest, and PUT only with doTextRequest and
     * doDataRequest.
     */
    public void setMethod(String httpMethod) throws ComHttpException {
        Log.v("public void setMethod(httpMethod='", httpMethod, "')");
        if (httpMethod == null) {
            String errorMsg = "Method parameter cannot be null";
            Log.e("[VM] HttpRequest.setMethod ", errorMsg);
            ComHttpException e = new ComHttpException(-15535);
            throw e;
        }
        if (httpMethod.compareToIgnoreCase("POST") != 0 && httpMethod.compareToIgnoreCase("PUT") != 0
                && httpMethod.compareToIgnoreCase("GET") != 0 && httpMethod.compareToIgnoreCase("HEAD") != 0
                && httpMethod.compareToIgnoreCase("DELETE") != 0) {
            String errorMsg = httpMethod + " is not supported";
            Log.e("[VM] HttpRequest.setMethod ", errorMsg);
            ComHttpException e = new ComHttpException(-15555);
            throw e;
        }
        this.mMethod = httpMethod.toUpperCase(Locale.getDefault());
    }

    /**
     * A Content-Type value replaces the stored type instead of being added. Content-Length and
     * "Transfert-Encoding" are refused with -15549, and the request methods set the length
     * themselves. Any other name collects values: setHeader("Accept", "a") and then
     * setHeader("Accept", "b") sends "Accept: a,b". A null name or value throws -15535.
     */
    public void setHeader(String name, String value) throws ComHttpException {
        Log.v("public void setHeader(name='", name, "', value='", value, "')");
        if (name == null) {
            String errorMsg = "name parameter cannot be null";
            Log.e("[VM] HttpRequest.setHeader ", errorMsg);
            ComHttpException e = new ComHttpException(-15535);
            throw e;
        }
        if (value == null) {
            String errorMsg = "value parameter cannot be null";
            Log.e("[VM] HttpRequest.setHeader ", errorMsg);
            ComHttpException e = new ComHttpException(-15535);
            throw e;
        }

        if (name.compareToIgnoreCase("Content-Type") == 0) {
            this.mUserDefinedContentType = value;
        } else if (name.compareToIgnoreCase("Content-Length") == 0) {
            String errorMsg = "Content-Length cannot be set";
            Log.e("[VM] HttpRequest.setHeader ", errorMsg);
            ComHttpException e = new ComHttpException(-15549, errorMsg);
            throw e;
        } else if (name.compareToIgnoreCase("Transfert-Encoding") == 0) {
            String errorMsg = "Transfert-Encoding cannot be set";
            Log.e("[VM] HttpRequest.setHeader ", errorMsg);
            ComHttpException e = new ComHttpException(-15549, errorMsg);
            throw e;
        } else {

            // Lookup uses the exact name given, so "accept" and "Accept" end up as two separate
            // entries in mHeaders.
            ArrayList<String> headerValues = this.mHeaders.get(name);
            if (headerValues != null) {
                // append the value to the existing header values
                headerValues.add(value);
            } else {
                // Insert a new header definition
                headerValues = new ArrayList<String>();
                headerValues.add(value);
            }
            mHeaders.put(name, headerValues);
        }
    }

    /**
     * Mirrors setHeader: Content-Type clears the stored type, Content-Length and
     * "Transfert-Encoding" throw -15549, and any other name drops all of its collected values at
     * once. Removing a name that was never set does nothing.
     */
    public void removeHeader(String name) throws ComHttpException {
        Log.v("public void removeHeader(name='", name, "')");

        if (name == null) {
            String errorMsg = "name parameter cannot be null";
            Log.e("[VM] HttpRequest.removeHeader ", errorMsg);
            ComHttpException e = new ComHttpException(-15535);
            throw e;
        }

        if (name.compareToIgnoreCase("Content-Type") == 0) {
            this.mUserDefinedContentType = null;
        } else if (name.compareToIgnoreCase("Content-Length") == 0) {
            String errorMsg = "Content-Length cannot be removed";
            Log.e("[VM] HttpRequest.setHeader ", errorMsg);
            ComHttpException e = new ComHttpException(-15549, errorMsg);
            throw e;
        } else if (name.compareToIgnoreCase("Transfert-Encoding") == 0) {
            String errorMsg = "Transfert-Encoding cannot be removed";
            Log.e("[VM] HttpRequest.setHeader ", errorMsg);
            ComHttpException e = new ComHttpException(-15549, errorMsg);
            throw e;
        } else {
            this.mHeaders.remove(name);
        }
    }

    /**
     * Clears both the collected headers and the stored Content-Type; the charset, authentication
     * and timeouts are kept.
     */
    public void clearHeaders() {
        Log.v("public void clearHeaders()");
        this.mUserDefinedContentType = null;
        this.mHeaders.clear();
    }

    /**
     * Null is accepted and removes the charset parameter again. The name is not checked here; if
     * the platform does not know it, doTextRequest fails with ComHttpException(-15549).
     */
    public void setCharset(String charset) {
        Log.v("public void setCharset(charset='", charset, "')");
        this.mUserDefinedCharset = charset;
    }

    /**
     * Login and password must be non-empty, otherwise -15535 is thrown. The scheme matters only
     * the first time: if mHttpAuth already exists, made by an earlier call or by a 401 in
     * processResponse, the scheme is ignored and only login, password and realm are replaced on
     * that object. A null scheme becomes "" and, with no existing object, is refused as
     * unsupported with -15555.
     */
    public void setAuthentication(String login, String password, String scheme, String realm) throws ComHttpException {
        if ((login == null) || (login.length() == 0)) {
            String errorMsg = "login cannot be null or empty";
            Log.e("[VM] HttpRequest.setAuthentication ", errorMsg);
            ComHttpException e = new ComHttpException(-15535);
            throw e;
        }
        if (password == null || (password.length() == 0)) {
            String errorMsg = "password cannot be null or empty";
            Log.e("[VM] HttpRequest.setAuthentication ", errorMsg);
            ComHttpException e = new ComHttpException(-15535);
            throw e;
        }
        if (scheme == null) {
            scheme = "";
        }
        // A new object is built for the path of the current mUrl; Basic, Digest and Anonymous are
        // matched ignoring case.
        if (this.mHttpAuth == null) {
            String path = this.mUrl.getPath();
            if (scheme.compareToIgnoreCase("Basic") == 0) {
                this.mHttpAuth = new HttpBasicAuthentication(path, null, null);
            } else if (scheme.compareToIgnoreCase("Digest") == 0) {
                this.mHttpAuth = new HttpDigestAuthentication(path, null, null);
            } else if (scheme.compareToIgnoreCase("Anonymous") == 0) {
                this.mHttpAuth = new HttpAuthentication(path, null, null);
            } else {
                String errorMsg = "Unsupported scheme";
                Log.e("[VM] HttpRequest.setAuthentication ", errorMsg);
                ComHttpException e = new ComHttpException(-15555);
                throw e;
            }
        }
        // The realm is passed through without a check, so null is allowed here.
        this.mHttpAuth.setLogin(login);
        this.mHttpAuth.setPassword(password);
        this.mHttpAuth.setRealm(realm);
    }

    /**
     * Removes an "Authorization" entry that setHeader added under that exact spelling, and drops
     * the authentication object. The next request carries no computed credentials, and a later 401
     * starts over with a new object.
     */
    public void clearAuthentication() {
        Log.v("public void clearAuthentication()");
        this.mHeaders.remove("Authorization");
        this.mHttpAuth = null;
    }

    public void setKeepConnection(boolean value) {
        Log.v("public void setKeepConnection(keep='", Boolean.valueOf(value), "')");
        // This is a JVM-wide system property, so it changes connection reuse for every
        // HttpURLConnection in the process, not just this request.
        System.setProperty("http.keepAlive", value ? "true" : "false");
    }

    /**
     * Takes seconds and stores milliseconds for the read timeout: 30 gives 30000. A negative value
     * gives 0, which HttpURLConnection treats as no timeout, and 0 gives 1 millisecond.
     */
    public void setTimeOut(int timeout) {
        Log.v("public void setTimeOut(time='", Integer.valueOf(timeout), "')");
        if (timeout < 0) {
            this.mReadTimeout = 0;
        } else if (timeout == 0) {
            this.mReadTimeout = 1;
        } else {
            this.mReadTimeout = timeout * 1000;
        }
    }

    /**
     * Same conversion as setTimeOut, for the time allowed to open the connection: -5 gives 0 (no
     * limit), 0 gives 1 and 10 gives 10000.
     */
    public void setConnectionTimeOut(int timeout) {
        Log.v("public void setConnectionTimeOut(time='", Integer.valueOf(timeout), "')");
        if (timeout < 0) {
            this.mConnectTimeout = 0;
        } else if (timeout == 0) {
            this.mConnectTimeout = 1;
        } else {
            this.mConnectTimeout = timeout * 1000;
        }
    }

    /**
     * Takes kilobytes: 64 gives 65536 bytes. A negative argument stays negative, for example -1
     * gives -1024, and is passed to HttpResponse as it is.
     */
    public void setMaximumResponseLength(int size) {
        Log.v("public void setMaximumResponseLength(length='", Integer.valueOf(size), "')");
        this.mMaxResponseLength = size * 1024; // maximum length is stored in bytes
    }

    /**
     * Read when each connection is configured and again in processResponse, so it applies to the
     * next request fired and to replays of the current one.
     */
    public void setAutoReply(boolean autoReply) {
        Log.v("public void setAutoReply(autoreply='", Boolean.valueOf(autoReply), "')");
        this.mAutoReply = autoReply;
    }

    /**
     * Fires a request without a body using GET, HEAD or DELETE; any other method throws -15555,
     * and a pending response throws -15558. The connection is created and configured first, then
     * Content-Type, Content-Length and Authorization are set, and connect comes last.
     * mHttpConnection and state change only after connect succeeds, so a failed call leaves the
     * object ready for another try. IO errors become -15549 and other unexpected ones -15599.
     */
    public void doRequest() throws ComHttpException {
        Log.v("public void doRequest()");

        if (this.state.get() == RequestWait) {
            String errorMsg = "cannot fire a new request while waiting for a response";
            Log.e("[VM] HttpRequest.doRequest ", errorMsg);
            ComHttpException e = new ComHttpException(-15558);
            // need to throw exception
            throw e;
        }

        if (this.mMethod.compareTo("GET") == 0 || this.mMethod.compareTo("HEAD") == 0
                || this.mMethod.compareTo("DELETE") == 0) {
            try {
                // create new connection
                HttpURLConnection urlConnection = createNewConnection(mUrl);

                // configure connection (timeout, query headers...)
                configureConnection(urlConnection);
                // set content-type
                if (this.mUserDefinedContentType != null) {
                    // With type "text/xml" and charset "UTF-8" the header is
                    // "text/xml;charset=UTF-8"; a charset without a type is not sent.
                    StringBuilder tmp = new StringBuilder(mUserDefinedContentType);
                    if (mUserDefinedCharset != null) {
                        tmp.append(";charset=");
                        tmp.append(mUserDefinedCharset);
                    }
                    urlConnection.setRequestProperty("Content-Type", tmp.toString());
                }
                // Set after configureConnection, so nothing from mHeaders can replace it, and
                // setHeader refuses that name anyway.
                urlConnection.setRequestProperty("Content-Length", "0");
                // Must add 'Authorization' header to support authentication
                if (mHttpAuth != null) {
                    // Credentials are added only when mHttpAuth reports them valid; otherwise the
                    // request goes out without an Authorization header.
                    if (mHttpAuth.areCredentialsValid()) {
                        // Must compute "Authorization" value
                        StringBuilder sUri = new StringBuilder(urlConnection.getURL().getPath());
                        String sQuery = urlConnection.getURL().getQuery();
                        if (sQuery != null) {
                            sUri.append("?");
                            sUri.append(sQuery);
                        }
                        mHttpAuth.setUri(sUri.toString());
                        mHttpAuth.setHttpMethod(mMethod);
                        urlConnection.setRequestProperty("Authorization", mHttpAuth.computeCredentials());
                    }
                }
                // connect now
                urlConnection.connect();
                // store connection now
                mHttpConnection = urlConnection;
                // declare a request pending
                state.set(RequestWait);
            } catch (IOException e) {
                // IOException covers errors such as a refused or timed-out connection, and its
                // message becomes the ComHttpException text.
                Log.e("[VM] HttpRequest.doRequest ", e.getMessage());
                Log.e("[VM] HttpRequest.doRequest ", stackTraceToString(e));
                ComHttpException e2 = new ComHttpException(-15549, e.getMessage());
                throw e2;
            } catch (ComHttpException e) {
                // need to throw exception
                throw e;
            } catch (Exception e) {
                Log.e("[VM] HttpRequest.doRequest ", e.getMessage());
                Log.e("[VM] HttpRequest.doRequest ", stackTraceToString(e));
                ComHttpException e2 = new ComHttpException(-15599);
                // need to throw exception
                throw e2;
            }
        } else {
            String errorMsg = "Bad HTTP method";
            Log.e("[VM] HttpRequest.doRequest ", errorMsg);
            ComHttpException e = new ComHttpException(-15555);
            // need to throw exception
            throw e;
        }
    }

    /**
     * Sends a text body with POST or PUT. The body must be non-empty (-15535), and no response may
     * be pending (-15558). Content-Type defaults to "text/plain". A set charset is appended to the
     * type and also used to encode the body; without one the body is encoded as ISO-8859-1 and no
     * charset parameter is sent.
     */
    public void doTextRequest(String reqBody) throws ComHttpException {
        Log.v("public void doTextRequest(reqBody='", reqBody, "')");

        if (reqBody == null || reqBody.length() == 0) {
            String errorMsg = "request body cannot be null or empty";
            Log.e("[VM] HttpRequest.doTextRequest ", errorMsg);
            ComHttpException e = new ComHttpException(-15535);
            throw e;
        }

        if (this.state.get() == RequestWait) {
            String errorMsg = "cannot fire a new request while waiting for a response";
            Log.e("[VM] HttpRequest.doTextRequest ", errorMsg);
            ComHttpException e = new ComHttpException(-15558);
            throw e;
        }

        if (this.mMethod.compareTo("POST") == 0 || this.mMethod.compareTo("PUT") == 0) {
            try {
                // create new connection
                HttpURLConnection urlConnection = createNewConnection(mUrl);
                // configure connection (timeout, query headers...)
                configureConnection(urlConnection);
                // no redirection
                urlConnection.setInstanceFollowRedirects(false);
                // construct body
                StringBuilder contentType;
                if (this.mUserDefinedContentType != null) {
                    contentType = new StringBuilder(this.mUserDefinedContentType);
                } else {
                    contentType = new StringBuilder("text/plain");
                }
                byte[] bData;
                // The byte count, not the character count, sets the stream length: "é" is 2 bytes
                // in UTF-8 and 1 in ISO-8859-1. An unknown charset name throws
                // UnsupportedEncodingException, an IOException, which ends as -15549.
                if (this.mUserDefinedCharset != null) {
                    contentType.append(";charset=");
                    contentType.append(this.mUserDefinedCharset);
                    bData = reqBody.getBytes(this.mUserDefinedCharset);
                } else {
                    bData = reqBody.getBytes("ISO-8859-1");
                }
                urlConnection.setRequestProperty("Content-Type", contentType.toString());
                // Fixed-length streaming sends the exact byte count as Content-Length and must be
                // set before the output stream is opened.
                urlConnection.setFixedLengthStreamingMode(bData.length);
                // Must add 'Authorization' header to support authentication
                if (this.mHttpAuth != null) {
                    if (this.mHttpAuth.areCredentialsValid()) {
                        // Must compute "Authorization" value
                        StringBuilder sUri = new StringBuilder(urlConnection.getURL().getPath());
                        String sQuery = urlConnection.getURL().getQuery();
                        if (sQuery != null) {
                            sUri.append("?");
                            sUri.append(sQuery);
                        }
                        this.mHttpAuth.setUri(sUri.toString());
                        this.mHttpAuth.setHttpMethod(this.mMethod);
                        String authResponse = mHttpAuth.computeCredentials();
                        urlConnection.setRequestProperty("Authorization", authResponse);
                    }
                }
                // write the body
                BufferedOutputStream bos = new BufferedOutputStream(urlConnection.getOutputStream());
                // getOutputStream connects and sends the headers, so the type, length and
                // Authorization must already be set by then. Writing and closing the stream
                // completes the body; processResponse reads the response later.
                bos.write(bData, 0, bData.length);
                bos.flush();
                bos.close();
                // store connection now
                mHttpConnection = urlConnection;
                // declare a request pending
                state.set(RequestWait);
            } catch (IOException e) {
                Log.e("[VM] HttpRequest.doTextRequest ", e.getMessage());
                Log.e("[VM] HttpRequest.doTextRequest ", stackTraceToString(e));
                ComHttpException e2 = new ComHttpException(-15549, e.getMessage());
                throw e2;
            } catch (ComHttpException e) {
                // need to throw exception
                throw e;
            } catch (Exception e) {
                Log.e("[VM] HttpRequest.doTextRequest ", e.getMessage());
                Log.e("[VM] HttpRequest.doTextRequest ", stackTraceToString(e));
                ComHttpException e2 = new ComHttpException(-15599);
                // need to throw exception
                throw e2;
            }
        } else {
            String errorMsg = "bad HTTP method";
            Log.e("[VM] HttpRequest.doTextRequest ", errorMsg);
            ComHttpException e = new ComHttpException(-15555);
            // need to throw exception
            throw e;
        }
    }

    /**
     * Same flow as doTextRequest for raw bytes: the array is written unchanged, Content-Type
     * defaults to "application/octet-stream", and an empty array is refused with -15535.
     */
    public void doDataRequest(byte[] data) throws ComHttpException {

        Log.v("public void doDataRequest(data='", data, "')");

        if (data.length == 0) {
            String errorMsg = "data cannot be empty";
            Log.e("[VM] HttpRequest.doDataRequest ", errorMsg);
            ComHttpException e = new ComHttpException(-15535);
            throw e;
        }
        if (this.state.get() == RequestWait) {
            String errorMsg = "cannot fire a new request while waiting for a response";
            Log.e("[VM] HttpRequest.doDataRequest ", errorMsg);
            ComHttpException e = new ComHttpException(-15558);
            throw e;
        }

        if (this.mMethod.compareTo("POST") == 0 || this.mMethod.compareTo("PUT") == 0) {
            try {
                // create new connection
                HttpURLConnection urlConnection = createNewConnection(mUrl);
                // configure connection (timeout, query headers...)
                configureConnection(urlConnection);
                // no redirection
                urlConnection.setInstanceFollowRedirects(false);

                // construct body
                StringBuilder contentType;
                if (this.mUserDefinedContentType != null) {
                    contentType = new StringBuilder(this.mUserDefinedContentType);
                } else {
                    contentType = new StringBuilder("application/octet-stream");
                }
                // Here the charset is only a label; unlike the text variant, the bytes are not
                // re-encoded.
                if (this.mUserDefinedCharset != null) {
                    contentType.append(";charset=");
                    contentType.append(this.mUserDefinedCharset);
                }
                urlConnection.setRequestProperty("Content-Type", contentType.toString());
                // The length is the array length, so a 512-byte array is sent with Content-Length
                // 512.
                urlConnection.setFixedLengthStreamingMode(data.length);
                // Must add 'Authorization' header to support authentication
                if (this.mHttpAuth != null) {
                    if (this.mHttpAuth.areCredentialsValid()) {
                        // Must compute "Authorization" value
                        StringBuilder sUri = new StringBuilder(urlConnection.getURL().getPath());
                        String sQuery = urlConnection.getURL().getQuery();
                        if (sQuery != null) {
                            sUri.append("?");
                            sUri.append(sQuery);
                        }
                        this.mHttpAuth.setUri(sUri.toString());
                        this.mHttpAuth.setHttpMethod(this.mMethod);
                        String authResponse = mHttpAuth.computeCredentials();
                        urlConnection.setRequestProperty("Authorization", authResponse);
                    }
                }
                // write the body
                BufferedOutputStream bos = new BufferedOutputStream(urlConnection.getOutputStream());
                bos.write(data, 0, data.length);
                bos.flush();
                bos.close();
                // store connection now
                mHttpConnection = urlConnection;
                // declare a request pending
                state.set(RequestWait);
            } catch (IOException e) {
                Log.e("[VM] HttpRequest.doDataRequest ", e.getMessage());
                Log.e("[VM] HttpRequest.doDataRequest ", stackTraceToString(e));
                ComHttpException e2 = new ComHttpException(-15549, e.getMessage());
                throw e2;
            } catch (ComHttpException e) {
                // need to throw exception
                throw e;
            } catch (Exception e) {
                Log.e("[VM] HttpRequest.doDataRequest ", e.getMessage());
                Log.e("[VM] HttpRequest.doDataRequest ", stackTraceToString(e));
                ComHttpException e2 = new ComHttpException(-15599);
                // need to throw exception
                throw e2;
            }
        } else {
            String errorMsg = "Bad HTTP method";
            Log.e("[VM] HttpRequest.doDataRequest ", errorMsg);
            ComHttpException e = new ComHttpException(-15555);
            // need to throw exception
            throw e;
        }
    }

    /**
     * Sends name=value pairs from a query string, URL-encoding each name and value, either as a
     * POST body or appended to the URL for GET. GET refuses any stored Content-Type, and POST
     * accepts only exactly "application/x-www-form-urlencoded"; both fail with -15549. useUTF8
     * picks UTF-8 for the encoding, otherwise the platform's default charset. Other methods throw
     * -15555.
     */
    public void doFormEncodedRequest(String reqBody, boolean useUTF8) throws ComHttpException {

        HttpURLConnection urlConnection;
        BufferedOutputStream bos;

        Log.v("public void doFormEncodedRequest(query='", reqBody, "', utf8='", Boolean.valueOf(useUTF8), "')");

        if (reqBody == null || reqBody.length() == 0) {
            String errorMsg = "query cannot be null or empty";
            Log.e("[VM] HttpRequest.doFormEncodedRequest ", errorMsg);
            ComHttpException e = new ComHttpException(-15535);
            throw e;
        }

        if (this.state.get() == RequestWait) {
            String errorMsg = "cannot fire a new request while waiting for a response";
            Log.e("[VM] HttpRequest.doFormEncodedRequest ", errorMsg);
            ComHttpException e = new ComHttpException(-15558);
            throw e;
        }

        if (this.mMethod.compareTo("POST") == 0 || this.mMethod.compareTo("GET") == 0) {
            // check Content-Type value
            if (this.mMethod.compareTo("GET") == 0) {
                if (this.mUserDefinedContentType != null) {
                    String errorMsg = "Content-type not allowed with GET HTTP method";
                    Log.e("[VM] HttpRequest.doFormEncodedRequest ", errorMsg);
                    ComHttpException e = new ComHttpException(-15549, "Content-Type not allowed in GET");
                    throw e;
                }
            } else if (this.mMethod.compareTo("POST") == 0) {
                if (this.mUserDefinedContentType != null) {
                    // The comparison is exact and case-sensitive, so a type with a charset
                    // parameter or with other letter case is refused.
                    if (this.mUserDefinedContentType.compareTo("application/x-www-form-urlencoded") != 0) {
                        String errorMsg = "Bad MIME in Content-Type";
                        Log.e("[VM] HttpRequest.doFormEncodedRequest ", errorMsg);
                        ComHttpException e = new ComHttpException(-15549, errorMsg);
                        throw e;
                    }
                }
            }
            try {
                // set body to encoded (ensure no wrong character for HTTP message)
                String finalQuery = new String();
                // parse value (replace special character)
                StringTokenizer st = new StringTokenizer(reqBody, "&=", true);
                // previousChar holds the last token seen, or the empty string after a doubled
                // delimiter. A delimiter is written out only when the next plain token arrives.
                String currentChar = new String(), previousChar = new String();
                while (st.hasMoreTokens()) {
                    currentChar = st.nextToken();
                    if (currentChar.equals("=")) {
                        // empty value and multiple equal sign
                        if (previousChar.equals("=")) {
                            // Two '=' in a row become one "%3d" and clear previousChar, so no
                            // separator is written before the next token: "a==b" becomes "a%3db".
                            finalQuery += "%3d";
                            previousChar = new String();
                        } else {
                            previousChar = "=";
                        }
                    } else if (currentChar.equals("&")) {
                        // empty key and multiple ampersand sign
                        if (previousChar.equals("&")) {
                            // The same for two '&' in a row: "a&&b" becomes "a%26b".
                            finalQuery += "%26";
                            previousChar = new String();
                        } else {
                            previousChar = "&";
                        }
                    } else {
                        // manage equal sign
                        if (previousChar.equals("=")) {
                            // A pending delimiter is written just before the next plain token, so
                            // a '=' or '&' at the very end of the input is dropped: "a=" becomes
                            // "a".
                            finalQuery += "=";
                        }
                        if (previousChar.equals("&")) {
                            finalQuery += "&";
                        }
                        // encode with UTF-8 or with the device default charset
                        if (useUTF8) {
                            // URLEncoder turns spaces into '+' and other unsafe characters into
                            // %XX groups, so the example ends as "a=1&b=x+y".
                            finalQuery += URLEncoder.encode(currentChar, "UTF8");
                        } else {
                            finalQuery += URLEncoder.encode(currentChar, Charset.defaultCharset().name());
                        }
                        previousChar = currentChar;
                    }
                }
                // body content length
                int contentLength = finalQuery.getBytes().length;
                if (this.mMethod.compareTo("POST") == 0) {
                    // create new connection
                    urlConnection = createNewConnection(mUrl);
                    // configure connection (timeout, query headers...)
                    configureConnection(urlConnection);
                    // createNewConnection switched redirect following on; it is switched off again
                    // before the body is written.
                    urlConnection.setInstanceFollowRedirects(false);
                    // Must add 'Authorization' header to support authentication
                    if (mHttpAuth != null) {
                        if (mHttpAuth.areCredentialsValid()) {
                            // Must compute "Authorization" value
                            StringBuilder sUri = new StringBuilder(urlConnection.getURL().getPath());
                            String sQuery = urlConnection.getURL().getQuery();
                            if (sQuery != null) {
                                sUri.append("?");
                                sUri.append(sQuery);
                            }
                            mHttpAuth.setUri(sUri.toString());
                            mHttpAuth.setHttpMethod(mMethod);
                            urlConnection.setRequestProperty("Authorization", mHttpAuth.computeCredentials());
                        }
                    }

                    // set content-Type
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // set the body length
                    urlConnection.setRequestProperty("Content-Length", Integer.toString(contentLength));
                    // write the encoded body
                    bos = new BufferedOutputStream(urlConnection.getOutputStream());
                    // finalQuery holds only URLEncoder output and the literal '=', '&', "%3d" and
                    // "%26", all ASCII, so its byte count equals its character count and serves as
                    // both Content-Length and write length.
                    bos.write(finalQuery.getBytes(), 0, contentLength);
                    bos.flush();
                    bos.close();

                    mHttpConnection = urlConnection;
                    // declare a request pending
                    state.set(RequestWait);
                } else {
                    String resourceURL = mUrl.toExternalForm();
                    // add query to URL
                    StringBuilder fullResUrl = new StringBuilder(resourceURL);
                    if (resourceURL.indexOf('?') > 0) {
                        fullResUrl.append("&");
                    } else {
                        fullResUrl.append("?");
                    }
                    // validateURL keeps the %XX groups that URLEncoder made, because each is a
                    // valid two-hex-digit escape, and checks the protocol again.
                    fullResUrl.append(finalQuery);
                    // The pairs go on a separate URL, so mUrl keeps its original value for the
                    // next request.
                    URL formUrl = validateURL(fullResUrl.toString());
                    // create new connection
                    urlConnection = createNewConnection(formUrl);
                    // configure connection (timeout, query headers...)
                    configureConnection(urlConnection);
                    // Must add 'Authorization' header to support authentication
                    if (mHttpAuth != null) {
                        // The URI for authentication comes from the new connection, so for GET it
                        // includes the appended pairs.
                        if (mHttpAuth.areCredentialsValid()) {
                            // Must compute "Authorization" value
                            StringBuilder sUri = new StringBuilder(urlConnection.getURL().getPath());
                            String sQuery = urlConnection.getURL().getQuery();
                            if (sQuery != null) {
                                sUri.append("?");
                                sUri.append(sQuery);
                            }
                            mHttpAuth.setUri(sUri.toString());
                            mHttpAuth.setHttpMethod(mMethod);
                            urlConnection.setRequestProperty("Authorization", mHttpAuth.computeCredentials());
                        }
                    }

                    // As in doRequest, the bodyless GET announces a zero length; connect then
                    // opens the link and the response is read later.
                    urlConnection.setRequestProperty("Content-Length", "0");
                    // connect now
                    urlConnection.connect();
                    mHttpConnection = urlConnection;
                    // declare a request pending
                    state.set(RequestWait);
                }
            } catch (UnsupportedEncodingException e) {
                // UnsupportedEncodingException is a subclass of IOException, so it must be caught
                // first; it is reported as -15552 rather than the -15549 used for other IO errors.
                Log.e("[VM] HttpRequest.doFormEncodedRequest ", e.getMessage());
                Log.e("[VM] HttpRequest.doFormEncodedRequest ", stackTraceToString(e));
                ComHttpException e2 = new ComHttpException(-15552, e.getMessage());
                throw e2;
            } catch (IOException e) {
                Log.e("[VM] HttpRequest.doFormEncodedRequest ", e.getMessage());
                Log.e("[VM] HttpRequest.doFormEncodedRequest ", stackTraceToString(e));
                ComHttpException e2 = new ComHttpException(-15549, e.getMessage());
                throw e2;
            } catch (ComHttpException e) {
                // need to throw exception
                throw e;
            } catch (Exception e) {
                Log.e("[VM] HttpRequest.doFormEncodedRequest ", e.getMessage());
                Log.e("[VM] HttpRequest.doFormEncodedRequest ", stackTraceToString(e));
                ComHttpException e2 = new ComHttpException(-15599);
                // need to throw exception
                throw e2;
            }
        } else {
            String errorMsg = "Bad HTTP method";
            Log.e("[VM] HttpRequest.doFormEncodedRequest ", errorMsg);
            ComHttpException e = new ComHttpException(-15555);
            throw e;
        }
    }

    /**
     * Reads the response status and returns any failure as a value instead of throwing it, so
     * call() can hand it back through the Future. A 401 sets up or updates mHttpAuth and may
     * replay the request; a 301, 302 or 303 moves mUrl and may replay it. Any other status changes
     * nothing and returns null. A replay runs doRequest, which stores a new connection in
     * mHttpConnection; this method does not read that second response.
     */
    private ComHttpException processResponse() {
        ComHttpException errorException = null;

        Log.v("private ComHttpException processResponse()");

        // --------------------------------------------
        // OBTAIN ALL THE INFORMATION FROM THE RESPONSE
        try {
            // getResponseCode blocks until the status line arrives, and sends the request first if
            // it has not gone out yet.
            int respCode = mHttpConnection.getResponseCode();
            // => redirection
            // - 301: Moved Permanently
            // - 302: Found
            // - 303: see Other
            // 401 not authorized/ token invalid => auth processing
            if (respCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // The challenge text is handed to the authentication object through
                // setServerString.
                String authState = mHttpConnection.getHeaderField("WWW-Authenticate");
                // Without an existing object the challenge only prepares one: "Digest " picks
                // digest and hands it the challenge, "Basic " picks basic, and any other scheme
                // leaves mHttpAuth null. Nothing is replayed. Because setAuthentication keeps an
                // existing object, credentials given afterwards go into the scheme chosen here.
                if (mHttpAuth == null) {
                    if (authState.contains("Digest ")) {
                        mHttpAuth = new HttpDigestAuthentication(mHttpConnection.getURL().getPath(), null, null);
                        ((HttpDigestAuthentication) mHttpAuth).setServerString(authState);
                    } else if (authState.contains("Basic ")) {
                        mHttpAuth = new HttpBasicAuthentication(mHttpConnection.getURL().getPath(), null, null);
                    }
                    // for reset authentication, the connection must be disconnected
                    mHttpConnection.disconnect();
                } else {
                    // set new challenge to our credentials
                    mHttpAuth.setServerString(authState);
                    // Authentication challenge, only replayed for GET or HEAD
                    if (mMethod.compareTo("GET") == 0 || mMethod.compareTo("HEAD") == 0) {

                        // A replay needs mAutoReply and credentials that the object reports valid.
                        // Otherwise the 401 connection stays in mHttpConnection and goes to the
                        // caller.
                        if (mAutoReply) {
                            if (mHttpAuth.areCredentialsValid()) {
                                // After HttpURLConnection followed redirects, getURL may differ
                                // from mUrl, so the replay goes to the URL that actually answered
                                // with 401. State is then reset so that doRequest's pending check
                                // passes, and doRequest sets it back to waiting.
                                this.mUrl = validateURL(mHttpConnection.getURL().toString());
                                // Must close the connection
                                mHttpConnection.disconnect();
                                // relaunch request
                                this.state.set(RequestNoWait);
                                // try new auth
                                doRequest();
                            }
                        }
                    }
                }
            } else if ((respCode == HttpURLConnection.HTTP_MOVED_PERM) || (respCode == HttpURLConnection.HTTP_MOVED_TEMP) || (respCode == HttpURLConnection.HTTP_SEE_OTHER)) {
                // get the redirection location (actual body is ignored)
                String redirection = mHttpConnection.getHeaderField("Location");
                URL currentUrl = mHttpConnection.getURL();
                // Stays true for root-relative targets, which keep the current protocol, host and
                // port.
                boolean sameOrigin = true;
                if (redirection.indexOf("http://") == 0 || redirection.indexOf("https://") == 0) {
                    // Redirect to another absolute URI
                    // set redirection as the new URL
                    mUrl = validateURL(redirection);
                    sameOrigin = mUrl.getProtocol().equals(currentUrl.getProtocol())
                            && mUrl.getHost().equalsIgnoreCase(currentUrl.getHost())
                            && mUrl.getPort() == currentUrl.getPort();
                    // Must close the connection
                    mHttpConnection.disconnect();
                } else {
                    // Redirect from the root of the server of the original request
                    StringBuilder fullRedirect = new StringBuilder(currentUrl.getProtocol());
                    fullRedirect.append("://");
                    fullRedirect.append(currentUrl.getHost());
                    if (currentUrl.getPort() >= 0) {
                        fullRedirect.append(':');
                        fullRedirect.append(currentUrl.getPort());
                    }
                    fullRedirect.append(redirection);
                    mUrl = validateURL(fullRedirect.toString());
                    // Must close the connection
                    mHttpConnection.disconnect();
                }
                // redirection is only replayed with GET and HEAD
                if (mMethod.compareTo("GET") == 0 || mMethod.compareTo("HEAD") == 0) {
                    // A request that carries authentication is replayed only when the target has
                    // the same protocol, host and port. Otherwise mUrl still points to the new
                    // target but nothing is sent, and the caller receives the already disconnected
                    // 3xx connection.
                    if (mAutoReply && (mHttpAuth == null || sameOrigin)) {
                        // relaunch request
                        this.state.set(RequestNoWait);
                        this.doRequest();
                    }
                }
            }
        } catch (ComHttpException e) {
            // Errors from validateURL and from a replayed doRequest arrive here and are returned,
            // not thrown.
            errorException = e;
        } catch (IOException e) {
            Log.e("[VM] HttpRequest.processResponse ", e.getMessage());
            Log.e("[VM] HttpRequest.processResponse ", stackTraceToString(e));
            // IOException covers a failed or timed-out read of the status line.
            errorException = new ComHttpException(-15549, e.getMessage());
        } catch (Exception e) {
            Log.e("[VM] HttpRequest.processResponse ", e.getMessage());
            Log.e("[VM] HttpRequest.processResponse ", stackTraceToString(e));
            errorException = new ComHttpException(-15549, e.getMessage());
        }
        return errorException;
    }

    // Implementing ASYNCHRONOUS RESPONSE processing
    @Override
    public ComHttpException call() {

        // Runs on a pool thread. processResponse already turns its own failures into a returned
        // value, so this catch covers anything left over and maps it to -15566. A null result
        // means the response is ready in mHttpConnection.
        Log.v("public ComHttpException call()");

        ComHttpException errorException = null;
        try {
            Log.d("[VM] HttpRequest.call : Starting COM async thread");
            // ****************************************
            // OBTAIN ALL THE CONNECTION INFO FROM THE RESPONSE
            errorException = processResponse();
            Log.d("[VM] HttpRequest.call : Stopped COM async thread");
        } catch (Exception e) {
            Log.e("[VM] HttpRequest.call ", e.getMessage());
            Log.e("[VM] HttpRequest.call ", stackTraceToString(e));
            // call must return null or an exception : instance of ComHttpException
            errorException = new ComHttpException(-15566, e.getMessage());
        }
        return errorException;
    }

    /**
     * Blocking alternative to getAsyncResponse. It needs a fired request (-15556 otherwise), runs
     * processResponse on the calling thread, and resets state on success or failure so the object
     * can fire again. The HttpResponse wraps whatever connection mHttpConnection holds after any
     * replay, together with the byte limit.
     */
    public HttpResponse getResponse() throws ComHttpException {

        if (this.state.get() == RequestNoWait) {
            String errorMsg = "cannot have a response without firing a request";
            Log.e("[VM] HttpRequest.getAsyncResponse ", errorMsg);
            ComHttpException e = new ComHttpException(-15556);
            throw e;
        }
        this.state.set(RequestWait);
        ComHttpException error = processResponse();
        if (error != null) {
            this.state.set(RequestNoWait);
            throw error;
        }
        this.state.set(RequestNoWait);
        return new HttpResponse(mHttpConnection, mMaxResponseLength);
    }

    /**
     * Polling variant. The first call after a request submits call() to the shared pool and
     * returns null. Later calls return null while the task runs. Once it is done, they either
     * throw the ComHttpException it returned or return the HttpResponse, clearing the future and
     * resetting state in both cases. Example: call 1 submits and gives null, call 2 gives null
     * while the status line is awaited, call 3 gives the response.
     */
    public HttpResponse getAsyncResponse() throws ComHttpException {
        ComHttpException errorException;

        if (this.state.get() == RequestNoWait) {
            String errorMsg = "cannot have a response without firing a request";
            Log.e("[VM] HttpRequest.getAsyncResponse ", errorMsg);
            errorException = new ComHttpException(-15556);
            // need to throw exception
            throw errorException;
        }
        if (this.future == null) {
            try {
                // The pool is created on first use; a cached pool starts threads as needed and
                // reuses idle ones.
                if (pool == null) {
                    Log.d("[VM] HttpRequest.getAsyncResponse : instantiate Executor");
                    pool = Executors.newCachedThreadPool();
                }
                // declare a request waiting for a response
                this.state.set(RequestWait);
                // the pool runs call() on this instance
                this.future = pool.submit(this);
            } catch (Exception e1) {
                Log.d("[VM] HttpRequest.getAsyncResponse ", e1.getMessage());
                Log.d("[VM] HttpRequest.getAsyncResponse ", stackTraceToString(e1));
                errorException = new ComHttpException(-15566, e1.getMessage());
                // need to throw exception
                throw errorException;
            }
        } else {
            HttpResponse response;
            // isDone does not block, so a polling call returns at once whether or not the task has
            // finished.
            boolean res = this.future.isDone();
            if (res) {
                ComHttpException error = null;
                try {
                    // get returns at once because the task is done; it throws only when the task
                    // ended abnormally, which becomes -15566.
                    error = this.future.get();
                } catch (Exception e2) {
                    Log.d("[VM] HttpRequest.getAsyncResponse ", e2.getMessage());
                    Log.d("[VM] HttpRequest.getAsyncResponse ", stackTraceToString(e2));
                    errorException = new ComHttpException(-15566, e2.getMessage());
                    // need to throw exception
                    throw errorException;
                }
                if (error != null) {
                    this.future = null;
                    this.state.set(RequestNoWait);
                    // need to throw exception
                    throw error;
                } else {
                    this.future = null;
                    this.state.set(RequestNoWait);
                    response = new HttpResponse(mHttpConnection, mMaxResponseLength);
                }
            } else {
                response = null;
            }
            return response;
        }

        // Reached only by the submitting call, which has no result yet.
        return null;
    }
}
