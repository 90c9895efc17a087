/*
 * Shows a popup web view for a sign-in flow that belongs to a starting HTTP connection, which it
 * looks up by an id passed in the intent. Pages load inside the popup until navigation reaches a
 * URL containing "ua/r". At that point the popup stops loading, finishes, and starts the
 * connection with that URL. Two fields hold the shared state: mHttpDvmConnection and
 * mApplicationIsLoading. finish() reads both and closes the connection only when the flag is still
 * false. Because of that check, the flag must be set before finish() is called on the success
 * path.
 */
package com.torberex.gma.client.sso;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.torberex.gma.client.AbstractPopupActivity;
import com.torberex.gma.client.ssl.FX509TrustManager;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Boast;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.NetHelper;
import com.torberex.gma.core.helpers.http.WebViewClientHelper;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.vm.connection.AbstractDvmConnection;
import com.torberex.gma.vm.connection.HttpDvmConnection;

import java.net.MalformedURLException;
import java.net.URL;

public class SsoPopupActivity extends AbstractPopupActivity {

    /**
     * Intent extra key whose long value identifies the starting connection; if it is missing or no
     * connection matches, the activity finishes.
     */
    public static final String DVM_CONNECTION_ID =
        "DVM_CONNECTION_ID";
    /**
     * Intent extra key for the first page to load; if it is absent, mUrl stays null and that null
     * is passed to loadUrl.
     */
    public static final String URL = "URL";

    /**
     * Assigned only after the looked-up connection is confirmed to be HTTP; on the earlier failure
     * paths it stays null, which finish() checks before closing.
     */
    private HttpDvmConnection mHttpDvmConnection;
    private String mUrl;

    /**
     * Becomes true once the target URL is reached; after that every navigation is swallowed, and
     * finish() leaves the connection open for the started application.
     */
    private boolean mApplicationIsLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.v("protected void onCreate(savedInstanceState='", savedInstanceState, "')");

        // Set the content and define the close button behaviour
        setContentView(R.layout.gma_activity_sso_popup);

        // Outside touches do not close the popup, so it closes only through the cancel button, a
        // NO certificate answer, a failed lookup, or reaching the target URL.
        setFinishOnTouchOutside(false);

        Button closeButton =  findViewById(R.id.gmaSsoPopupCancel);
        closeButton.setOnClickListener(v -> {
            Log.v("public void onClick(v='", v, "')");
            finish();
        });

        Intent intent = getIntent();

        // With no extras at all, nothing below runs, and the popup stays open with an unloaded web
        // view until cancelled.
        if (intent.getExtras() != null)
        {
            if (intent.hasExtra(DVM_CONNECTION_ID))
            {
                // -1 is the fallback id passed to the lookup when the extra holds no long value.
                long dvmConnectionId = intent.getLongExtra(DVM_CONNECTION_ID, -1);
                ConnectivityService service = ConnectivityService.getInstance();
                AbstractDvmConnection dvmConnection =
                    service.getStartingDvmConnection(dvmConnectionId);

                // mHttpDvmConnection is still null here, so the finish() below closes nothing.
                if (dvmConnection == null)
                {
                    Boast.showText(this, "DVM connection not found. Finishing activity");
                    finish();
                    return;
                }

                if (!(dvmConnection instanceof HttpDvmConnection))
                {
                    Boast.showText(this, "DVM connection type isn't HTTP. Finishing activity");
                    // The connection is closed here because mHttpDvmConnection is not yet
                    // assigned, so finish() would skip it.
                    dvmConnection.closeConnection();
                    finish();
                    return;
                }

                mHttpDvmConnection = (HttpDvmConnection) dvmConnection;

                if (intent.hasExtra(URL))
                {
                    mUrl = intent.getStringExtra(URL);
                }

                WebView webView = findViewById(R.id.gmaSsoPopupWebView);

                // Clearing the cache and any remembered SSL decisions gives each popup fresh page
                // loads and asks again about certificate errors.
                webView.clearCache(true);
                webView.clearSslPreferences();
                WebSettings webViewSettings = webView.getSettings();
                webViewSettings.setJavaScriptEnabled(true);

                String userAgent = webViewSettings.getUserAgentString();

                // Remove the webview identifier and the Chrome version from the user-agent
                userAgent = userAgent.replaceAll("wv", "");
                // Every "wv" anywhere in the string is removed first. The pattern then drops
                // "Chrome/" together with the digits and non-word characters after it, e.g.
                // "Chrome/1.2.3 Mobile" becomes "Mobile".
                userAgent = userAgent.replaceAll("(Chrome/[\\d\\W]+)\\s?", "");
                webViewSettings.setUserAgentString(userAgent);

                webView.setWebViewClient(new WebViewClient()
                {

                    @Override
                    @SuppressWarnings("deprecation")
                    public void onReceivedSslError(WebView view,
                        SslErrorHandler handler,
                        SslError error)
                    {
                        Log.v(
                            "public void onReceivedSslError(view='",
                            view,
                            "', handler='",
                            handler,
                            "', error='",
                            error,
                            "')"
                        );

                        // Certificate errors go to the shared helper along with this connection's
                        // allowed certificates. A NO answer finishes the popup, and since the flag
                        // is false, finish() also closes the connection; any other answer leaves
                        // the popup open.
                        WebViewClientHelper.onReceivedSslError(
                            view,
                            handler,
                            error,
                            view.getContext(),
                            mHttpDvmConnection.getAllowedCertificates(),
                            (certificateChain, response) -> {
                                Log.v(
                                    "public void onResponse(certificateChain='",
                                    certificateChain,
                                    "', response='",
                                    response,
                                    "')");
                                if(response == FX509TrustManager.Response.NO)
                                {
                                    finish();
                                }
                            }
                        );
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
                    {
                        Log.v("public boolean shouldOverrideUrlLoading(view='", view, "', request='", request, "')");
                        // Converts the request to its URL string so that both callback versions
                        // share one decision path.
                        return shouldOverrideUrlLoading(view, request.getUrl().toString());
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String urlString)
                    {

                        Log.v("public boolean shouldOverrideUrlLoading(view='", view, "', url='", urlString, "')");
                        if (!mApplicationIsLoading)
                        {
                            // Reaching the target URL hands off to the connection; every other URL
                            // is loaded in this web view by hand.
                            if (urlString.contains("ua/r"))
                            {
                                // The application is loading
                                mApplicationIsLoading = true;
                                // The flag is set before finish() so that the connection is not
                                // closed; loading stops so the web view does not keep following
                                // the URL.
                                view.stopLoading();
                                finish();
                                try
                                {
                                    // The connection receives the full target URL and its own
                                    // timeout.
                                    mHttpDvmConnection.start(new URL(urlString), mHttpDvmConnection.getConnectionTimeoutMillis());
                                }
                                catch (MalformedURLException e)
                                {
                                    // A malformed URL is only shown as a message, and the flag
                                    // stays set.
                                    Boast.showText(SsoPopupActivity.this, e.getMessage());
                                }
                                // Runs whether or not the URL parsed, because only
                                // MalformedURLException is caught above.
                                NetHelper.flushWebkitCookieManager(SsoPopupActivity.this);
                            }
                            else
                            {

                                // Because true is returned below, the system never loads URLs
                                // itself; this manual load is what keeps ordinary navigation
                                // working.
                                view.loadUrl(urlString);
                            }
                        }

                        return true;
                    }
                });

                webView.loadUrl(mUrl);
            }
            else
            {
                Boast.showText(this, "DVM connection id isn't present in the intent extras. Finishing activity");
                finish();
            }
        }
    }

    @Override
    public void finish()
    {
        Log.v("public void finish()");
        // Skips closing when the connection was never assigned or has been handed to the
        // application.
        if (mHttpDvmConnection != null && !mApplicationIsLoading)
        {
            mHttpDvmConnection.closeConnection();
        }
        super.finish();
    }
}
