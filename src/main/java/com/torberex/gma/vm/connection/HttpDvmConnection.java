/*
 * Runs one DVM session with a GAS server over HTTP. A start method makes the first request, either
 * a GET or, for a child connection, a POST. It follows 301/302 redirects by hand, reads the
 * session headers, and buffers the first response line as an AUI message. That message waits in
 * mPendingData until a UI Handler is attached through setHandler. Later outgoing requests are
 * queued in mPendingOutgoingRequests and sent one at a time through mPeriodicActionsHandler on the
 * main looper, and only while mCurrentRequest is null. A keep-alive TIMEOUT_MESSAGE repeatedly
 * sends PING requests and then falls through to the same dispatch step.
 */
package com.torberex.gma.vm.connection;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.MessagePopupActivity;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.sso.SsoPopupActivity;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.AsyncTasksFactory;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.NetHelper;
import com.torberex.gma.core.helpers.http.HttpRequests;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.monitor.debug.DebugService;
import com.torberex.gma.vm.DvmChunk;
import com.torberex.gma.vm.HttpDvmRequest;
import com.torberex.gma.vm.android.HttpConnectionExceptionPopupActivity;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public class HttpDvmConnection extends AbstractDvmConnection implements Handler.Callback {
    public int mCommandId = 0;

    /**
     * Connect timeout in milliseconds. Builder.start uses it when no timeout was set.
     */
    public static final int DEFAULT_TIMEOUT = 5000;

    /**
     * processStart reads the CLOSED, ERROR, ID, GBC, PICTURE_URI, TIMEOUT and WEBCOMPONENT headers
     * from the first GAS response it does not redirect.
     */
    public static final String X_TORBEREX_ERROR_HEADER = "X-TorbeRex-Error";
    public static final String X_TORBEREX_ID_HEADER = "X-TorbeRex-Id";
    public static final String X_TORBEREX_CLOSED_HEADER = "X-TorbeRex-Closed";
    public static final String X_TORBEREX_GBC_HEADER = "X-TorbeRex-GBC";
    public static final String X_TORBEREX_USER_ACTIVITY_HEADER = "X-TorbeRex-User-Activity";
    public static final String X_TORBEREX_PICTURE_URI_HEADER = "X-TorbeRex-PictureURI";
    public static final String X_TORBEREX_TIMEOUT_HEADER = "X-TorbeRex-Timeout";
    public static final String X_TORBEREX_WEBCOMPONENT_HEADER = "X-TorbeRex-WebComponent";
    public static final String X_TORBEREX_NEWTASK_HEADER = "X-TorbeRex-NewTask";

    /**
     * Message codes for mPeriodicActionsHandler. handleMessage lets TIMEOUT_MESSAGE fall through
     * into PROCESS_NEXT_REQUEST, so every keep-alive tick also tries to dispatch a queued request.
     */
    private static final int TIMEOUT_MESSAGE = 1;
    private static final int PROCESS_NEXT_REQUEST = 2;

    /**
     * Stays 0 for a top-level connection. A child start sets it from its appId argument, and
     * postMessage shows error popups only while it is 0.
     */
    private int mAppId          = 0;
    /**
     * nextPageId pre-increments this counter, so the first page id handed out is 1.
     */
    private int mPageId         = 0;

    private URL mBaseUrl;
    private String mGBCBaseUri;
    private String mProtocol;
    private String mHost;
    private int mPort;
    private int mConnectionTimeoutMillis;
    private String mPathPrefix;
    private String mGasSessionId;
    private String mPictureUri;
    private String mWebComponentUri;
    /**
     * Keep-alive period in milliseconds. It stays 0 until a TIMEOUT header arrives or a child
     * copies it from its parent.
     */
    private int mKeepAliveTimeout;

    /**
     * Messages for the UI Handler, kept in FIFO order until mHandler is set. The handshake AUI
     * message waits here because no handler exists yet.
     */
    private LinkedList<Message> mPendingData = new LinkedList<>();
    private Handler mHandler                 = null;

    /**
     * Non-null while a request is outstanding. The PROCESS_NEXT_REQUEST branch dispatches nothing
     * until it is set back to null.
     */
    private HttpDvmRequest mCurrentRequest;
    /**
     * Pending requests, oldest first. The list is also the lock for every access to it.
     */
    private final LinkedList<RequestData> mPendingOutgoingRequests = new LinkedList<>();
    private Handler mPeriodicActionsHandler;
    public final ThreadPoolExecutor mThreadPoolExecutor;

    /**
     * Only Builder and the child constructor call this. No URL state is set until a start method
     * runs.
     */
    private HttpDvmConnection(ConnectivityService connectivityService) {
        super(connectivityService, System.currentTimeMillis());
        Log.v("private HttpDvmConnection(service='", connectivityService, "')");
        mCurrentRequest = null;
        /**
         * This connection is the Handler's Callback, so timeouts and queued requests are
         * processed by handleMessage() on the main thread.
         */
        mPeriodicActionsHandler = new Handler(connectivityService.getMainLooper(), this);

        // same pool settings as AsyncTask
        final ThreadPoolExecutor defaultExecutor = (ThreadPoolExecutor)AsyncTask.THREAD_POOL_EXECUTOR;
        mThreadPoolExecutor = new ThreadPoolExecutor(
                defaultExecutor.getCorePoolSize(),
                defaultExecutor.getMaximumPoolSize(),
                defaultExecutor.getKeepAliveTime(TimeUnit.SECONDS),
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable> ()
        );
        NetHelper.createJavaCookieManagerProxy(connectivityService);
    }

    /**
     * A child connection shares the parent's service, state listener and allowed certificates.
     * start(parent, appId) must still be called so it can copy the URL and session fields.
     */
    public HttpDvmConnection(final HttpDvmConnection parentDvmConnection) {
        this(parentDvmConnection.getConnectivityService());
        Log.v("public HttpDvmConnection(parentHttpDvmConnection='", parentDvmConnection, "')");
        setParentDvmConnection(parentDvmConnection);
        setOnConnectionStateChanged(parentDvmConnection.getConnectionStateChanged());
        setAllowedCertificates(parentDvmConnection.getAllowedCertificates());
    }

    /**
     * Runs the handshake on a background task and returns at once. A failure is never thrown to
     * the caller. onPostExecute records it on the UI thread and closes the connection.
     */
    public void start(final URL url, int connectionTimeoutMillis) {
        Log.v("public void start(url='", url, "', connectionTimeoutMillis='", connectionTimeoutMillis, "')");
        AsyncTasksFactory.createAndExecute(new AsyncTasksFactory.Callback<URL, Exception>() {
            @Override
            public Exception doInBackground(AsyncTask task, URL ... param) {
                Log.v("public Exception doInBackground(param='", param, "')");
                try {
                    processStart(url, false, connectionTimeoutMillis);
                } catch (Exception e) {
                    return e;
                }
                return null;
            }

            @Override
            public void onPostExecute(Exception exception) {
                Log.v("public void onPostExecute(exception='", exception, "')");
                // A null result means processStart finished without throwing. That includes its
                // early returns for popups and server-side close.
                if (exception != null) {
                    Log.e("[VM][CONNECTION] An error occured while connecting to a GAS:", exception);
                    HttpDvmConnection.this.addRaisedException(exception);
                    HttpDvmConnection.this.close();
                }
            }
        });
    }

    /**
     * Runs the child handshake on the calling thread. The URL is built from the parent's prefix
     * and session id. For example, prefix "/gas", session "abc", appId "3" and a first page id of
     * 1 give the file "/gas/ua/sua/abc?appId=3&pageId=1".
     */
    public void start(
        HttpDvmConnection parentDvmConnection, String appId
    ) throws IOException, UnsupportedOperationException, UnsupportedCharsetException, GeneralSecurityException, URISyntaxException, CertificateException {
        Log.v("public void start(parentConnection='",parentDvmConnection, "', appId='", appId, "')");
        mProtocol = parentDvmConnection.mProtocol;
        mHost = parentDvmConnection.mHost;
        mPort = parentDvmConnection.mPort;
        mConnectionTimeoutMillis = parentDvmConnection.mConnectionTimeoutMillis;

        mPathPrefix = parentDvmConnection.mPathPrefix;
        mGasSessionId = parentDvmConnection.mGasSessionId;

        // A non-numeric appId throws NumberFormatException here, before any field that the request
        // needs is complete.
        mAppId = Integer.valueOf(appId);
        mPictureUri = parentDvmConnection.mPictureUri;
        mKeepAliveTimeout = parentDvmConnection.mKeepAliveTimeout;
        mWebComponentUri = parentDvmConnection.mWebComponentUri;
        String fixedPart =
                mPathPrefix
                + "/ua/sua/" + mGasSessionId
                + "?appId=" + mAppId;
        String queryPart = fixedPart + "&pageId=" + nextPageId();
        URL url = new URL(mProtocol, mHost, mPort, queryPart);
        try {
            // The exception is recorded on this connection and then rethrown, so the caller and
            // the connection both see it.
            processStart(url, true, mConnectionTimeoutMillis);
        } catch (Exception exception) {
            this.addRaisedException(exception);
            throw exception;
        }
    }

    /**
     * Stores the URL fields before connecting, so they hold the attempted URL even when the
     * handshake fails. It calls itself for each redirect.
     */
    private void processStart(URL url, boolean isChildConnection, int connectionTimeoutMillis) throws IOException, GeneralSecurityException, URISyntaxException, CertificateException {
        Log.v("private void processStart(requestUrl='", url, "', isChildStart='", isChildConnection, "', connectionTimeoutMillis='", connectionTimeoutMillis, "')");
        mBaseUrl = url;
        mProtocol = url.getProtocol();
        mHost = url.getHost();
        mPort = url.getPort();
        mConnectionTimeoutMillis = connectionTimeoutMillis;

        HttpURLConnection httpConnection = null;

        try {
            HashMap<String, String> headersProperties = new HashMap<>();
            headersProperties.put("User-Agent", "GMA");
            headersProperties.put("Accept", "text/plain,application/octet-stream");

            // Gzip bodies are unwrapped further down when Content-Encoding is exactly "gzip".
            headersProperties.put("Accept-Encoding", "gzip");
            Log.d("[VM][CONNECTION][HTTP] Starting new HTTP connection to ", url);
            // Redirects are turned off so that the 301/302 branch can rebuild relative locations
            // and restart the handshake itself.
            httpConnection =
                    new HttpRequests.Builder(this, url)
                    .setMethod(isChildConnection
                        ? HttpRequests.Method.POST
                        : HttpRequests.Method.GET)
                    .setFollowRedirects(false)
                    .setUseCache(false)
                    .setRequestProperties(headersProperties)
                    .setConnectTimeout(connectionTimeoutMillis)
                    .connect();

            int responseCode = httpConnection.getResponseCode();
            // Redirect if needed
            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                || responseCode == HttpURLConnection.HTTP_MOVED_PERM
            ) {

                String location = httpConnection.getHeaderField("Location");
                if (location.startsWith("/")) {
                    String path = url.getPath();
                    String base = url.toString().substring(0, url.toString().indexOf(path));
                    location = base + location;
                }
                Log.d("[VM][CONNECTION][HTTP] Got redirection response code. Redirecting to ", location);
                // The redirect target always gets a GET, even for a child connection. Its response
                // sets all state, and this connection closes only after that nested handshake
                // returns.
                processStart(new URL(location), false, connectionTimeoutMillis);
                httpConnection.disconnect();
                return;
                // Application not found location case
            } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new FileNotFoundException(getConnectivityService().getString(R.string.connection_application_not_found));
                // Connection error case
            } else if (responseCode >= 400) {
                // Show plain text error bodies in a popup
                if (Objects.equals(httpConnection.getHeaderField("Content-Type"), "text/plain")) {

                    // readLine drops line breaks, so a multi-line error body is shown as one
                    // joined line.
                    InputStream errorStream = httpConnection.getErrorStream();

                    BufferedReader errorReader = new BufferedReader(new InputStreamReader(errorStream));

                    StringBuilder errorMessageBuilder = new StringBuilder();
                    String line;

                    while ((line = errorReader.readLine()) != null) {
                        errorMessageBuilder.append(line);
                    }
                    errorReader.close();

                    Intent msgBox = new Intent(getConnectivityService(), HttpConnectionExceptionPopupActivity.class);
                    msgBox.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    msgBox.putExtra("BASE_URL", getBaseUrl());
                    msgBox.putExtra("TITLE", getConnectivityService().getString(R.string.http_connection_error, String.valueOf(responseCode)));
                    msgBox.putExtra("MESSAGE", errorMessageBuilder.toString());
                    getConnectivityService().startActivity(msgBox);
                    httpConnection.disconnect();
                    // This returns normally, so the async start sees no exception and does not
                    // close the connection after showing the popup.
                    return;
                } else {
                    throw new UnsupportedOperationException(getConnectivityService().getString(R.string.http_connection_error, String.valueOf(responseCode)));
                }
            }

            String contentType = httpConnection.getHeaderField("Content-Type");
            // An HTML body is taken to be a login page. It opens the SSO popup with this
            // connection's id, and on this path no AUI is read and no keep-alive is scheduled.
            if (contentType != null && contentType.contains("text/html")) {
                Log.d("[VM][CONNECTION][HTTP] Starting SSO popup with URL=", mBaseUrl);
                Intent ssoIntent = new Intent(getConnectivityService(), SsoPopupActivity.class);
                ssoIntent.putExtra("URL", mBaseUrl.toString());
                ssoIntent.putExtra("DVM_CONNECTION_ID", getId());
                ssoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getConnectivityService().startActivity(ssoIntent);
            } else {
                // The URL the HttpURLConnection reports is preferred over the argument when it is
                // present.
                URL returnedUrl = httpConnection.getURL();
                if (returnedUrl != null) {
                    url = returnedUrl;
                }
                mBaseUrl = url;
                mProtocol = url.getProtocol();
                mHost = url.getHost();
                mPort = url.getPort();
                mConnectionTimeoutMillis = connectionTimeoutMillis;

                Log.d("[VM][CONNECTION][HTTP] Got GAS answer #" + getId() + ": Headers " + NetHelper.formatHeaders(httpConnection.getHeaderFields()));

                String file = url.getFile();
                // The path prefix is everything before "/ua/". For example, "/gas/ua/r/app?x=1"
                // gives "/gas". Without "/ua/", the server is rejected as an unsupported protocol.
                int index = file.indexOf("/ua/");
                if (index == -1) {
                    throw new UnsupportedOperationException(getConnectivityService().getString(R.string.http_connection_unsupported_protocol));
                }
                mPathPrefix = file.substring(0, index);

                String header = httpConnection.getHeaderField(X_TORBEREX_CLOSED_HEADER);
                // Only the exact value "true" counts. A CLOSE chunk is then queued for the UI, and
                // the session fields are left unset.
                if (header != null && header.equals("true")) {
                    Log.d("[VM][CONNECTION][HTTP] Got HTTP header ", X_TORBEREX_CLOSED_HEADER);
                    postMessage(Message.obtain(null, DvmChunk.Type.CLOSE.getByte() ));
                    httpConnection.disconnect();
                    return;
                }

                header = httpConnection.getHeaderField(X_TORBEREX_ERROR_HEADER);
                if (header != null && !header.isEmpty()) {
                    Log.d("[VM][CONNECTION][HTTP] Got HTTP header ", X_TORBEREX_ERROR_HEADER);
                    // error message
                    postMessage(Message.obtain(null, 2000, header));
                    postMessage(Message.obtain(null, DvmChunk.Type.CLOSE.getByte() ));
                    httpConnection.disconnect();
                    return;
                }
                header = httpConnection.getHeaderField(X_TORBEREX_ID_HEADER);
                // A child already holds its parent's session id, so it may omit this header. A
                // top-level response without it and with no earlier id fails.
                if (header != null) {
                    Log.d("[VM][CONNECTION][HTTP] Got HTTP header ", X_TORBEREX_ID_HEADER);
                    mGasSessionId = header;
                } else if (mGasSessionId == null || mGasSessionId.isEmpty()) {
                    throw new UnsupportedOperationException(getConnectivityService().getString(R.string.http_connection_invalid_header_set));
                }

                header = httpConnection.getHeaderField(X_TORBEREX_GBC_HEADER);
                if (header != null) {
                    Log.d("[VM][CONNECTION][HTTP] Got HTTP header ", X_TORBEREX_GBC_HEADER);
                    mGBCBaseUri = header;
                }

                header = httpConnection.getHeaderField(X_TORBEREX_PICTURE_URI_HEADER);
                if (header != null) {
                    Log.d("[VM][CONNECTION][HTTP] Got HTTP header ", X_TORBEREX_PICTURE_URI_HEADER);
                    mPictureUri = header;
                }

                header = httpConnection.getHeaderField(X_TORBEREX_TIMEOUT_HEADER);
                if (header != null) {
                    Log.d("[VM][CONNECTION][HTTP] Got HTTP header ", X_TORBEREX_TIMEOUT_HEADER);
                    // value is in seconds, subtract 5 seconds from value and convert to millis
                    mKeepAliveTimeout = (Math.max(6, Integer.parseInt(header)) - 5) * 1000;
                }

                header = httpConnection.getHeaderField(X_TORBEREX_WEBCOMPONENT_HEADER);
                if (header != null) {
                    Log.d("[VM][CONNECTION][HTTP] Got HTTP header ", X_TORBEREX_WEBCOMPONENT_HEADER);
                    mWebComponentUri = header;
                }

                InputStream is = httpConnection.getInputStream();
                String contentEncoding = httpConnection.getContentEncoding();
                if (contentEncoding != null && contentEncoding.equals("gzip")) {
                    is = new GZIPInputStream(is);
                }

                // The charset comes from a text/plain Content-Type. Otherwise the connection's
                // current encoding is used.
                Charset charset = getCharsetFromContentType(httpConnection.getContentType());

                BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));
                // Only the first line of the body is read here. The newline that readLine removes
                // is put back on the end.
                String auiData = reader.readLine() + "\n";
                parseVMMeta(auiData);

                if (DebugService.isRunning()) {
                    DebugService.getInstance().appendLog(auiData);
                }

                if (!Charset.isSupported(getEncoding())) {
                    throw new UnsupportedCharsetException (getEncoding());
                }

                Message msg = Message.obtain(null, DvmChunk.Type.AUI.getByte(), auiData);
                // The message is added straight to the buffer instead of going through
                // postMessage. It is sent once setHandler or a later postMessage flushes the
                // buffer.
                mPendingData.add(msg);

                getConnectivityService().onNewDvmConnection(this);
                // With a period of 0 the first TIMEOUT_MESSAGE fires at once and sends one PING.
                // handleMessage reschedules it only for positive periods.
                mPeriodicActionsHandler.sendEmptyMessageDelayed(TIMEOUT_MESSAGE, mKeepAliveTimeout);

                // connection established
                postMessage(Message.obtain(mHandler, Application.PROCESS_BOOTSTRAP));
            }
        } catch (Exception e) {
            // The half-open HTTP connection is released before the exception propagates to the
            // start method.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            Log.d("[VM][CONNECTION][HTTP] Stopping HTTP connection: ", e);
            throw e;
        }
    }

    /**
     * Codes 2000 and 2001 are consumed here and never reach the UI Handler. Code 2002 is replaced
     * by CONNECTION_ORDERS_ENDED. Any other message is queued in order and flushed when a handler
     * exists.
     */
    public void postMessage(Message message) {
        Log.d("public void postMessage(message='", message, "')");
        // 2001: application closed, 2000: error, 2002: connection orders ended
        if (message.what == 2001) {
            Log.d("[VM][CONNECTION][HTTP] APP_ID=", mAppId, " - Application closed");
            setIsClosed(true);
        } else if (message.what == 2000) {
            if (mAppId == 0) {
                Log.d("[VM][CONNECTION][HTTP] APP_ID=", mAppId, " - Show error message '", message.obj.toString(), "'");
                Intent intent = new Intent(getConnectivityService(), MessagePopupActivity.class);
                intent.putExtra("TITLE", getConnectivityService().getString(R.string.error));
                intent.putExtra("MESSAGE", message.obj.toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getConnectivityService().startActivity(intent);
            }
        } else if (message.what == 2002) {
            Log.d("[VM][CONNECTION][HTTP] APP_ID=", mAppId, " - Connection orders ended");
            mPendingData.add(Message.obtain(null, Application.CONNECTION_ORDERS_ENDED));
            flushAnswerMessagesToUI();
        } else {
            mPendingData.add(message);
            flushAnswerMessagesToUI();
        }
    }

    /**
     * Does nothing while mHandler is null, so messages stay buffered. pop takes from the head,
     * which keeps the order they were added in.
     */
    private void flushAnswerMessagesToUI() {
        Log.v("private void flushAnswerMessagesToUI()");
        if (mHandler != null) {
            while (!mPendingData.isEmpty()) {
                Message currentData = mPendingData.pop();
                mHandler.sendMessage(currentData);

                if (DebugService.isRunning()) {
                    DebugService.getInstance().appendLog((String)currentData.obj);
                }
            }
        }
    }

    @Override
    public List<String> getWebComponentUris() {
        // A one-element list holding the current URI. It is null until a WEBCOMPONENT header or
        // the parent supplies it.
        return Collections.singletonList(mWebComponentUri);
    }

    @Override
    public String getRenderingBaseUri() {
        // Returns the GBC base URI from the handshake headers. It is null when the server sent
        // none.
        return getApplicationURBaseUri();
    }

    private int nextPageId() {
        Log.v("public int nextPageId()");
        return ++mPageId;
    }

    /**
     * Setting null frees the gate for the next queued request. A dispatch is asked for in either
     * case, and with a non-null request it just finds the gate closed.
     */
    public void setCurrentRequest(HttpDvmRequest currentRequest) {
        Log.v("public void setCurrentRequest(request='", currentRequest, "')");
        mCurrentRequest = currentRequest;
        askForProcessingNextRequest();
    }

    @Override
    public void setHandler(Handler handler) {
        Log.v("public void setHandler(handler='", handler, "')");
        mHandler = handler;
        flushAnswerMessagesToUI();
    }

    @Override
    public void closeConnection() {
        Log.v("public void close()");
        if (!isClosed()) {
            new HttpDvmRequest(this, DvmChunk.Type.CLOSE, null, 0, true, 0);
        }
        super.closeConnection();
    }

    @Override
    public void onClosed() {
        Log.v("public void onClosed()");
        super.onClosed();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mPeriodicActionsHandler != null) {
            mPeriodicActionsHandler.removeCallbacksAndMessages(null);
        }
        mPendingData.clear();
        synchronized (mPendingOutgoingRequests) {
            mPendingOutgoingRequests.clear();
        }

        NetHelper.flushWebkitCookieManager(getConnectivityService());
    }


    @Override
    public boolean isIdle() {
        return !mPeriodicActionsHandler.hasMessages(PROCESS_NEXT_REQUEST) && mCurrentRequest == null && !isProcessing();
    }

    @Override
    public void interrupt() {
        Log.v("public void interrupt()");
        new HttpDvmRequest(this, DvmChunk.Type.INTERRUPT, null, 0, true, 0);
    }

    @Override
    public void onRuntimeStatusChanged(AbstractNode.RuntimeStatus runtimeStatus) {
        Log.v("public void onRuntimeStatusChanged(status='", runtimeStatus, "')");
    }

    @Override
    public void onAfterConnectionOrders() {
        /**
         * While the VM is still processing, poll the GAS again.
         */
        Log.d("public void onAfterConnectionOrders()");
        // The poll is an AUI request with null data and a fresh page id, the shape that
        // RequestData.isPoll recognizes.
        if (isProcessing() && !isClosed()) {
            pushRequestToGAS(DvmChunk.Type.AUI);
        }
    }

    /**
     * Any runtime status other than INTERACTIVE counts as processing. writeAui and
     * onAfterConnectionOrders branch on this.
     */
    public boolean isProcessing() {
        return getActivity().getCurrentApplication().getApplicationRuntimeStatus() != AbstractNode.RuntimeStatus.INTERACTIVE;
    }

    @Override
    public String buildClientMetaString(HashMap<String, Object> extraOptions) {
        Log.v("public String buildClientMetaString()");
        // The text is joined first. String.format then fills its single %s, inside clientInfo,
        // with the id from buildApplicationIdString(getProcId()).
        return String.format(
            "meta Client{{name \"GMA\"}"
            + "{encoding \"" + getEncoding() + "\"}"
            + "{version \"5.00.01\"}"
            + "{encapsulation \"0\"}"
            + "{filetransfer \"0\"}"
            + "{clientInfo \"user-name=android^app-id=%s^cx-mode=gas\"}"
            + formatClientMetaAttributes(extraOptions)
            + "}\n",
            buildApplicationIdString(getProcId())
        );
    }

    @Override
    public void writeClientMeta(HashMap<String, Object> extraOptions) {
        Log.v("public void writeClientMeta(extraOptions='", extraOptions, "')");
        // Client meta is sent at once as a RAW chunk under a new page id, outside the outgoing
        // queue.
        new HttpDvmRequest(this, DvmChunk.Type.RAW, buildClientMetaString(extraOptions), nextPageId(), true, 0);
    }

    @Override
    public void writeMetaFileTransfer() {
        Log.v("public void writeMetaFileTransfer()");
        // Unused in HTTP protocol
    }

    @Override
    public void writeAui(String aui, boolean isUserActivity) {
        Log.v("public void writeAui(aui='", aui, "')");
        if (isClosed()) {
            return;
        }

        if (DebugService.isRunning()) {
            DebugService.getInstance().appendLog(aui);
        }

        if (!isProcessing()) {
            /** Do not send the request if the VM is processing, this is done during AfterOrders */
            pushRequestToGAS(DvmChunk.Type.AUI, aui, nextPageId(), isUserActivity, 0);
            Log.d("[VM][CONNECTION][HTTP] APP_ID=", mAppId, " -  AUI written: ", aui);
        }
    }

    @Override
    public List<String> getFileSearchPath() {
        return Collections.emptyList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.v("public boolean handleMessage(msg='", msg, "')");
        switch (msg.what) {
            // Sent again after every keep-alive timeout, when one is set, for the life of the connection
            case TIMEOUT_MESSAGE:
                // The PING is skipped only when a dispatch is already pending and UI data is also
                // buffered. Otherwise a PING goes out on every tick.
                if (!mPeriodicActionsHandler.hasMessages(PROCESS_NEXT_REQUEST) || mPendingData.isEmpty()) {
                    Log.d("[VM][CONNECTION][HTTP] APP_ID=", mAppId, " - Processing timeout request");
                    new HttpDvmRequest(this, DvmChunk.Type.PING, null, 0, true, 0);
                }
                // With a period of 0 the keep-alive stops after its first run.
                if (mKeepAliveTimeout > 0) {
                    mPeriodicActionsHandler.sendEmptyMessageDelayed(TIMEOUT_MESSAGE, mKeepAliveTimeout);
                }
                // Do not break here
            // Sends the next queued request
            case PROCESS_NEXT_REQUEST:
                synchronized (mPendingOutgoingRequests) {
                    /**
                     * Do not execute new requests (polling in particular) when the current request has not yet returned.
                     */
                    if (mCurrentRequest == null && !mPendingOutgoingRequests.isEmpty()) {
                        Log.d("[VM][CONNECTION][HTTP] APP_ID=", mAppId, " - Processing next request");
                        RequestData request = mPendingOutgoingRequests.pollFirst();
                        // The stored retry index and page id are passed on unchanged, so a
                        // requeued request keeps its original page id.
                        new HttpDvmRequest(this, request.mType, request.mData, request.mPageId, request.mIsUserActivity, request.mRetryTimeIndex);
                    }
                }
            default:
                break;
        }
        // Returning true tells the Handler that the message was consumed.
        return true;
    }

    /**
     * The charset parameter is honoured only when the media type is text/plain. For example,
     * "text/plain; charset=UTF-8" splits into "text/plain" and "charset=UTF-8", which yields
     * UTF-8. "application/octet-stream" falls back to getEncoding().
     */
    public static Charset getCharsetFromContentType(String contentType) throws UnsupportedCharsetException{
        Charset encoding;
        // Check the charset given in the Content-Type header.
        if (contentType != null) {
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(';');
            splitter.setString(contentType);
            if (splitter.hasNext() && splitter.next().trim().equals("text/plain")) {
                while (splitter.hasNext()) {
                    String key = splitter.next().trim();
                    if (key.startsWith("charset")) {
                        TextUtils.SimpleStringSplitter splitter2 = new TextUtils.SimpleStringSplitter('=');
                        splitter2.setString(key);
                        splitter2.next();
                        // Charset.forName throws for an unknown or malformed charset name, and the
                        // exception propagates to processStart's caller.
                        encoding = Charset.forName(splitter2.next().trim());
                        return encoding;
                    }
                }
            }
        }
        // Default encoding if the header gives no charset.
        return Charset.forName(getEncoding());
    }

    /**
     * This class is used to store the requests that could not be sent because
     * of the current request ongoing. The requests are kept in a list and sent
     * after the current one has returned from the server.
     */
    private static class RequestData {

        DvmChunk.Type mType;
        String mData;
        int mPageId;
        boolean mIsUserActivity;
        int mRetryTimeIndex;

        RequestData(DvmChunk.Type type, String data, int pageId, boolean isUserActivity, int retryTimeIndex) {
            Log.v("public RequestData(type='", type, "', data='", data, "', isUserActivity='", isUserActivity, "', retryTimeIndex='", retryTimeIndex, "')");

            mType = type;
            mData = data;
            mPageId = pageId;
            mIsUserActivity = isUserActivity;
            mRetryTimeIndex = retryTimeIndex;
        }

        /**
         * True for an AUI request with null data, the form that the single-argument
         * pushRequestToGAS builds.
         */
        boolean isPoll() {
            return mType == DvmChunk.Type.AUI && mData == null;
        }
    }

    /**
     * Sends a request with no data under a new page id. It is flagged as user activity with retry
     * index 0.
     */
    private void pushRequestToGAS(final DvmChunk.Type type) {
        Log.v("public void pushRequestToGAS(type='", type, "')");
        pushRequestToGAS(type, null, nextPageId(), true, /* retryTimeIndex */ 0);
    }

    public void pushRequestToGAS(DvmChunk.Type type, String data, int pageId, boolean isUserActivity, int retryTimeIndex) {
        Log.v("public void pushRequestToGAS(type='", type, "', data='", data, "', pageId='", pageId, "', isUserActivity='", isUserActivity, "', retryTimeIndex='", retryTimeIndex, "')");
        Log.d("[VM][CONNECTION][HTTP] APP_ID=", mAppId, " - Push request ", type, " with data '", data, "'");
        synchronized (mPendingOutgoingRequests) {
            // The request goes at the tail, so requests are sent in the order they were pushed.
            // The dispatch is asked for while the lock is still held.
            mPendingOutgoingRequests.add(new RequestData(type, data, pageId, isUserActivity, retryTimeIndex));
            askForProcessingNextRequest();
        }
    }

    private void askForProcessingNextRequest() {
        Log.v("private void askForProcessingNextRequest()");
        // At most one PROCESS_NEXT_REQUEST is pending at a time, so bursts of pushes share a
        // single dispatch message.
        if (!mPeriodicActionsHandler.hasMessages(PROCESS_NEXT_REQUEST)) {
            mPeriodicActionsHandler.sendEmptyMessage(PROCESS_NEXT_REQUEST);
        }
    }

    /**
     * Queues the current request again, if there is one.
     */
    public void tryRestoreConnection() {
        Log.v("public void tryRestoreConnection()");
        if (mCurrentRequest != null) {
            Log.d("Trying to restore the connection: found current request, sending it again");
            // Type, data, page id and user-activity flag are copied before the current request is
            // cleared. The retry index is reset to 0.
            DvmChunk.Type type = mCurrentRequest.mType;
            String data = mCurrentRequest.mData;
            int pageId = mCurrentRequest.mPageId;
            boolean isUserActivity = mCurrentRequest.mIsUserActivity;
            // The gate is cleared first so the requeued copy can be dispatched. pushRequestToGAS
            // then adds it behind any requests already queued.
            setCurrentRequest(null);
            pushRequestToGAS(type, data, pageId, isUserActivity, /* retryTimeIndex */ 0);
        } else {
            Log.d("Trying to restore the connection: no current request found, cannot send it again");
        }
    }

    public int getAppId() {
        return mAppId;
    }

    @Override
    public String getApplicationURBaseUri() {
        // Null until a GBC header arrives, and not copied from the parent when a child starts.
        return mGBCBaseUri;
    }

    public URL getBaseUrl() {
        return mBaseUrl;
    }

    public int getConnectionTimeoutMillis() {
        return mConnectionTimeoutMillis;
    }

    public String getGasSessionId() {
        return mGasSessionId;
    }

    public String getHost() {
        return mHost;
    }

    public int getKeepAliveTimeout() {
        return mKeepAliveTimeout;
    }

    public String getPathPrefix() {
        return mPathPrefix;
    }

    public int getPort() {
        return mPort;
    }

    public String getProtocol() {
        return mProtocol;
    }

    public String getWebComponentUri() {
        return mWebComponentUri;
    }

    /**
     * Creates the connection in its constructor, so getDvmConnection returns it before start runs.
     * mTimeout -1 means no timeout was set.
     */
    public static class Builder extends AbstractDvmConnection.Builder {
        private final HttpDvmConnection mHttpDvmConnection;
        private URL mUrl;
        private int mTimeout = -1;

        public Builder(final ConnectivityService connectivityService, final URL url) {
            Log.v("public Builder(service='", connectivityService, "', url='", url, "')");
            mHttpDvmConnection = new HttpDvmConnection(connectivityService);
            mUrl = url;
        }

        public HttpDvmConnection.Builder setTimeout(final int timeout) {
            Log.v("public Builder setTimeout(timeout='", timeout, "')");
            mTimeout = timeout;
            return this;
        }

        @Override
        public void start() {
            Log.v("public void start()");
            // -1 selects DEFAULT_TIMEOUT (5000 ms). Any other value, including 0, is passed on
            // unchanged.
            mHttpDvmConnection.start(mUrl, (mTimeout == -1 ? DEFAULT_TIMEOUT : mTimeout));
        }

        @Override
        public HttpDvmConnection getDvmConnection() {
            return mHttpDvmConnection;
        }
    }
}
