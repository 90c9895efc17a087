/*
 * Routes the UR web page's requests to local files, the application's resource cache or a shared
 * FGL resource cache, depending on the kind of DVM connection. It also supplies the native bridge
 * script. After each page load, onPageFinished adds a script tag that names gbc.nativebridge.js.
 * The page's request for that file comes back through shouldInterceptRequest, which answers it
 * from the app assets. Other requests are served only while the connection is open, and returning
 * null lets the WebView fetch the URL itself. The connection and both caches are read once in the
 * constructor and reused for every request.
 */
package com.torberex.gma.client.ur;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.cache.AbstractCacheManager;
import com.torberex.gma.client.cache.FglResourcesCacheManager;
import com.torberex.gma.client.ur.exceptions.BootstrapException;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.NetHelper;
import com.torberex.gma.core.helpers.UriHelper;
import com.torberex.gma.core.helpers.http.WebViewClientHelper;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.vm.connection.AbstractDvmConnection;
import com.torberex.gma.vm.connection.HttpDvmConnection;
import com.torberex.gma.vm.connection.RemoteDvmConnection;
import com.torberex.gma.vm.connection.StreamDvmConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class URWebViewClient extends WebViewClient {

    private static final String CHARSET = "UTF-8";
    private static final String JS_MIME_TYPE = "text/javascript";

    /**
     * Matched as a substring of the decoded request URL, so any URL containing this name gets the
     * asset, whatever its folder.
     */
    private static final String UR_NATIVEBRIDGE_NAME = "gbc.nativebridge.js";
    private static final String ASSET_UR_NATIVEBRIDGE = "ur/overrides/" + UR_NATIVEBRIDGE_NAME;

    private final URApplication mURApplication;
    private final AbstractDvmConnection mDvmConnection;
    /**
     * Per-application cache that can ask the DVM to transfer a resource; only stream connections
     * use it.
     */
    private final AbstractCacheManager mResourcesCacheManager;
    private final FglResourcesCacheManager mFGLResourcesCacheManager;

    /**
     * Throws BootstrapException when the activity has no current application, because the
     * resources cache comes from it. The connection is read only here, so a later change of
     * connection on the activity is not seen by this client.
     */
    URWebViewClient(URApplication urApplication) throws BootstrapException {
        mURApplication = urApplication;
        mDvmConnection = mURApplication.getActivity().getDvmConnection();

        Application application = mURApplication.getActivity().getCurrentApplication();
        if (application == null) {
            throw new BootstrapException("No application instance found");
        }
        mResourcesCacheManager = application.getResourcesCacheManager();
        mFGLResourcesCacheManager = ConnectivityService.getInstance().getFglResourcesCacheManager();

        Log.d("[CLIENT][UR] Created UR web view client");
    }

    @Override
    public void onPageStarted(WebView pWebView, String pUrl, Bitmap pFavicon) {
        Log.v("public void onPageStarted(webView='", pWebView, "', url='", pUrl, "', favicon='", pFavicon, "')");
    }

    @Override
    public void onPageFinished(WebView pWebView, String pUrl) {
        Log.v("public void onPageFinished(webView='", pWebView, "', url='", pUrl, "')");

        Log.d("[CLIENT][UR] Page has finished loading");

        // Inject the UR native bridge file
        injectURNativeBridge(pWebView);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        Log.v("public WebResourceResponse shouldInterceptRequest(webView='", webView, "', request='", request, "')");
        // Null is the default answer and tells the WebView to load the URL itself; it stays null
        // whenever no branch below finds content.
        WebResourceResponse response = null;

        String url = request.getUrl().toString();
        // Matching works on the decoded URL, so percent escapes in prefixes and file names compare
        // as plain text; URLDecoder also turns each plus sign into a space. UTF-8 is always
        // supported, so the catch is not expected to run.
        try {
            url = URLDecoder.decode(url, CHARSET);
        } catch (UnsupportedEncodingException e) {
            // Do nothing
        }
        Log.d("[CLIENT][UR] Intercepted request : ", url);

        // Emulate gbc.nativebridge.js file
        if (url.contains(UR_NATIVEBRIDGE_NAME)) {
            // The asset stream is handed to the WebView, which reads it. If opening the asset
            // fails, the request falls through to the checks below.
            try {
                return new WebResourceResponse(JS_MIME_TYPE, CHARSET, mURApplication.getActivity().getAssets().open(ASSET_UR_NATIVEBRIDGE));
            } catch (IOException e) {
                Log.d("[CLIENT][UR] Something went wrong when loading gbc native bridge file: ", e);
            }
        }

        Uri baseUri = mURApplication.getSettings().getApplicationBaseUri();
        String basePath = baseUri.toString();
        // A closed connection gets no interception, and connection types other than stream and
        // HTTP are also left to the WebView.
        if(!mDvmConnection.isClosed()) {
            if (mDvmConnection instanceof StreamDvmConnection) {
                // Check if in url is a RIA or YWT resource
                Uri prefix = mURApplication.getSettings().getResourcePrefixFromBaseUri(baseUri);
                // Resource URLs are checked before the base path, so a URL that matches both is
                // treated as a resource.
                if (url.startsWith(prefix.toString())) {
                    String resourceName = url.substring(prefix.toString().length() + 1);
                    InputStream inputStream = null;
                    String[] params = new String[]{};
                    try {
                        // A local file is tried first. A missing file is only logged and leaves
                        // the stream null, so the caches are asked next.
                        inputStream = UriHelper.getInputStreamFromPath(mDvmConnection.getActivity(), resourceName, params);
                    } catch (FileNotFoundException e) {
                        Log.e(e);
                    }
                    if (inputStream == null) {
                        Log.d("[CLIENT][UR] Asking for file transfer for ", resourceName);
                        // The resources cache is asked for the full name, which the log describes
                        // as a file transfer request to the DVM.
                        AbstractCacheManager.Response fgtReponse = mResourcesCacheManager.askForResource(mDvmConnection, resourceName);
                        if (fgtReponse.isOK()) {
                            inputStream = fgtReponse.getInputStream();
                        } else if(resourceName.startsWith("webcomponents")) {

                            // Resource can have path like : webcomponents/fjs-xxx-xxx.ext, try the file name alone,
                            // then under webcomponents/, then under webcomponents/fjs-xxx-xxx/
                            Log.d("[CLIENT][UR] Asking cache for webcomponent resources ", resourceName);
                            // For webcomponents/chart/chart.js the file name is chart.js. The
                            // cache keys tried in turn are chart.js, then webcomponents/chart.js,
                            // then webcomponents/chart/chart.js. A file name without a dot skips
                            // the last try.
                            String fileName = resourceName.substring(resourceName.lastIndexOf("/") + 1);
                            AbstractCacheManager.Response cacheResponse = mResourcesCacheManager.askForResource(mDvmConnection, fileName);

                            if (cacheResponse.isOK()) {
                                inputStream = cacheResponse.getInputStream();
                            } else {
                                String cachePath = "webcomponents/" + fileName;
                                cacheResponse = mResourcesCacheManager.askForResource(mDvmConnection, cachePath);
                                if(cacheResponse.isOK()) {
                                    inputStream = cacheResponse.getInputStream();
                                } else {
                                    int extensionIndex = fileName.lastIndexOf(".");
                                    if (extensionIndex >= 0) {
                                        cachePath = "webcomponents/" + fileName.substring(0, extensionIndex) + "/" + fileName;
                                        cacheResponse = mResourcesCacheManager.askForResource(mDvmConnection, cachePath);
                                        if(cacheResponse.isOK()) {
                                            inputStream = cacheResponse.getInputStream();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (inputStream != null) {
                        Log.d("[CLIENT][UR] Load stream from name : ", resourceName);
                        response = new WebResourceResponse(NetHelper.getMimeTypeFromUrl(url), null, inputStream); // Encoding of resources is binary
                    } else {
                        // A miss is only logged; the null response lets the WebView try the URL
                        // itself.
                        Log.e("[CLIENT][UR] Failed to load ", resourceName);
                    }

                } else if(url.startsWith(basePath)) {
                    // Stream connections that are not remote read runtime files from disk through
                    // loadURRuntime. Remote ones look them up in the shared FGL cache.
                    if(!(mDvmConnection instanceof RemoteDvmConnection)) {
                        // Intercept and redirect the request for UR runtime
                        try {
                            // A missing file is caught and logged here, leaving the response null.
                            response = loadURRuntime(url);
                        } catch (FileNotFoundException e) {
                            Log.d("[CLIENT][UR] Something went wrong when fetching UR bundle resource: " + e);
                        }
                    } else {
                        try {
                            // Use FGL resources from cache, addressed by the gbc:// form of the rendering url.
                            String fglUrl = this.mURApplication.getSettings().translateToRenderingUrl(url)
                                            .replace(mDvmConnection.getRenderingBaseUri(), "gbc://")
                                            .replaceFirst("(\\?.*$)", ""); // remove parameters
                            AbstractCacheManager.Response fgtReponse = mFGLResourcesCacheManager.askForResource(mDvmConnection, fglUrl);
                            if (fgtReponse.isOK()) {
                                // Unlike resource streams, which get a null encoding, runtime
                                // files from the FGL cache are served with UTF-8.
                                response = new WebResourceResponse(NetHelper.getMimeTypeFromUrl(url), CHARSET, fgtReponse.getInputStream());
                            }
                        } catch (Exception e) {
                            Log.d("[CLIENT][UR] Something went wrong when fetching UR bundle resource: " + e);
                        }
                    }
                }
            } else if (mDvmConnection instanceof HttpDvmConnection) {
                // Check if in url is a RIA or YWT resource
                Uri prefix = mURApplication.getSettings().getResourcePrefixFromBaseUri(baseUri);
                // HTTP connections use only the local path lookup, with no cache or transfer
                // fallback, so a missing file yields null.
                if (url.startsWith(prefix.toString())) {
                    String name = url.substring(prefix.toString().length() + 1);
                    InputStream inputStream = null;
                    String[] params = new String[]{};
                    try {
                        inputStream = UriHelper.getInputStreamFromPath(mDvmConnection.getActivity(), name, params);
                    } catch (FileNotFoundException e) {
                        Log.e(e);
                    }
                    if (inputStream != null) {
                        Log.d("[CLIENT][UR] Load stream from name : ", name);
                        response = new WebResourceResponse(NetHelper.getMimeTypeFromUrl(url), null, inputStream); // Encoding of resources is binary
                    } else {
                        Log.e("[CLIENT][UR] Failed to load ", name);
                    }

                }
            }
        }
        return response;
    }

    /**
     * Runs the script through a javascript: URL after each page load. The relative src makes the
     * page request gbc.nativebridge.js against its own location, and that request comes back
     * through shouldInterceptRequest. Each call appends another script tag.
     */
    private void injectURNativeBridge(WebView pWebView) {
        Log.v("private void injectURNativeBridge(webView='", pWebView, "')");

        // TODO Handle error management
        Log.d("[CLIENT][UR] Injected native bridge file");

        pWebView.loadUrl("javascript:" +
            "(function() {" +
            "var headParent = document.getElementsByTagName('head').item(0);" +
            "var script = document.createElement('script');" +
            "script.type = 'text/javascript';" +
            // Matches GBC native bridge file url format
            "script.src = '" + UR_NATIVEBRIDGE_NAME + "';" +
            "headParent.appendChild(script);" +
            "})()");
    }

    @Override
    public void onReceivedSslError (final WebView pWebView, final SslErrorHandler pHandler, final SslError pError) {
        Log.v("public void onReceivedSslError(view='", pWebView, "', handler='", pHandler, "', error='", pError, "')");

        // Whether to proceed past the certificate error is left to WebViewClientHelper, given the
        // activity and the certificates the DVM connection allows.
        WebViewClientHelper.onReceivedSslError(pWebView, pHandler, pError, mURApplication.getActivity(), mDvmConnection.getAllowedCertificates(), null);
    }

    private WebResourceResponse loadURRuntime(String requestedUrl) throws FileNotFoundException {
        Log.v("private WebResourceResponse loadURRuntime(requestedUrl='", requestedUrl, "')");

        WebResourceResponse resourceResponse;

        // file://.../ur/gbc.resources ...
        String realUrl = this.mURApplication.getSettings().translateToRenderingUrl(requestedUrl);
        // ... -> ...path/ur/gbc.resources
        realUrl = realUrl.replaceFirst("(\\?.*$)", ""); // remove parameters
        if(realUrl.startsWith("file://")) {
            // ...path/ur/gbc.resources -> /.../path/ur/gbc.resources
            realUrl = realUrl.substring(7);
        }
        // load file
        File file = new File(realUrl);
        if(file.exists()) {
            Log.d("[CLIENT][UR] Loaded UR resource at ", file.getAbsolutePath());
            resourceResponse = new WebResourceResponse(NetHelper.getMimeTypeFromUrl(requestedUrl), CHARSET, new FileInputStream(file));
        } else {
            throw new FileNotFoundException("[UR] No UR runtime resource found for " + requestedUrl);
        }

        return resourceResponse;
    }
}
