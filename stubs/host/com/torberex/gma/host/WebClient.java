/*
 * Host stand-in (stubs/): the web client, the VM maker's renderer that draws the program's screens in the app's
 * WebView, can't be had and no JavaScript runs under Robolectric. WebClient plays its part against the app:
 * it finishes the page load (the app then injects its native bridge, which announces itself), fetches files
 * through the app's WebViewClient, makes the calls that the web client makes on the app's gURAPI object and
 * reads what the app emitted to it.
 */
package com.torberex.gma.host;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("unchecked")
public final class WebClient {

    private final AppHost mHost;
    private final WebView mWebView;
    private final ShadowRecordingWebView mShadow;

    public WebClient(AppHost host, WebView webView) {
        mHost = host;
        mWebView = webView;
        mShadow = Shadow.extract(webView);
    }

    /** The pages that the app loaded. */
    public List<String> pages() {
        final List<String> pages = new ArrayList<>();
        for (String url : mShadow.getLoadedUrls()) {
            if (!url.startsWith("javascript:")) {
                pages.add(url);
            }
        }
        return pages;
    }

    /** The javascript: calls that the app emitted to the web client. */
    public List<String> emitted() {
        final List<String> calls = new ArrayList<>();
        for (String url : mShadow.getLoadedUrls()) {
            if (url.startsWith("javascript:")) {
                calls.add(url.substring("javascript:".length()));
            }
        }
        return calls;
    }

    /** The page has loaded: the app injects its native bridge, which tells the app that it is there. */
    public void finishPageLoad() {
        // Android calls onPageStarted before onPageFinished; this stub never calls it.
        mShadow.getWebViewClient().onPageFinished(mWebView, mShadow.getLastLoadedUrl());
        call("urMethodsOverriden");
    }

    /** A call of the web client on the app's gURAPI object. */
    public void call(String method, Object... args) {
        final Object api = mShadow.getJavascriptInterface("gURAPI");
        try {
            // Any public method of that name and arity is called, on this thread; Android exposes
            // only @JavascriptInterface methods and calls them on its bridge thread.
            for (Method m : api.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    m.invoke(api, args);
                    mHost.runFor(0);
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("No gURAPI." + method);
    }

    /**
     * Fetches a URL of the page as the WebView does, on a thread of its own while the app runs, through the
     * app's WebViewClient; null when the app lets the WebView load it.
     */
    public byte[] fetch(String url) {
        final AtomicReference<Object> result = new AtomicReference<>();
        new Thread(() -> {
            try {
                result.set(Optional.ofNullable(intercept(url)));
            } catch (IOException | RuntimeException e) {
                result.set(e);
            }
        }, "WebView").start();
        mHost.runUntil(() -> result.get() != null, 10000);
        if (result.get() instanceof Exception) {
            throw new IllegalStateException((Exception) result.get());
        }
        return ((Optional<byte[]>) result.get()).orElse(null);
    }

    private byte[] intercept(String url) throws IOException {
        final WebResourceResponse response = mShadow.getWebViewClient().shouldInterceptRequest(mWebView, new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            // False even for the page itself, which Android reports as the main frame.
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
        if (response == null || response.getData() == null) {
            return null;
        }
        try (InputStream in = response.getData()) {
            return in.readAllBytes();
        }
    }
}
